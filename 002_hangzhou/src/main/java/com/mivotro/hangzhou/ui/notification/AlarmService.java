/*
 * Schedules two daily repeating alarms, one starting the weather notification service and one the
 * news notification service, at times read from the notification settings. onStartCommand first
 * calls initStartTime, which fills the start times and on/off flags. It then registers each
 * enabled alarm and stops itself. Settings come from a saved JSON file when one exists. Otherwise
 * they come from the bundled raw resource, which is also used when the saved file fails to parse.
 */
package com.mivotro.hangzhou.ui.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mivotro.hangzhou.entity.notification.NotificationBean;
import com.mivotro.hangzhou.entity.notification.NotificationType;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.notification.news.NotificationService;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.Calendar;
import java.util.List;

public class AlarmService extends Service {
	/**
	 * Both managers come from the same system service; each is used for only one of the two
	 * alarms.
	 */
	private AlarmManager weatherAlarmManager = null;
	private AlarmManager newsAlarmManager = null;

	private long weahterStartTime = 0;
	private long newsStartTime = 0;

	/**
	 * Both flags start as on, so an alarm is still scheduled when the settings hold no entry for
	 * it; its start time then stays 0, which is in the past.
	 */
	private boolean weatherState = true;
	private boolean newsState = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		weatherAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		newsAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Must run first, because the alarm methods read the times and flags it sets.
		initStartTime();
		if (weatherState)
			initWeatherAlarm();

		if (newsState)
			initNewsAlarm();

		// Stops right after scheduling, because the alarms are held by AlarmManager rather than by
		// this service.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

	private void initStartTime() {
		List<Object> objList = null;
		String jsonName = HzHomePageApp.notificationFileName;
		// use the saved settings if present, otherwise the bundled defaults
		if (FileUtils.judgeFileExists(AlarmService.this, jsonName)) {
			try {
				objList = ParseJsonCommon.parseArrayJson(
						FileUtils.getJsonStringFromFiles(AlarmService.this,
								jsonName), NotificationBean.class);
			} catch (Exception e) {
				objList = ParseJsonCommon.parseArrayJson(
						FileUtils.getJsonStringFromRaw(AlarmService.this,
								R.raw.notification), NotificationBean.class);
				e.printStackTrace();
			}
		} else {
			objList = ParseJsonCommon.parseArrayJson(FileUtils
					.getJsonStringFromRaw(AlarmService.this,
							R.raw.notification), NotificationBean.class);
		}

		// Entries whose id matches neither type are skipped, and a later entry with a repeated id
		// overwrites an earlier one.
		for (int i = 0; i < objList.size(); i++) {
			NotificationBean bean = (NotificationBean) objList.get(i);
			if (bean.getId() == NotificationType.weather.getnId()) {
				weahterStartTime = getAlarmTime(bean.getHour(),
						bean.getMinute());
				weatherState = bean.getSwitchs().equals("on");
			} else if (bean.getId() == NotificationType.news.getnId()) {
				newsStartTime = getAlarmTime(bean.getHour(), bean.getMinute());
				newsState = bean.getSwitchs().equals("on");
			}
		}
	}

	/**
	 * Returns the next occurrence of hour:min in local time. For example, with target 08:00 at
	 * 08:00:20, the target is only 20 s past, inside the 30 s grace, so today's 08:00 is returned;
	 * at 08:01 tomorrow's 08:00 is returned.
	 */
	private long getAlarmTime(int hour, int min) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(System.currentTimeMillis());
		tempCalendar.set(Calendar.HOUR_OF_DAY, hour);
		tempCalendar.set(Calendar.MINUTE, min);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);
		// today's time already passed by more than 30 seconds: schedule for tomorrow
		if (calendar.getTimeInMillis() > tempCalendar.getTimeInMillis() + 30000) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The fields are set after the possible day roll, so the result keeps tomorrow's date.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	// 新闻闹钟
	private void initNewsAlarm() {
		Intent newsIntent = new Intent(getApplicationContext(),
				NotificationService.class);
		newsIntent.setAction("com.mivotro.hangzhou.action.NEWS_SERVICE");
		// Request code 1001 with this intent identifies the news alarm, so cancel removes any
		// earlier one before it is set again.
		PendingIntent newsPi = PendingIntent.getService(
				AlarmService.this.getApplicationContext(), 1001, newsIntent, 0);

		newsAlarmManager.cancel(newsPi);
		// Fires first at newsStartTime and then every INTERVAL_DAY, waking the device.
		newsAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, newsStartTime, AlarmManager.INTERVAL_DAY, newsPi);
	}

	// 天气闹钟
	private void initWeatherAlarm() {
		Intent weatherIntent = new Intent(getApplicationContext(),
				com.mivotro.hangzhou.ui.notification.weather.NotificationService.class);
		weatherIntent.setAction("com.mivotro.hangzhou.action.WEATHER_SERVICE");
		// Request code 1002 keeps the weather alarm apart from the news alarm, so cancelling one
		// leaves the other in place.
		PendingIntent weatherPi = PendingIntent.getService(
				AlarmService.this.getApplicationContext(), 1002, weatherIntent,
				0);

		weatherAlarmManager.cancel(weatherPi);
		weatherAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, weahterStartTime, AlarmManager.INTERVAL_DAY, weatherPi);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
