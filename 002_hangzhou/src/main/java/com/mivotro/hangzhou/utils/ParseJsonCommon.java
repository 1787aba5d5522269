/*
 * Converts server JSON replies into Java objects or strings; most methods expect an envelope with
 * a resultCode field and a resultContent field. parseJson and parseJson2 read the envelope with
 * org.json and hand each element of the resultContent array to Gson as an instance of the given
 * class. The two parseJsonToString overloads stream the reply with Gson's JsonReader.
 * parseArrayJson takes a bare top-level array. All methods are static and share no state, and null
 * or empty input gives null.
 */
package com.mivotro.hangzhou.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseJsonCommon {

	
	/**
	 * A null list comes back for null or empty input and for resultCode "300" or "400". Any other
	 * code, not only "200", builds a list with one object per array element. Any failure is
	 * rethrown as a RuntimeException whose message carries the cause, including a missing key or
	 * an element that is not an object.
	 */
	public static List<Object> parseJson(String _jsonData,Class<?> _class){
		List<Object> list = null;
		
		if(_jsonData!=null && !_jsonData.equals("")){
			
			System.out.println(_jsonData);
			Gson gson = new Gson();
			try{
				JSONObject jObject = new JSONObject(_jsonData);
				String requestCode = jObject.getString("resultCode").trim();
				if(!requestCode.equals("300") && !requestCode.equals("400")){
						list = new ArrayList<Object>();
						JSONArray jsonObjs = jObject.getJSONArray("resultContent");
						for(int i=0;i<jsonObjs.length();i++){
							// opt returns the raw element, so a string or number element fails
							// this cast and ends in the catch below.
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							Object object = gson.fromJson(jsonObj.toString(),_class);
							list.add(object);
						}
				}
			}catch(Exception e){
				throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
			}
		}
		
		return list;
	}
	
	
	/**
	 * Behaves exactly like parseJson, except that it does not print the input.
	 */
	public static List<Object> parseJson2(String _jsonData,Class<?> _class){
		List<Object> list = null;
		
		if(_jsonData!=null && !_jsonData.equals("")){
			
			Gson gson = new Gson();
			try{
				JSONObject jObject = new JSONObject(_jsonData);
				String requestCode = jObject.getString("resultCode").trim();
				if(!requestCode.equals("300") && !requestCode.equals("400")){
						list = new ArrayList<Object>();
						JSONArray jsonObjs = jObject.getJSONArray("resultContent");
						for(int i=0;i<jsonObjs.length();i++){
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							Object object = gson.fromJson(jsonObj.toString(),_class);
							list.add(object);
						}
				}
			}catch(Exception e){
				throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
			}
		}
		
		return list;
	}

	/**
	 * 解析json字符数据,将json解析为String类型的字符串
	 * 针对后台返回的json数据中,resultContent中嵌套的是一个json数组的数据结构
	 * @param _jsonData
	 * @param _key  json中的key
	 * @return
	 */
	public static String parseJsonToString(String _jsonData,String _key){
		// The top-level fields are read in order. resultCode sets the flag: 200 sets it true, 300
		// and 400 set it false, and other codes leave it unchanged. If resultContent comes before
		// resultCode, the flag is still at its default true and the content is read.
		String resultData = null;
		if(_jsonData!=null && !_jsonData.equals("")){
			try{
				boolean sucess = true;
				JsonReader reader = new JsonReader(new StringReader(_jsonData));
				reader.beginObject();
				while(reader.hasNext()){
					String tagName = reader.nextName();
					if(tagName.equals("resultCode")){
						// nextString also accepts a JSON number. A non-integer code throws
						// NumberFormatException, which is caught, so the method returns null.
						int code = Integer.parseInt(reader.nextString());
						if(code==200){
							sucess = true;
						}else if(code==300){
							sucess = false;
						}else if(code==400){
							sucess = false;
						}
					}else if(tagName.equals("resultContent")){
						// With a false flag the value is left unread. The following nextName call
						// then throws and ends in the catch, which returns null.
						if(sucess){
							reader.beginArray();
							while(reader.hasNext()){
								reader.beginObject();
								while(reader.hasNext()){
									String tagName2 = reader.nextName();
									// Every value inside each object is read with nextString, so a
									// nested object or array value throws and the method returns
									// null.
									String temp = CodeString.getGBKString(reader.nextString());
									// A later match overwrites an earlier one: for
									// [{"k":"a"},{"k":"b"}] and key "k", the result is "b".
									if(tagName2.equals(_key)){
										resultData = temp;
									}
								}
								reader.endObject();
							}
							reader.endArray();
						}
					}else{
						reader.skipValue();
					}
				}
				reader.endObject();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return resultData;
	}
	
	/**
	 * 解析json字符数据,将json解析为String类型的字符串
	 * 针对后台返回的json数据中,resultContent中嵌套的是一个值的数据结构
	 * @param _jsonData
	 * @return
	 */
	public static String parseJsonToString(String _jsonData){
		// resultContent must be a single primitive here. Unlike the keyed overload, the value is
		// returned without the CodeString conversion.
		String resultData = null;
		if(_jsonData!=null && !_jsonData.equals("")){
			try{
				boolean sucess = true;
				JsonReader reader = new JsonReader(new StringReader(_jsonData));
				reader.beginObject();
				while(reader.hasNext()){
					String tagName = reader.nextName();
					if(tagName.equals("resultCode")){
						int code = Integer.parseInt(reader.nextString());
						if(code==200){
							sucess = true;
						}else if(code==300){
							sucess = false;
						}else if(code==400){
							sucess = false;
						}
					}else if(tagName.equals("resultContent")){
						if(sucess){
							String temp = reader.nextString();
							resultData = temp;
						}
					}else{
						reader.skipValue();
					}
				}
				reader.endObject();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return resultData;
	}
	
	/**
	 * 解析json字符数据,返回List<Object>类型的数据
	 * 针对后台返回的json数据格式：
	 * [{...},{...},{...}]
	 * @param _jsonData
	 * @return
	 */
	public static List<Object> parseArrayJson(String _jsonData,Class<?> _class){
		// An empty array "[]" gives an empty list. Errors are only printed, so the objects
		// converted so far are still returned: if the third element is not an object, a list of
		// two comes back.
		List<Object> list = null;
		try{
			if(_jsonData!=null && !_jsonData.equals("")){
				Gson gson = new Gson();
				list = new ArrayList<Object>();
				JSONArray jsonObjs = new JSONArray(_jsonData);
				for(int i=0;i<jsonObjs.length();i++){
					JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
					Object object = gson.fromJson(jsonObj.toString(),_class);
					list.add(object);
				}
			}
		}catch(Exception e){
			System.out.println("json数据转换为响应类数据时出现异常，无法实现转换!");
			e.printStackTrace();
		}
		return list;
	}
}
