/*
 * Serializable holder for one city's weather: location and refresh details, a forecast for three
 * days, and a code for more detailed city information. Every field is a String with a plain getter
 * and setter, so values are kept exactly as given and any parsing, such as turning a temperature
 * into a number, falls to callers. Objects are built either all at once through the 23-argument
 * constructor or empty through the no-argument one and then filled by setters.
 */
package com.mivotro.hangzhou.entity;

import java.io.Serializable;

/**
 * 天气数据
 */
public class Weather implements Serializable {

	/**
	 * A fixed serialVersionUID lets data written earlier still load after compatible edits;
	 * changing a field's type can still make old data fail to load, and changing this number
	 * rejects all data written before the change.
	 */
	private static final long serialVersionUID = 1L;

	private String province; // 省份
	private String city; // 城市
	private String cityId; // 城市ID
	private String cityPic;	//城市对应图片
	/**
	 * Stored as text in whatever format the caller supplies; nothing here parses or compares it.
	 */
	private String lastFreshTime;//上次刷新时间

	/**
	 * Only the first day carries the extra weatherInfo and lifeInfo fields; the second and third
	 * days each have just five: temperature, weather, wind and two icons.
	 */
	private String firstDayTemperature; // 第一天温度气温
	private String firstDayWeather; // 第一天天气情况
	private String firstDayWind; // 第一天风向、风级描述
	private String firstDayIcon1; // 第一天下午或白天天气图标
	private String firstDayIcon2; // 第一天上午或晚上天气图标
	private String firstDayWeatherInfo; // 第一天实况天气信息描述（如：今日有大雨到小雪转阴）
	private String firstDaylifeInfo; // 第一天生活信息（如：洗车指数，舒适度等）

	private String secondDayTemperature; // 第二天气温
	private String secondDayWeather; // 第二天情
	private String secondDayWind; // 第二天风向、风级描述
	private String secondDayIcon1; // 第二天下午或白天天气图标
	private String secondDayIcon2; // 第二天上午或晚上天气图标
	
	private String thirdDayTemperature; // 第三天气温
	private String thirdDayWeather; // 第三天情况
	private String thirdDayWind; // 第三天风向、风级描述
	private String thirdDayIcon1; // 第三天下午或白天天气图标
	private String thirdDayIcon2; // 第三天上午或晚上天气图标
	
	private String cityInfo;	//城市infoCode（用以进入到某城市更详细的信息）

	/**
	 * Getters and setters return and store references unchanged, with no null or format checks, so
	 * a setter can overwrite any value passed to the constructor.
	 */
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityPic() {
		return cityPic;
	}

	public void setCityPic(String cityPic) {
		this.cityPic = cityPic;
	}

	public String getLastFreshTime() {
		return lastFreshTime;
	}

	public void setLastFreshTime(String lastFreshTime) {
		this.lastFreshTime = lastFreshTime;
	}

	public String getFirstDayTemperature() {
		return firstDayTemperature;
	}

	public void setFirstDayTemperature(String firstDayTemperature) {
		this.firstDayTemperature = firstDayTemperature;
	}

	public String getFirstDayWeather() {
		return firstDayWeather;
	}

	public void setFirstDayWeather(String firstDayWeather) {
		this.firstDayWeather = firstDayWeather;
	}

	public String getFirstDayWind() {
		return firstDayWind;
	}

	public void setFirstDayWind(String firstDayWind) {
		this.firstDayWind = firstDayWind;
	}

	public String getFirstDayIcon1() {
		return firstDayIcon1;
	}

	public void setFirstDayIcon1(String firstDayIcon1) {
		this.firstDayIcon1 = firstDayIcon1;
	}

	public String getFirstDayIcon2() {
		return firstDayIcon2;
	}

	public void setFirstDayIcon2(String firstDayIcon2) {
		this.firstDayIcon2 = firstDayIcon2;
	}

	public String getFirstDayWeatherInfo() {
		return firstDayWeatherInfo;
	}

	public void setFirstDayWeatherInfo(String firstDayWeatherInfo) {
		this.firstDayWeatherInfo = firstDayWeatherInfo;
	}

	public String getFirstDaylifeInfo() {
		return firstDaylifeInfo;
	}

	public void setFirstDaylifeInfo(String firstDaylifeInfo) {
		this.firstDaylifeInfo = firstDaylifeInfo;
	}

