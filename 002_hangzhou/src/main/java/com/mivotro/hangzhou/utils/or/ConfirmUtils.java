/*
 * Reads JSON objects for a booking confirmation. One method copies ten known string fields into a
 * map, and the other extracts the msg field as the order result. Both read every value as a
 * trimmed string and swallow parse errors.
 */
package com.mivotro.hangzhou.utils.or;

import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.HashMap;

/**
 * 描述：本类主要用于把json字符串解析为类的实体
 * */
public class ConfirmUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为确预约信息实体
	 */
	public static HashMap<String,String> getConfirmFromJson(String jsonString){
		// Keys absent from the JSON are absent from the map, and a repeated key keeps its last
		// value. On error the map holds the fields read so far.
		HashMap<String,String> confirm = new HashMap<String, String>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				// Any value that is not a string or number throws here and stops the reading of
				// the rest of the object.
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("name")) 
					confirm.put("name", temp);
				else if (tagName.equals("idCard")) 
					confirm.put("idCard", temp);
				else if (tagName.equals("hospital")) 
					confirm.put("hospital", temp);
				else if (tagName.equals("scheme")) 
					confirm.put("scheme", temp);
				else if (tagName.equals("doctor")) 
					confirm.put("doctor", temp);
				else if (tagName.equals("time")) 
					confirm.put("time", temp);
				else if (tagName.equals("num")) 
					confirm.put("num", temp);
				else if(tagName.equals("codeUrl"))
					confirm.put("codeUrl", temp);
				else if(tagName.equals("params"))
					confirm.put("params", temp);
				else if(tagName.equals("cookieStr"))
					confirm.put("cookieStr", temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return confirm;
	}
	
	/**
	 * @param jsonString
	 * @return
	 * @description 把订单返回结果解析为字符串
	 */
	public static String getOrderResultFromJson(String jsonString){
		// Stays empty when the object has no msg key.
		String result = "";
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				String temp = reader.nextString().trim();
				//判断标签名，将对应内容封装到具体的对象中
				if (tagName.equals("msg")) 
					result = temp;
			}
			reader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
			try{
				// Any failure, including malformed JSON or a null input, replaces whatever msg was
				// already read with this fixed failure text.
				result = "操作失败!";
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return result;
	}
}
