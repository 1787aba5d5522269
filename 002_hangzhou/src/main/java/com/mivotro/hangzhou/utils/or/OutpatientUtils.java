/*
 * Parses department responses. getListFromJson reads an object holding a next-page link and a
 * department array into one flat list of maps. getOutpatientFromJson reads a single department's
 * details and tidies each value with formatString, which normalises the spacing around the
 * full-width colon.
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
public class OutpatientUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为科室集合
	 */
	public static List<HashMap<String, String>> getListFromJson(String jsonString){
		List<HashMap<String, String>> outpatients = new ArrayList<HashMap<String, String>>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			// The next-page map shares the list with the department maps, and callers tell it
			// apart by its nextPageUrl key. Its position depends on key order: it is element 0 if
			// nextPageUrl comes before departList, and the last element otherwise.
			HashMap<String,String> nextUrl = new HashMap<String,String>();
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				// Top-level keys other than these two are not consumed, so the next nextName call
				// throws and the list built so far is returned.
				if (tagName.equals("nextPageUrl")) {
					// This value is not trimmed, unlike the department values.
					nextUrl.put("nextPageUrl", reader.nextString());
					outpatients.add(nextUrl);
				}else if(tagName.equals("departList")){
					reader.beginArray();
					while (reader.hasNext()){
						HashMap<String,String> outMap = new HashMap<String, String>();
						reader.beginObject();
						while(reader.hasNext()){
							String tagName2 = reader.nextName();
							// Inner values must be strings or numbers; keys other than the three
							// below are dropped.
							String temp = reader.nextString().trim();
							//判断标签名，将对应内容封装到具体的对象中
							if (tagName2.equals("departName")) 
								outMap.put("departName", temp);
							else if(tagName2.equals("schemeUrl"))
								outMap.put("schemeUrl", temp);
							else if(tagName2.equals("detailUrl"))
								outMap.put("detailUrl", temp);
						}
						outpatients.add(outMap);
						reader.endObject();
					}
					reader.endArray();
				}
			}
			reader.endObject();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outpatients;
	}
	
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为科室信息
	 */
	public static HashMap<String,String> getOutpatientFromJson(String jsonString){
		HashMap<String,String> out = new HashMap<String, String>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("hospitalName")) 
					out.put("hospitalName", formatString(temp));
				else if (tagName.equals("departName")) 
					out.put("departName", formatString(temp));
				else if (tagName.equals("status")) 
					out.put("status", formatString(temp));
				else if (tagName.equals("describe")) 
					out.put("describe", formatString(temp));
				else if (tagName.equals("age")) 
					out.put("age", formatString(temp));
			}
			reader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	
	/**
	 * @param s
	 * @return
	 * @description 解析全角冒号
	 */
	private static String formatString(String s){
		// Null or blank input gives an empty string.
		if (s == null || s.trim().equals("")) return "";
		StringBuilder sb = new StringBuilder("");
		String[] strs = s.split("：");
		boolean isFirst = true;
		// Only the first piece is followed by a colon. Example: "年龄 ： 18" splits into "年龄 " and "
		// 18" and becomes "年龄：18", while "a：b：c" becomes "a：bc". Text with no colon, such as
		// "abc", gains a trailing colon and becomes "abc：", because split returns the whole string
		// as its only piece.
		for (int i = 0; i < strs.length; i++) {
			sb.append(strs[i].trim());
			if(isFirst == true){
				sb.append("：");
				isFirst = false;
			}
		}
		return sb.toString();
	}
}
