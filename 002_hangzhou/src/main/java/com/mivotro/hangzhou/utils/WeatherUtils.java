/*
 * Maps a JSON string onto Weather with Gson; a parse error is printed and null is returned.
 */
package com.mivotro.hangzhou.utils;

import com.google.gson.Gson;
import com.mivotro.hangzhou.entity.Weather;

/**
 * 天气信息的解析转换成java类
 */
public class WeatherUtils {
	/**
	 * 解析json数据为天气的java对象数据
	 */
	public static Weather getWeatherFromJson(String jsonData){
		Weather weather = null;
		try {
			Gson gson = new Gson();
			weather = gson.fromJson(jsonData, Weather.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weather;
	}
}
