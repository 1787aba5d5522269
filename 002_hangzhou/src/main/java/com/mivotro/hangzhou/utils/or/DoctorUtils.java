/*
 * Parses one JSON object into a Doctor, copying six fields as trimmed strings and URL-decoding the
 * picture field.
 */
package com.mivotro.hangzhou.utils.or;

import com.google.gson.stream.JsonReader;
import com.mivotro.hangzhou.entity.or.Doctor;

import java.io.StringReader;
import java.net.URLDecoder;

/**
 * 描述：本类主要用于把json字符串解析为类的实体
 * */
public class DoctorUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为医生实体
	 */
	public static Doctor getDoctorFromJson(String jsonString){
		Doctor doctor = new Doctor();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("name")) 
					doctor.setD_name(temp);
				else if (tagName.equals("sex")) 
					doctor.setD_sex(temp);
				else if(tagName.equals("duty"))
					doctor.setD_duty(temp);
				else if(tagName.equals("educate"))
					doctor.setD_educate(temp);
				else if (tagName.equals("info")) 
					doctor.setD_info(temp);
				else if(tagName.equals("pic"))
				{
					try{
						// Decodes the URL as UTF-8, so "%2F" becomes "/" and "+" becomes a space.
						// If decoding throws, the raw trimmed value is kept.
						temp = URLDecoder.decode(temp, "utf-8");	
					}catch(Exception ex){
						ex.printStackTrace();
					}
					doctor.setD_pic(temp);
				}
			}
			reader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns a Doctor; fields missing from the JSON, or not reached before an error,
		// stay unset.
		return doctor;
	}
}
