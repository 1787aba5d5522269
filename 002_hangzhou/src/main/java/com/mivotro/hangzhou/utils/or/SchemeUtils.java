/*
 * Parses a JSON array of schedule entries into maps with up to four keys: doctor link, schedule
 * name, number-list link and number-list image.
 */
package com.mivotro.hangzhou.utils.or;

import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：本类主要用于把json字符串解析为类的实体
 * */
public class SchemeUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为排班集合
	 */
	public static List<HashMap<String, String>> getSchemeListFromJson(String jsonString){
		List<HashMap<String, String>> schemes = new ArrayList<HashMap<String,String>>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginArray();
			while (reader.hasNext()){
				// One map is made per object. Unmatched keys are read and dropped, and a value
				// that is not a string or number throws.
				HashMap<String,String> scheme = new HashMap<String,String>();
				reader.beginObject();
				while(reader.hasNext()){
				String tagName = reader.nextName();
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("doctorUrl")) 
					scheme.put("doctorUrl", temp);
				else if(tagName.equals("schemeName"))
					scheme.put("schemeName", temp);
				else if(tagName.equals("numListUrl"))
					scheme.put("numListUrl", temp);
				else if(tagName.equals("numListImg"))
					scheme.put("numListImg", temp);
				}
				schemes.add(scheme);
				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list holds the entries completed before any error and is never null.
		return schemes;
	}
}
