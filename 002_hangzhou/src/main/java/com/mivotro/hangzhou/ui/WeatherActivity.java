/*
 * Shows the current weather and a three-day forecast fetched from a SOAP weather service. onCreate
 * sets the layout and header, then starts a daemon WeatherThread that calls the service off the
 * main thread. That thread copies the result's fields, by position, into a new Weather kept in the
 * shared weather field, and in its finally block posts message 0 to handler. On the main thread
 * the handler calls initView and then initData, but only when the first day's icon and temperature
 * look usable; the order matters because initData writes into the views that initView looks up. If
 * the check fails, the screen keeps its layout defaults and no message is shown.
 */
package com.mivotro.hangzhou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.baseactivity.CustomBaseActivity;
import com.mivotro.hangzhou.entity.Weather;
import com.mivotro.hangzhou.utils.WebServiceUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * @ClassName: WeatherActivity
 * @Description: 天气信息类
 * 
 */
public class WeatherActivity extends CustomBaseActivity {
	/**
	 * Filled from the parsed first-day info string rather than from a single Weather field.
	 */
	private TextView nowTemperature;
	private TextView air;
	private String firstDayWeatherInfo; 

	private TextView currentTempTxt;
	private TextView currentWindTxt;
	private TextView currentWeatherTxt;
	private TextView currentDateTxt;

	private TextView firstDayTxt;
	private TextView firstDateTxt;
	private TextView firstTempTxt;
	private TextView firstWeatherTxt;
	private TextView firstWindTxt;
	private ImageView firstImg;

	private TextView secondDayTxt;
	private TextView secondDateTxt;
	private TextView secondTempTxt;
	private TextView secondWeatherTxt;
	private TextView secondWindTxt;
	private ImageView secondImg;

	private TextView thirdDayTxt;
	private TextView thirdDateTxt;
	private TextView thirdTempTxt;
	private TextView thirdWeatherTxt;
	private TextView thirdWindTxt;
	private ImageView thirdImg;

	/**
	 * Recreated in initData at display time and moved forward one day per forecast column, so the
	 * dates follow the device clock, not the fetch time.
	 */
	private Calendar calendar;
	
	/**
	 * Written by WeatherThread on the background thread and read by handler on the main thread;
	 * null when the request or parsing failed.
	 */
	public Weather weather = null;//保存获取到的天气信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weather_main);
		this.initHeader("天气", "天气");

