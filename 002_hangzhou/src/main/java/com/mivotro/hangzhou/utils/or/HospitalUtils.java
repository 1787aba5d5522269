/*
 * Fills Hospital entities from JSON in two forms. The list form carries name, department link,
 * area code and detail link. The detail form carries name, type, level, phone, address and
 * description. The two forms set different fields, so a list item lacks the detail fields, which
 * are only filled in a separate object built from a detail response.
 */
package com.mivotro.hangzhou.utils.or;

import com.google.gson.stream.JsonReader;
import com.mivotro.hangzhou.entity.or.Hospital;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本类主要用于把json字符串解析为类的实体
 * */
public class HospitalUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为医院集合
	 */
	public static List<Hospital> getHospitalListFromJson(String jsonString){
		List<Hospital> hospitals = new ArrayList<Hospital>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginArray();
			while (reader.hasNext()){
				Hospital hospital = new Hospital();
				reader.beginObject();
				while(reader.hasNext()){
					String tagName = reader.nextName();
					// Values are trimmed. A value that is not a string or number throws and ends
					// the whole list at the hospitals already added.
					String temp = reader.nextString().trim();
					//判断标签名，将对应内容封装到具体的对象中
					if (tagName.equals("hospitalName")) 
						hospital.setH_name(temp);
					else if(tagName.equals("departUrl"))
						hospital.setH_departUrl(temp);
					else if(tagName.equals("areaCode"))
						hospital.setH_areaCode(temp);
					else if(tagName.equals("detailUrl"))
						hospital.setH_detaiUrl(temp);
				}
				hospitals.add(hospital);
				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty list, never null, when parsing fails before the first object.
		return hospitals;
	}
	
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为医院信息实体
	 */
	public static Hospital getHospitalFromJson(String jsonString){
		Hospital hospital = new Hospital();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				// Keys other than the six mapped ones are read and dropped.
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("hospitalName")) 
					hospital.setH_name(temp);
				else if (tagName.equals("xingzhi")) 
					hospital.setH_xingzhi(temp);
				else if (tagName.equals("hospitalLevel")) 
					hospital.setH_level(temp);
				else if (tagName.equals("phone")) 
					hospital.setH_phone(temp);
				else if (tagName.equals("address")) 
					hospital.setH_address(temp);
				else if (tagName.equals("info")) 
					hospital.setH_info(temp);
			}
			reader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns a Hospital; fields missing from the JSON are left unset.
		return hospital;
	}
}
