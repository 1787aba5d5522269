/*
 * Settings screen that loads notification preferences from a JSON file, mirrors them onto three
 * slide switches, and writes them back when the user leaves. Turning the news or weather switch on
 * cancels its alarm and opens a time picker; the picker callback stores the chosen hour and minute
 * in beanList and schedules a daily repeating alarm for the matching service. The news and alive
 * switches also add or remove their labels in tagSet, which is then sent whole to JPush. beanList
 * is the one in-memory copy shared by every handler, and it reaches the file only through
 * saveCostom.
 */
package com.mivotro.hangzhou.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.notification.NotificationBean;
import com.mivotro.hangzhou.entity.notification.NotificationType;
import com.mivotro.hangzhou.ui.notification.news.NotificationService;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.SlipButton;
import com.mivotro.hangzhou.utils.SlipButtonMovable;
import com.mivotro.hangzhou.utils.SlipButtonWeather;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.mivotro.hangzhou.utils.notification.NotificationUtils;
import com.mivotro.hangzhou.weiget.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSetActivity extends InitHeaderBaseActivity implements
		View.OnClickListener, SlipButton.OnChangedListener,
		SlipButtonWeather.OnChangedListenerWeather,
		SlipButtonMovable.OnChangedListenerMovable {

	private SlipButton toggleBtn;
	private SlipButtonWeather toggleWeather;
	private SlipButtonMovable slipMovable;
	private TextView check;
	/**
	 * Fetched lazily by OnChanged and OnChangedWeather; the picker callback only opens after one
	 * of those ran, so the manager it needs already exists.
	 */
	private AlarmManager alarmManager;
	private AlarmManager weatherAlarmManager;
	/**
	 * One bean per stored notification entry, in file order; every handler finds an entry by
	 * comparing getId() with a NotificationType id.
	 */
	private List<NotificationBean> beanList = null;
	private DateTimePicker datePicker = null;
	/**
	 * Labels of the enabled push topics; LinkedHashSet keeps insertion order and drops duplicates,
	 * so re-adding a label on repeated toggles has no effect.
	 */
	private Set<String> tagSet =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_set);
		initHeader("设 置");
		backBtn.setOnClickListener(this);
		initView();
	}

	private void initView() {
		toggleBtn = (SlipButton) findViewById(R.id.slipButton);
		toggleBtn.SetOnChangedListener("the one", this);
		toggleWeather = (SlipButtonWeather) findViewById(R.id.slipButton_weather);
		toggleWeather.SetOnChangedListenerWeather("the two", this);
		slipMovable =  (SlipButtonMovable) findViewById(R.id.slipButton_movable);
		slipMovable.SetOnChangedListenerMovable("the three", this);
		check = (TextView) findViewById(R.id.main_set_check);
		check.setOnClickListener(this);

		// beanList and tagSet are created inside initMainData, so it has to run before any switch
		// handler or the picker callback touches them.
		initMainData();

		datePicker = new DateTimePicker(this,
				new DateTimePicker.CallBackDialog() {

					@Override
					public void calBackDialog(int _type, PendingIntent _pi,
							int _hour, int _minute) {
						// _type and _pi are whatever the opening handler passed through
						// setNotifiType. The loop has no break, so every entry with that id gets
						// the new time.
						long startTime = getAlarmTime(_hour, _minute);
						for (int i = 0; i < beanList.size(); i++) {
							if (beanList.get(i).getId() == _type) {
								beanList.get(i).setHour(_hour);
								beanList.get(i).setMinute(_minute);
							}
						}
						// A type matching neither news nor weather only updates beanList and sets
						// no alarm.
						if (_type == NotificationType.news.getnId()) {
							alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
									startTime, AlarmManager.INTERVAL_DAY, _pi);
						} else if (_type == NotificationType.weather.getnId()) {
							weatherAlarmManager.setRepeating(
									AlarmManager.RTC_WAKEUP, startTime,
									AlarmManager.INTERVAL_DAY, _pi);
						}
					}
				});
		datePicker.setTitle("请选择:时-分");
	}

	private void initMainData() {
		// Syncs each switch to its entry's switchs value, where only the exact string "on" counts
		// as enabled, and seeds tagSet with the labels of enabled news and alive entries.
		List<Object> objList = NotificationUtils.getNotificationList(this,
				HzHomePageApp.notificationFileName, NotificationBean.class);
		tagSet = new LinkedHashSet<String>();
		beanList = new ArrayList<NotificationBean>();
		for (int i = 0; i < objList.size(); i++) {
			NotificationBean bean = (NotificationBean) objList.get(i);
			beanList.add(bean);
			if (bean.getId() == NotificationType.news.getnId()) {
				if(bean.getSwitchs().equals("on")){
					toggleBtn.setChecked(true);
					tagSet.add(bean.getLabel());
				}else{
					toggleBtn.setChecked(false);
					tagSet.remove(bean.getLabel());
				}
			} else if (bean.getId() == NotificationType.weather.getnId()) {
				if(bean.getSwitchs().equals("on")){
					toggleWeather.setChecked(true);
				}else{
					toggleWeather.setChecked(false);
				}
			} else if(bean.getId() == NotificationType.alive.getnId()){
				if(bean.getSwitchs().equals("on")){
					slipMovable.setChecked(true);
					tagSet.add(bean.getLabel());
				}else{
					slipMovable.setChecked(false);
					tagSet.remove(bean.getLabel());
				}
			}
		}
	}

	// 计算下一次提醒的时间，若今天的时间已过则顺延到明天
	private long getAlarmTime(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		Calendar tempC = Calendar.getInstance();
		tempC.setTimeInMillis(System.currentTimeMillis());
		tempC.set(Calendar.HOUR_OF_DAY, hour);
		tempC.set(Calendar.MINUTE, minute);
		tempC.set(Calendar.SECOND, 0);
		tempC.set(Calendar.MILLISECOND, 0);

		// A target up to 30 seconds in the past still counts as today. Example: target 08:00, now
		// 08:00:20; 08:00:20 > 08:00:30 is false, so today 08:00 is returned. At 08:01 the check
		// is true and the result moves to 08:00 tomorrow.
		if (c.getTimeInMillis() > tempC.getTimeInMillis() + 30000) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTimeInMillis();
	}

	@Override
	public void OnChanged(String strName, boolean CheckState) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
		Intent newsIntent = new Intent(getApplicationContext(),
				NotificationService.class);
		newsIntent.setAction("com.mivotro.hangzhou.action.NEWS_SERVICE");
		// Request code 1001 with the same component and action yields an equivalent PendingIntent
		// each time, which lets cancel remove the alarm set earlier.
		PendingIntent newsPi = PendingIntent.getService(
				getApplicationContext(), 1001, newsIntent, 0);
		if (CheckState) {
			// The running news alarm is stopped first; a new one is set only if the user confirms
			// a time in the picker.
			alarmManager.cancel(newsPi);
			datePicker.setNotifiType(NotificationType.news.getnId());
			datePicker.setNotifiType(newsPi);
			// 为了更新时间，先从数据中获取时间。
			for (int i = 0; i < beanList.size(); i++) {
				if (beanList.get(i).getId() == NotificationType.news.getnId()) {
					datePicker.setHourAndMinute(beanList.get(i).getHour(),
							beanList.get(i).getMinute());
					break;
				}
			}
			datePicker.open();
			tagSet.add(NotificationType.news.getLabel());
		} else {
			alarmManager.cancel(newsPi);
			tagSet.remove(NotificationType.news.getLabel());
		}
		setOnOff(NotificationType.news.getnId(), CheckState);
		// Sends the complete current tagSet rather than a single change, with null as the alias
		// argument.
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet);
	}

	@Override
	public void OnChangedWeather(String strName, boolean CheckState) {
		if (weatherAlarmManager == null) {
			weatherAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
		Intent weatherIntent = new Intent(getApplicationContext(),
				com.mivotro.hangzhou.ui.notification.weather.NotificationService.class);
		weatherIntent.setAction("com.mivotro.hangzhou.action.WEATHER_SERVICE");
		PendingIntent weatherPi = PendingIntent.getService(
				getApplicationContext(), 1002, weatherIntent, 0);
		if (CheckState) {
			weatherAlarmManager.cancel(weatherPi);
			datePicker.setNotifiType(NotificationType.weather.getnId());
			datePicker.setNotifiType(weatherPi);
			// 为了更新时间，先从数据中获取时间。
			for (int i = 0; i < beanList.size(); i++) {
				if (beanList.get(i).getId() == NotificationType.weather
						.getnId()) {
					datePicker.setHourAndMinute(beanList.get(i).getHour(),
							beanList.get(i).getMinute());
					break;
				}
			}
			datePicker.open();
		} else {
			weatherAlarmManager.cancel(weatherPi);
		}
		// Weather has no push label, so unlike news and alive it updates only beanList and never
		// calls JPush.
		setOnOff(NotificationType.weather.getnId(), CheckState);
	}
	
	@Override
	public void OnChangedMovable(String strName, boolean CheckState) {
		// The alive switch has no alarm; it only toggles its label in tagSet and sends the new
		// set.
		if(CheckState){
			tagSet.add(NotificationType.alive.getLabel());
		}else{
			tagSet.remove(NotificationType.alive.getLabel());
		}
		setOnOff(NotificationType.alive.getnId(), CheckState);
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet);
	}

	/**
	 * Marks only the first entry with that id as "on" or "off" in memory; nothing changes if no
	 * entry has the id.
	 */
	private void setOnOff(int _notifiId, boolean _on) {
		for (int i = 0; i < beanList.size(); i++) {
			if (beanList.get(i).getId() == _notifiId) {
				beanList.get(i).setSwitchs(_on ? "on" : "off");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == check) {
			UpdataInfoParser.checkVersion(this);
		} else if (v == backBtn) {
			saveCostom();
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press saves, so holding the key does not rewrite the
		// file repeatedly; super still handles the key afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			saveCostom();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Serializes every entry with the keys id, name, label, hour, minute and switchs and writes
	 * the array under the file name initMainData reads; a JSONException skips the write.
	 */
	private void saveCostom() {
		try {
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < beanList.size(); i++) {
				JSONObject tempJect = new JSONObject();
				NotificationBean bean = beanList.get(i);
				tempJect.put("id", bean.getId());
				tempJect.put("name", bean.getName());
				tempJect.put("label", bean.getLabel());
				tempJect.put("hour", bean.getHour());
				tempJect.put("minute", bean.getMinute());
				tempJect.put("switchs", bean.getSwitchs());
				jArray.put(tempJect);
			}
			FileUtils.writeJsonStringFromFiles(this,
					HzHomePageApp.notificationFileName, jArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
