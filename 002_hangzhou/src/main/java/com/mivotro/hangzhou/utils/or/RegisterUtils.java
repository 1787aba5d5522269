/*
 * Reads the login result from a JSON object whose first key is expected to be result.
 */
package com.mivotro.hangzhou.utils.or;

import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * 描述：本类主要用于把json字符串解析为类的实体
 * */
public class RegisterUtils {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为登录结果
	 */
	public static String parseLogin(String jsonString) {
		String result = null;
		// Null or blank input returns null; otherwise the result starts as an empty string.
		if (jsonString == null || jsonString.trim().equals(""))
			return result;
		else {
			result = "";
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonString));
				reader.beginObject();
				// Only the first key is examined. If it is not result, its value stays unread,
				// endObject throws, and the empty string is returned. If more keys follow result,
				// endObject also throws, but the result already read is kept.
				if (reader.hasNext()) {
					String tagName = reader.nextName();
					if(tagName.equals("result"))
						result = reader.nextString().trim();
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