		initWeather();
	}

	private void initWeather() {
		WeatherThread thread = new WeatherThread();
		// A daemon thread does not keep the JVM from exiting while the request is still pending.
		thread.setDaemon(true);
		thread.start();
	}
	
	/**
	 * 加载控件信息
	 */
	private void initView(){
		this.nowTemperature = (TextView)findViewById(R.id.weather_now_temperature);
		this.air = (TextView)findViewById(R.id.weather_air);
		// The info string is split on the full-width semicolon, and its first piece on the
		// full-width colon; for "a：b：c；d；e；f" the temperature view gets "c" and the air view gets
		// "f". Too few pieces throws ArrayIndexOutOfBoundsException, which is caught, so the two
		// views keep their layout text.
		try {						
			firstDayWeatherInfo = weather.getFirstDayWeatherInfo();				
			String[] temp1 = firstDayWeatherInfo.split("；");
			String[] temp2 = temp1[0].split("：");
			//解析firstDayWeatherInfo，获取当前气温与空气信息
			nowTemperature.setText(temp2[2]);			
			air.setText(temp1[3]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// These lookups sit outside the try, so they still run when parsing fails; initData
		// depends on every one of them.
		this.currentTempTxt = (TextView) findViewById(R.id.weather_current_temperature_txt);
		this.currentWindTxt = (TextView) findViewById(R.id.weather_current_wind_txt);
		this.currentWeatherTxt = (TextView) findViewById(R.id.weather_current_weather_txt);
		this.currentDateTxt = (TextView) findViewById(R.id.weather_current_date_txt);

		this.firstDayTxt = (TextView) findViewById(R.id.weather_first_day_txt);
		this.firstDateTxt = (TextView) findViewById(R.id.weather_first_data_txt);
		this.firstTempTxt = (TextView) findViewById(R.id.weather_first_temperature_txt);
		this.firstWeatherTxt = (TextView) findViewById(R.id.weather_first_weather_txt);
		this.firstWindTxt = (TextView) findViewById(R.id.weather_first_wind_txt);
		this.firstImg = (ImageView) findViewById(R.id.weather_first_img);

		this.secondDayTxt = (TextView) findViewById(R.id.weather_second_day_txt);
		this.secondDateTxt = (TextView) findViewById(R.id.weather_second_data_txt);
		this.secondTempTxt = (TextView) findViewById(R.id.weather_second_temperature_txt);
		this.secondWeatherTxt = (TextView) findViewById(R.id.weather_second_weather_txt);
		this.secondWindTxt = (TextView) findViewById(R.id.weather_second_wind_txt);
		this.secondImg = (ImageView) findViewById(R.id.weather_second_img);

		this.thirdDayTxt = (TextView) findViewById(R.id.weather_third_day_txt);
		this.thirdDateTxt = (TextView) findViewById(R.id.weather_third_data_txt);
		this.thirdTempTxt = (TextView) findViewById(R.id.weather_third_temperature_txt);
		this.thirdWeatherTxt = (TextView) findViewById(R.id.weather_third_weather_txt);
		this.thirdWindTxt = (TextView) findViewById(R.id.weather_third_wind_txt);
		this.thirdImg = (ImageView) findViewById(R.id.weather_third_img);
	}

	private void initData() {
		calendar = Calendar.getInstance();
		try {
			this.currentTempTxt.setText(this.weather.getFirstDayTemperature());
			this.currentWindTxt.setText(this.weather.getFirstDayWind());
			// Drops everything up to and including the first space, so "abc def" becomes "def";
			// with no space indexOf gives -1, the start becomes 0 and the whole string is kept.
			this.currentWeatherTxt.setText(this.weather.getFirstDayWeather()
					.substring(this.weather.getFirstDayWeather().indexOf(" ") + 1));
			// Calendar.MONTH is zero-based, hence the +1; getWeek appends the weekday name.
			this.currentDateTxt.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年")
					.append(calendar.get(Calendar.MONTH) + 1).append("月")
					.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日 ")
					.append(getWeek(calendar)).toString());

			this.firstDateTxt.setText(new StringBuilder()
					.append(calendar.get(Calendar.MONTH) + 1).append("月")
					.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日")
					.toString());
			this.firstTempTxt.setText(this.weather.getFirstDayTemperature());
			this.firstWeatherTxt.setText(this.weather.getFirstDayWeather()
					.substring(this.weather.getFirstDayWeather().indexOf(" ") + 1));
			// Keeps the text before the first "转", so "A转B" shows "A"; without "转" the full string
			// is used. The current-wind view above shows the untruncated value.
			this.firstWindTxt
					.setText(this.weather
							.getFirstDayWind()
							.substring(
									0,
									this.weather.getFirstDayWind().indexOf("转") == -1 ? this.weather.getFirstDayWind().length() : this.weather.getFirstDayWind().indexOf("转")));

			// add rolls over month and year boundaries, so 31 January becomes 1 February and the
			// second and third columns get the next two calendar days.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			this.secondDayTxt.setText(getWeek(calendar));
			this.secondDateTxt.setText(new StringBuilder()
					.append((calendar.get(Calendar.MONTH) + 1)).append("月")
					.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日")
					.toString());
			this.secondTempTxt.setText(this.weather.getSecondDayTemperature());
			this.secondWeatherTxt.setText(this.weather.getSecondDayWeather().substring(
					this.weather.getSecondDayWeather().indexOf(" ") + 1));
			this.secondWindTxt.setText(this.weather.getSecondDayWind().substring(
					0,
					this.weather.getSecondDayWind().indexOf("转") == -1 ? this.weather.getSecondDayWind().length() : this.weather.getSecondDayWind().indexOf("转")));

			calendar.add(Calendar.DAY_OF_MONTH, 1);
			this.thirdDayTxt.setText(getWeek(calendar));
			this.thirdDateTxt.setText(new StringBuilder()
					.append((calendar.get(Calendar.MONTH) + 1)).append("月")
					.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日")
					.toString());
			this.thirdTempTxt.setText(this.weather.getThirdDayTemperature());
			this.thirdWeatherTxt.setText(this.weather.getThirdDayWeather()
					.substring(this.weather.getThirdDayWeather().indexOf(" ") + 1));
			this.thirdWindTxt.setText(this.weather.getThirdDayWind()
					.substring(
							0,
							this.weather.getThirdDayWind().indexOf("转") == -1 ? this.weather.getThirdDayWind().length() : this.weather.getThirdDayWind().indexOf("转")));
		} catch (Exception ex) {
			Toast.makeText(WeatherActivity.this, "天气数据访问出错，请重试!",
					Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

	/**
	 * 将日期转换为星期名称
	 */
	private String getWeek(Calendar cal) {
		String temp = "";
		if (cal != null) {
			int week = cal.get(Calendar.DAY_OF_WEEK);
			switch (week) {
			case 1:
				temp = "星期天";
				break;
			case 2:
				temp = "星期一";
				break;
			case 3:
				temp = "星期二";
				break;
			case 4:
				temp = "星期三";
				break;
			case 5:
				temp = "星期四";
				break;
			case 6:
				temp = "星期五";
				break;
			case 7:
				temp = "星期六";
				break;
			}
		}
		return temp;
	}
	
	/**
	 * 
	 * 调用WebService获取天气情况 
	 *
	 */
	private class WeatherThread extends Thread {
		public void run() {
			String namespace = "http://WebXml.com.cn/";
			String methodName = "getWeatherbyCityName";
			String endPoint = "http://webservice.webxml.com.cn/WebServices/WeatherWebService.asmx";
			String soapAction = "http://WebXml.com.cn/getWeatherbyCityName";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("theCityName", "58457");

			SoapObject root = null;
			// If this returns null, the getProperty call below throws inside the try, so weather
			// ends up null and the message is still sent.
			root = WebServiceUtil.getObject(namespace, methodName, endPoint,
					soapAction, map);
			try {				
				root = (SoapObject) root.getProperty("getWeatherbyCityNameResult");
				weather = new Weather();
				weather.setProvince(root.getProperty(0).toString());//省份
				weather.setCity(root.getProperty(1).toString());//城市名称
				weather.setCityId(root.getProperty(2).toString());//cityID
				weather.setCityPic(root.getProperty(3).toString());//城市图片
				weather.setLastFreshTime(root.getProperty(4).toString());//更新时间
				weather.setFirstDayTemperature(root.getProperty(5).toString());//今日气温
				weather.setFirstDayWeather(root.getProperty(6).toString());//今日天气
				weather.setFirstDayWind(root.getProperty(7).toString());//今日风向
				weather.setFirstDayIcon1(root.getProperty(8).toString());
				weather.setFirstDayIcon2(root.getProperty(9).toString());
				weather.setFirstDayWeatherInfo(root.getProperty(10).toString());//今日天气信息
				weather.setFirstDaylifeInfo(root.getProperty(11).toString());//今日天气生活信息
				weather.setSecondDayTemperature(root.getProperty(12).toString());
				weather.setSecondDayWeather(root.getProperty(13).toString());				
				weather.setSecondDayWind(root.getProperty(14).toString());
				weather.setSecondDayIcon1(root.getProperty(15).toString());
				weather.setSecondDayIcon2(root.getProperty(16).toString());
				weather.setThirdDayTemperature(root.getProperty(17).toString());
				weather.setThirdDayWeather(root.getProperty(18).toString());
				weather.setThirdDayWind(root.getProperty(19).toString());
				weather.setThirdDayIcon1(root.getProperty(20).toString());
				weather.setThirdDayIcon2(root.getProperty(21).toString());
				weather.setCityInfo(root.getProperty(22).toString());
			} catch (Exception e) {
				// Discards any partly filled Weather so that the handler's null check rejects it.
				weather = null;				
			} finally {
				// Sent in finally, so the handler is notified whether parsing succeeded or failed.
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the activity, the main thread, and its messages run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0){
				// Requires a non-null weather whose first-day icon and temperature are non-null,
				// non-empty after trimming and not the literal text "null"; other fields are not
				// checked here, and failures in them are caught inside initView and initData.
				if(weather != null && weather.getFirstDayIcon1() != null && weather.getFirstDayTemperature() != null && ( !weather.getFirstDayIcon1().trim().equals("null") && !weather.getFirstDayTemperature().trim().equals("null") && !weather.getFirstDayIcon1().trim().equals("") && !weather.getFirstDayTemperature().trim().equals("") )) {
					//天气数据有效时才加载界面
					initView();
					initData();
				}
			}
		}
	};
}
