/*
 * Parses a JSON array of objects into maps that hold a number and its link under the keys num and
 * numUrl.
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
public class NumberUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为号医数集合
	 */
	public static List<HashMap<String, String>> getNumberListFromJson(String jsonString){
		List<HashMap<String, String>> numbers = new ArrayList<HashMap<String,String>>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginArray();
			while (reader.hasNext()){
				// Each object yields one map even if neither key appears; other keys are read and
				// dropped.
				HashMap<String,String> number = new HashMap<String,String>();
				reader.beginObject();
				while(reader.hasNext()){
					String tagName = reader.nextName();
					String temp = reader.nextString().trim();
					//判断标签名，将对应内容封装到具体的对象中
					if (tagName.equals("num")) 
						number.put("num", temp);
					else if(tagName.equals("numUrl"))
						number.put("numUrl", temp);
				}
				numbers.add(number);
				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On error, the maps completed before it are returned; the list is never null.
		return numbers;
	}
}