	public String getSecondDayTemperature() {
		return secondDayTemperature;
	}

	public void setSecondDayTemperature(String secondDayTemperature) {
		this.secondDayTemperature = secondDayTemperature;
	}

	public String getSecondDayWeather() {
		return secondDayWeather;
	}

	public void setSecondDayWeather(String secondDayWeather) {
		this.secondDayWeather = secondDayWeather;
	}

	public String getSecondDayWind() {
		return secondDayWind;
	}

	public void setSecondDayWind(String secondDayWind) {
		this.secondDayWind = secondDayWind;
	}

	public String getSecondDayIcon1() {
		return secondDayIcon1;
	}

	public void setSecondDayIcon1(String secondDayIcon1) {
		this.secondDayIcon1 = secondDayIcon1;
	}

	public String getSecondDayIcon2() {
		return secondDayIcon2;
	}

	public void setSecondDayIcon2(String secondDayIcon2) {
		this.secondDayIcon2 = secondDayIcon2;
	}

	public String getThirdDayTemperature() {
		return thirdDayTemperature;
	}

	public void setThirdDayTemperature(String thirdDayTemperature) {
		this.thirdDayTemperature = thirdDayTemperature;
	}

	public String getThirdDayWeather() {
		return thirdDayWeather;
	}

	public void setThirdDayWeather(String thirdDayWeather) {
		this.thirdDayWeather = thirdDayWeather;
	}

	public String getThirdDayWind() {
		return thirdDayWind;
	}

	public void setThirdDayWind(String thirdDayWind) {
		this.thirdDayWind = thirdDayWind;
	}

	public String getThirdDayIcon1() {
		return thirdDayIcon1;
	}

	public void setThirdDayIcon1(String thirdDayIcon1) {
		this.thirdDayIcon1 = thirdDayIcon1;
	}

	public String getThirdDayIcon2() {
		return thirdDayIcon2;
	}

	public void setThirdDayIcon2(String thirdDayIcon2) {
		this.thirdDayIcon2 = thirdDayIcon2;
	}

	public String getCityInfo() {
		return cityInfo;
	}

	public void setCityInfo(String cityInfo) {
		this.cityInfo = cityInfo;
	}

	/**
	 * Parameters follow the field declaration order exactly, 23 strings in all. Because they share
	 * one type, passing two in the wrong order, for example cityId where city is expected,
	 * compiles without error and only shows up as wrong data, so any caller must be kept in step
	 * when a field is added or moved.
	 */
	public Weather(String province, String city, String cityId, String cityPic, String lastFreshTime,
					String firstDayTemperature, String firstDayWeather,
					String firstDayWind,String firstDayIcon1, String firstDayIcon2,String firstDayWeatherInfo,String firstDaylifeInfo,
					String secondDayTemperature, String secondDayWeather,String secondDayWind, String secondDayIcon1,String secondDayIcon2,
					String thirdDayTemperature, String thirdDayWeather,String thirdDayWind, String thirdDayIcon1,String thirdDayIcon2,
					String cityInfo) {
		this.province = province;
		this.city = city;
		this.cityId = cityId;
		this.cityPic = cityPic;
		this.lastFreshTime = lastFreshTime;
		this.firstDayTemperature = firstDayTemperature;
		this.firstDayWeather = firstDayWeather;
		this.firstDayWind = firstDayWind;
		this.firstDayIcon1 = firstDayIcon1;
		this.firstDayIcon2 = firstDayIcon2;
		this.firstDayWeatherInfo = firstDayWeatherInfo;
		this.firstDaylifeInfo = firstDaylifeInfo;
		this.secondDayTemperature = secondDayTemperature;
		this.secondDayWeather = secondDayWeather;
		this.secondDayWind = secondDayWind;
		this.secondDayIcon1 = secondDayIcon1;
		this.secondDayIcon2 = secondDayIcon2;
		this.thirdDayTemperature = thirdDayTemperature;
		this.thirdDayWeather = thirdDayWeather;
		this.thirdDayWind = thirdDayWind;
		this.thirdDayIcon1 = thirdDayIcon1;
		this.thirdDayIcon2 = thirdDayIcon2;
		this.cityInfo = cityInfo;
	}

	/**
	 * Leaves every field null; each getter returns null until the matching setter has been called.
	 */
	public Weather() {
	}
}
