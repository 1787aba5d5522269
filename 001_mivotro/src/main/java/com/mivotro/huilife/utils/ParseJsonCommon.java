/*
 * Reads server replies wrapped as an object with "resultCode" and "resultContent". parseJson reads
 * this envelope with org.json and maps each content element to _class with Gson. The
 * parseJsonToString overloads stream the text with Gson's JsonReader to pull out one string, and
 * parseArrayJson maps a bare top-level array. Failures differ: parseJson throws RuntimeException,
 * while the others log and return what they had gathered.
 */
package com.mivotro.huilife.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公用解析JSON数据的方法
 */
public class ParseJsonCommon {
	
	/**
	 * 转换成特定类型的数据
	 * @param _jsonData
	 * @param _class
	 * @return
	 */
	public static List<Object> parseJson(String _jsonData,Class<?> _class){
		// Null for empty input or for resultCode "300" or "400"; any other code goes on to read
		// resultContent. A missing key, non-array content or a non-object element throws, and the
		// error is rethrown as RuntimeException.
		List<Object> list = null;
		if(_jsonData==null || _jsonData.equals("")){
			return list;
		}else{
			Gson gson         = new Gson();
			try {
				JSONObject  jObject    = new JSONObject(_jsonData);
				//通过resultCode的值来判断返回的数据是否有效,200则数据有效。
				final String requestCode   = jObject.getString("resultCode").trim();
				if(requestCode.equals("300") || requestCode.equals("400"))
					return list;
				
				list                       = new ArrayList<Object>();
				JSONArray  jsonObjs        = jObject.getJSONArray("resultContent");
				for(int i = 0 ; i < jsonObjs.length() ; i++){
					JSONObject  jsonObj  = (JSONObject)jsonObjs.opt(i);
					//转换成Object对象
					Object      object   = gson.fromJson(jsonObj.toString(),_class);
					list.add(object);
				}
			} catch (Exception e) {
				throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
			}	
			return list;
		}
	}
	
	
	/**
	 * 直接获取单个属性
	 * @param _jsonData
	 * @param _key
	 * @return
	 */
	public static String parseJsonToString(String _jsonData,String _key){
		String jsonField = null;
		//标识 码是200说明执行是成功的，否则是失败的
		boolean  requstFlag = true;
		if(_jsonData!=null && !_jsonData.equals("")){
			try {
				final JsonReader  jr     = new JsonReader(
						              new StringReader(_jsonData));
				jr.beginObject();
				while(jr.hasNext()){
					final String jsonTag = jr.nextName();
					
					if(jsonTag.equals("resultCode")){
						// nextString also accepts a number token, so 200 and "200" both parse;
						// non-numeric text throws and is caught, and jsonField is returned as
						// found so far.
						final int  reCode = Integer.parseInt(jr.nextString());
						if(reCode==200)
							requstFlag  = true;
						else if(reCode==300)
							requstFlag  = false;
						else if(reCode==400)
							requstFlag  = false;
						continue;
					}
					
					if(jsonTag.equals("resultContent")){
						if(!requstFlag)
							continue;
						
						jr.beginArray();
						while(jr.hasNext()){
							jr.beginObject();
							while(jr.hasNext()){
								final String temp = jr.nextName();
								// Every inner value is read with nextString, so a nested object or
								// array throws and is caught; the key is compared raw while the
								// value goes through CodeString.getGBKString.
								final String value= CodeString
										                 .getGBKString(jr.nextString());
								// Later matches overwrite earlier ones: [{"id":"1"},{"id":"2"}]
								// with key id gives "2".
								if(temp.equals(_key)){
									jsonField = value;
								}
								
							}
							jr.endObject();
						}
						jr.endArray();
						
						continue;
					}
					jr.skipValue();
				}
				jr.endObject();
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jsonField;
	}

	
	/**
	 * 仅仅获取单个属性
	 * ❤ { resultCode:200 , resultContent:“”}
	 * @param _jsonData
	 * @return
	 */
	public static String parseJsonToString(String _jsonData){
		String jsonField = null;
		//标识 码是200说明执行是成功的，否则是失败的
		boolean  requstFlag = true;
		if(_jsonData!=null && !_jsonData.equals("")){
			try {
				final JsonReader  jr     = new JsonReader(
						              new StringReader(_jsonData));
				jr.beginObject();
				while(jr.hasNext()){
					final String jsonTag = jr.nextName();
					if(jsonTag.equals("resultCode")){
						final int  reCode = Integer.parseInt(jr.nextString());
						if(reCode==200)
							requstFlag  = true;
						else if(reCode==300)
							requstFlag  = false;
						else if(reCode==400)
							requstFlag  = false;
						continue;
					}
					if(jsonTag.equals("resultContent")){
						if(!requstFlag)
							continue;
						
						// The content must be a string or number here; an object or array throws
						// and null is returned. Unlike the key overload, no GBK conversion is
						// applied.
						jsonField = jr.nextString();
						continue;
					}
					jr.skipValue();
				}
				jr.endObject();
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jsonField;
	}
	
	
	/**
	 * 解析只带有数组的json数据
	 * @param _jsonData
	 * @return
	 */
	public static List<Object> parseArrayJson(String _jsonData,Class<?>_class){
		// Empty input gives null; otherwise the list exists before parsing, so text that is not an
		// array gives an empty list, and a bad element keeps the elements before it.
		List<Object> list = null;
		if(_jsonData==null || _jsonData.equals(""))
			return list;
		
		try {
			Gson gson        = new Gson();
			list             = new ArrayList<Object>();
			JSONArray jsonObjs= new JSONArray(_jsonData);
			for(int i = 0 ; i < jsonObjs.length() ; i++){
				JSONObject  jsonObj  = (JSONObject)jsonObjs.opt(i);
				//转换成Object对象
				Object object    = gson.fromJson(jsonObj.toString(),_class);
				list.add(object);
			}
		} catch (Exception e) {
			System.out.println("json数据转换为响应类数据时出现异常，无法实现转换!");
			e.printStackTrace();
		}
		
		return list;
	}
	
}
