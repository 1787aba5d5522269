/*
 * Fetches Hangzhou weather and posts it as a status-bar notification that opens WeatherActivity. A
 * start command runs NewsGettingThread, which loads and parses the weather and sends message 0 on
 * success or message 1 on failure. On message 0 the handler builds an intent carrying the Weather
 * object, wraps it in a pending intent and starts MessageThread. MessageThread then composes the
 * text and posts the notification. The notification and manager created in onCreate are shared by
 * these steps.
 */
package com.mivotro.hangzhou.ui.notification.weather;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mivotro.hangzhou.entity.Weather;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.WeatherActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.WeatherUtils;

/**
 * 
 * 天气推送通知栏
 *
 */
public class NotificationService extends Service {
	
	/**
	 * Holds the single Weather object parsed by the most recent fetch.
	 */
	private Weather weatherList;
	private NewsGettingThread weatherThread = null;
	
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	
	/**
	 * Distinct from the news service's 1001, so each service only replaces its own notification.
	 */
	private int messageNotificationID = 1002;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;
	
	private Handler getWeatherHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (weatherList != null) {
					// Built per result rather than in onCreate, so the extra carries the weather
					// just fetched.
					messageIntent = new Intent(NotificationService.this, WeatherActivity.class);     // 点击该通知后要跳转的Activity
					messageIntent.putExtra("weatherBean", weatherList);
					messagePendingIntent = PendingIntent.getActivity(NotificationService.this, 0, messageIntent, 0);
					new MessageThread(weatherList).start();
				}
			} else if (msg.what == 1) {
			
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (NetWork.checkNetWorkStatus(this)) {
			messageNotification = new Notification();                               // 实例化通知栏
			messageNotification.icon = R.drawable.icon;                            // 设置通知图标
			messageNotification.tickerText = "杭州天气";                              // 状态栏显示的通知文本提示
			messageNotification.defaults = Notification.DEFAULT_SOUND;             // 声音默认
			messageNotification.flags = Notification.FLAG_AUTO_CANCEL;              // 点击后自动清除通知
			messageNotificationManager = (NotificationManager) getSystemService("notification");  // 通知管理器
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		weatherThread = new NewsGettingThread();
		weatherThread.start();
		super.onStart(intent, startId);
	}
	
	private class NewsGettingThread extends Thread {
		public void run() {
		    String url = "http://wap.cityportal.example/appWebServer/WeatherService.jsp?action=getWeather&theCityName=杭州";
			try {
				// Fetched with a GET and parsed by WeatherUtils; any exception sends message 1
				// instead of 0.
				weatherList = WeatherUtils.getWeatherFromJson(HttpConBase.getStringFromGet(url));
				getWeatherHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				getWeatherHandler.sendEmptyMessage(1);
				e.printStackTrace();
			}
		}
		
	}
	
	private class MessageThread extends Thread {
		private Weather weatherTemp;
		
		public MessageThread(Weather _weather) {
			weatherTemp = _weather;
		}

		@Override
		public void run() {
			try {
				// Splits on the full-width semicolon, and index 3 requires at least four segments.
				// For example, "a；b；c；d" gives temp2[3] = "d"; fewer segments throw, and the catch
				// skips the notification.
				String[] temp2 = weatherTemp.getFirstDayWeatherInfo().split("；");
				// The same string serves as ticker and body text, while the title is the city name
				// passed through getGBKString.
				String str = "杭州天气：" + weatherTemp.getFirstDayWeather() + " " + weatherTemp.getFirstDayTemperature()
						 + " " +temp2[3];
				messageNotification.tickerText = str;
				messageNotification.setLatestEventInfo(NotificationService.this, CodeString.getGBKString(weatherTemp.getCity()), str, messagePendingIntent);
				messageNotificationManager.notify(messageNotificationID, messageNotification);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
	}
}
