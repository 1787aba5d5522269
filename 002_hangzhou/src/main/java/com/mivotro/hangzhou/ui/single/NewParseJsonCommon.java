/*
 * Static helpers that turn server JSON into Java objects or strings. Four of them expect an
 * envelope object carrying resultCode and resultContent. parseJson and parseJson2 read that
 * envelope with org.json and map each content element to the given class with Gson. Both
 * parseJsonToString overloads stream it with Gson's JsonReader instead. parseArrayJson takes a
 * bare JSON array. On failure the two envelope list parsers rethrow as RuntimeException, while the
 * other three print the stack trace and return whatever they had built so far.
 */
package com.mivotro.hangzhou.ui.single;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.mivotro.hangzhou.utils.CodeString;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名称：独立出来的解析类
 */
public class NewParseJsonCommon {

	//json数据转换为相对应的响应Java类
	public static List<Object> parseJson(String _jsonData,Class<?> _class){
		// Null or empty input returns null, not an empty list. After trimming, a code of "300" or
		// "400" also returns null. Any other code, including an unknown one, is treated as
		// success.
		List<Object> list = null;
		if (_jsonData != null && !_jsonData.equals("")) {
			Gson gson = new Gson();
			try {
				JSONObject jObject = new JSONObject(_jsonData);
				// getString throws if resultCode is absent, and the catch below turns that into a
				// RuntimeException.
				String requestCode = jObject.getString("resultCode").trim();
				if(requestCode.equals("300") || requestCode.equals("400") ){
					return null;
				}else{
					list = new ArrayList<Object>(); 
					JSONArray jsonObjs = jObject.getJSONArray("resultContent");
					// Converts at most the first two elements. A resultContent of five objects
					// yields a list of two, one object yields one, and an empty array yields an
					// empty list.
					for(int i = 0;i < Math.min(2, jsonObjs.length());i++){
						// A null or non-object element makes the cast throw ClassCastException,
						// which the catch wraps.
						JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
						// Each element is re-serialised so that Gson can map it. Entries are typed
						// Object, so callers must cast them to _class.
						Object object = gson.fromJson(jsonObj.toString(), _class);
						list.add(object);
					}
				}
			} catch (Exception e) {
				// Any parse, cast or mapping error leaves this method as an unchecked exception
				// whose message ends with the error's text.
				throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
			}
		}
		return list;
	}
	
	//json数据转换为相对应的响应Java类
		public static List<Object> parseJson2(String _jsonData,Class<?> _class){
			List<Object> list = null;
			if (_jsonData != null && !_jsonData.equals("")) {
				Gson gson = new Gson();
				try {
					JSONObject jObject = new JSONObject(_jsonData);
					String requestCode = jObject.getString("resultCode").trim();
					if(requestCode.equals("300") || requestCode.equals("400") ){
						return null;
					}else{
						list = new ArrayList<Object>(); 
						JSONArray jsonObjs = jObject.getJSONArray("resultContent");
						// Same steps as parseJson, except that every element is converted, so five
						// objects yield a list of five.
						for(int i = 0;i < jsonObjs.length();i++){
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							Object object = gson.fromJson(jsonObj.toString(), _class);
							list.add(object);
						}
					}
				} catch (Exception e) {
					throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
				}
			}
			return list;
		}
	
	
	//解析成字符串
	public static String parseJsonToString(String _jsonData,String _key){
		String resultString = null;
		// Starts as true, so a resultContent that appears before resultCode in the text is still
		// read.
		boolean sucess = true;
		if(_jsonData != null && !_jsonData.equals("")){
			String tagName;
			int endCode;
			try {
				JsonReader reader = new JsonReader(new StringReader(_jsonData));
				reader.beginObject();
				String temp;
				while (reader.hasNext()) {
					tagName = reader.nextName();
					if("resultCode".equals(tagName)){
						// nextString accepts a quoted or bare number. A non-numeric code makes
						// parseInt throw, which the catch below handles, and the method then
						// returns null. Codes other than 200, 300 and 400 leave the flag
						// unchanged.
						endCode = Integer.parseInt(reader.nextString());
						if(endCode == 200){
							sucess = true;
						}else if(endCode == 300){
							sucess = false;
						}else if(endCode == 400){
							sucess = false;
						}
					}else if("resultContent".equals(tagName)){
						if(sucess){
							reader.beginArray();
							while (reader.hasNext()) {
								reader.beginObject();
								while (reader.hasNext()) {
									tagName = reader.nextName();
									// Every field value of every element is read with nextString,
									// so each one must be a string or a number. Each value goes
									// through CodeString.getGBKString before it is compared or
									// stored.
									temp = CodeString.getGBKString(reader.nextString());
									// When several elements carry _key, the last one wins. With
									// [{"name":"a"},{"name":"b"}] and _key "name", the result is
									// the converted "b".
									if(tagName.equals(_key)){
										resultString = temp;
									}
								}
								reader.endObject();
							}
							reader.endArray();
						}
					}else{
						// Top-level keys other than the two above are skipped whole, including
						// nested values.
						reader.skipValue();
					}
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultString;
	}
	
	//解析成字符串:针对resultContent数据段是单个字符串内容,并没是JSON数组
    public static String parseJsonToString(String _jsonData){
    	// For a resultContent that is a single string rather than an array. The string is returned
    	// as read, without the getGBKString conversion the other overload applies.
    	String resultString = null;
		boolean sucess = true;
		if(_jsonData != null && !_jsonData.equals("")){
			String tagName;
			int endCode;
			try {
				JsonReader reader = new JsonReader(new StringReader(_jsonData));
				reader.beginObject();
				while (reader.hasNext()) {
					tagName = reader.nextName();
					if("resultCode".equals(tagName)){
						endCode = Integer.parseInt(reader.nextString());
						if(endCode == 200){
							sucess = true;
						}else if(endCode == 300){
							sucess = false;
						}else if(endCode == 400){
							sucess = false;
						}
					}else if("resultContent".equals(tagName)){
						if(sucess){
							// If resultContent is an array or an object, nextString throws; the
							// catch prints it and the method returns null.
							resultString = reader.nextString();
						}
					}else{
						reader.skipValue();
					}
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultString;
	}
	
	//json数据转换为相对应的响应Java类
	public static List<Object> parseArrayJson(String _jsonData,Class<?> _class){
		// The list is created inside the try before any parsing. Malformed text therefore returns
		// an empty list, while null or empty input returns null. If a later element fails, the
		// elements converted so far are kept: for [{…},{…},5] the result holds two objects.
		List<Object> list = null;
		if(_jsonData != null && !_jsonData.equals("")){
			Gson gson = new Gson();
			try {
				list = new ArrayList<Object>();
				JSONArray jsonObjs = new JSONArray(_jsonData);
				for(int i = 0;i < jsonObjs.length();i++){
					JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
					Object object = gson.fromJson(jsonObj.toString(), _class);
					list.add(object);
				}
			} catch (Exception e) {
				System.out.println("json数据转换为响应类数据时出现异常，无法实现转换!");
				e.printStackTrace();
			}
		}
		return list;
	}
	
}
