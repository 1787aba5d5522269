/*
 * Parses booking history JSON into string maps. One method reads an array of entries and keeps
 * each entry's content and cancel link; the other reads a single record and keeps ten details.
 * Both consume every value with nextString, so unknown keys are skipped only when they hold
 * strings or numbers. An error ends parsing, and the method returns what it has collected.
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
public class HistoryUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为历史预约List
	 */
	public static List<HashMap<String,String>> getHistoryListFromJson(String jsonString){
		List<HashMap<String,String>> historyList = new ArrayList<HashMap<String,String>>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginArray();
			while(reader.hasNext()){
				// A fresh map is made for each entry and added to the list even if it ends up
				// empty.
				HashMap<String,String> history = new HashMap<String, String>();
				reader.beginObject();
			while(reader.hasNext()){
					String tagName = reader.nextName();
					String temp = reader.nextString().trim();
					//判断标签名，将对应内容封装到具体的对象中
					if (tagName.equals("content")) 
						history.put("content", temp);
					else if(tagName.equals("cancelUrl"))
						history.put("cancelUrl", temp);
					else
						; // 值已在上方读取
				}
				historyList.add(history);
				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; the list is empty when the input is null or is not an array.
		return historyList;
	}
	
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为历史预约
	 */
	public static HashMap<String,String> getHistoryFromJson(String jsonString){
		HashMap<String,String> history = new HashMap<String,String>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				// The cookieStr value is stored under the key "cookie", whereas ConfirmUtils keeps
				// it under "cookieStr", so callers of this method must read "cookie".
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("hospital")) 
					history.put("hospital", temp);
				else if (tagName.equals("scheme")) 
					history.put("scheme", temp);
				else if (tagName.equals("doctor")) 
					history.put("doctor", temp);
				else if (tagName.equals("time")) 
					history.put("time", temp);
				else if (tagName.equals("num")) 
					history.put("num", temp);
				else if (tagName.equals("status")) 
					history.put("status", temp);
				else if (tagName.equals("pwd")) 
					history.put("pwd", temp);
				else if (tagName.equals("codeUrl")) 
					history.put("codeUrl", temp);
				else if(tagName.equals("params"))
					history.put("params", temp);
				else if(tagName.equals("cookieStr"))
					history.put("cookie", temp);
				else
					; // 值已在上方读取
			}
			reader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; the map is empty when the input is null or is not an object.
		return history;
	}
}
