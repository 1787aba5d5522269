/*
 * Settings screen with three switches: news reminder, weather reminder and keep-alive. It loads
 * the stored NotificationBean list into beanList and sets each switch from it, and keeps tagSet as
 * the push tags sent through JPush after news or keep-alive changes. Turning news or weather on
 * opens a shared DateTimePicker. Its callback stores the chosen time in the matching bean and sets
 * a daily repeating alarm that starts a service. Turning either switch off cancels its alarm.
 * Changes stay in memory until saveCostom writes the whole list back as JSON, on a back-key press
 * or from the title back button.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivotro.hangzhou.entity.notification.NotificationBean;
import com.mivotro.hangzhou.entity.notification.NotificationType;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.notification.news.NotificationService;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.SlipButton;
import com.mivotro.hangzhou.utils.SlipButtonMovable;
import com.mivotro.hangzhou.utils.SlipButtonWeather;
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

public class TXSetActivity extends Activity implements View.OnClickListener, SlipButton.OnChangedListener,
		SlipButtonWeather.OnChangedListenerWeather, SlipButtonMovable.OnChangedListenerMovable {

	private TextView appTitleTxt ;
	private Button backBtn ;

	private SlipButton toggleBtn ;
	private SlipButtonWeather toggleWeather ;
	private SlipButtonMovable slipMovable ;
	/**
	 * In-memory copy of the stored settings; switch changes and picked times edit it, and
	 * saveCostom saves it.
	 */
	private List<NotificationBean> beanList = null ;

	/**
	 * One picker serves both news and weather; before each open the handler sets its type and
	 * PendingIntent so the callback knows which alarm to set.
	 */
	private DateTimePicker datePicker = null ;
	/**
	 * Filled on first use by the news switch handler; the picker callback relies on it being set
	 * before a news picker opens.
	 */
	private AlarmManager alarmManager ;
	/**
	 * Filled on first use by the weather switch handler, which runs before any weather picker
	 * opens.
	 */
	private AlarmManager weatherAlarmManager ;
	/**
	 * Insertion-ordered set of push tags; a label appears at most once however often its switch is
	 * turned on.
	 */
	private Set<String> tagSet = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_set_xxtx);
		initView() ;
	}

	private void initView() {

		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt) ;
		appTitleTxt.setText("提醒设置") ;
		backBtn = (Button)findViewById(R.id.back_btn) ;
		backBtn.setOnClickListener(new BackClickListener()) ;

		//新闻提醒
		toggleBtn = (SlipButton)findViewById(R.id.slipButton);
		toggleBtn.SetOnChangedListener("the one",this) ;

		//天气提醒
		toggleWeather = (SlipButtonWeather)findViewById(R.id.slipButton_weather);
		toggleWeather.SetOnChangedListenerWeather("the two", this) ;

		//保活提醒
		slipMovable = (SlipButtonMovable)findViewById(R.id.slipButton_movable) ;
		slipMovable.SetOnChangedListenerMovable("the three", this) ;

		//初始化数据
		initMainData() ;

		//时间选择器
		datePicker = new DateTimePicker(TXSetActivity.this, new DateTimePicker.CallBackDialog() {
			@Override
			public void calBackDialog(int _type, PendingIntent _pi, int _hour, int _minute) {
				// Gives the next time the picked hour and minute come round, so a daily alarm
				// starts from there.
				long startTime = getAlarmTime(_hour, _minute) ;
				// Every bean with the picked id gets the new time, so beans that share an id are
				// all updated.
				for(int i=0; i<beanList.size(); i++){
					if(beanList.get(i).getId() == _type){
						beanList.get(i).setHour(_hour);
						beanList.get(i).setMinute(_minute);
					}
				}
				
				// Only news and weather types set an alarm; any other type only updates the beans.
				if(_type == NotificationType.news.getnId()) { //设置新闻提醒
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, _pi) ;
				} else if(_type == NotificationType.weather.getnId()) { //设置天气提醒
					weatherAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, _pi) ;
				}

			}
		}) ;
		datePicker.setTitle("请选择:时-分");
	}

	//初始化数据
	private void initMainData() {
		// Each stored bean is copied into beanList in stored order. For news and keep-alive, "on"
		// checks the switch and adds the bean's label to tagSet, while any other value unchecks it
		// and removes the label, so if ids repeat the last entry decides. Beans with other ids are
		// kept but change no switch.
		List<Object> objList = NotificationUtils.getNotificationList(TXSetActivity.this,
				HzHomePageApp.notificationFileName, NotificationBean.class) ;
		tagSet = new LinkedHashSet<String>() ; //存储所选中的推送标签
		beanList = new ArrayList<NotificationBean>() ;
		for(int i=0; i<objList.size(); i++){
			NotificationBean bean = (NotificationBean)objList.get(i) ;
			beanList.add(bean) ;
			if(bean.getId() == NotificationType.news.getnId()){
				if(bean.getSwitchs().equals("on")){
					toggleBtn.setChecked(true) ;
					tagSet.add(bean.getLabel()) ;
				}else {
					toggleBtn.setChecked(false) ;
					tagSet.remove(bean.getLabel()) ;
				}
			}else if(bean.getId() == NotificationType.weather.getnId()){
				if(bean.getSwitchs().equals("on")){
					toggleWeather.setChecked(true) ;
				}else {
					toggleWeather.setChecked(false) ;
				}
			}else if(bean.getId() == NotificationType.alive.getnId()){
				if(bean.getSwitchs().equals("on")){
					slipMovable.setChecked(true) ;
					tagSet.add(bean.getLabel()) ;
				}else {
					slipMovable.setChecked(false) ;
					tagSet.remove(bean.getLabel()) ;
				}
			}
		}
	}

	/**
	 * 获取当前时间，如果已大于设定的时间，则加一天
	 * @param _hour
	 * @param _minute
	 * @return
	 */
	private long getAlarmTime(int _hour, int _minute){
		// Now is compared with today's picked time; both calendars start from the current clock.
		Calendar calendar = Calendar.getInstance() ;
		calendar.setTimeInMillis(System.currentTimeMillis()) ;
		Calendar tempCalendar = Calendar.getInstance() ;
		tempCalendar.setTimeInMillis(System.currentTimeMillis()) ;
		tempCalendar.set(Calendar.HOUR_OF_DAY, _hour) ;
		tempCalendar.set(Calendar.MINUTE, _minute) ;
		tempCalendar.set(Calendar.SECOND, 0) ;
		tempCalendar.set(Calendar.MILLISECOND, 0) ;
		// A 30-second grace keeps today: with 8:00 picked, at 08:00:20 today's 08:00:00 is
		// returned, while at 08:01 the result is tomorrow 08:00:00.
		if(calendar.getTimeInMillis() > (tempCalendar.getTimeInMillis() + 30000)){
			// The day is added before the time fields are set, so month and year rollover is left
			// to Calendar.
			calendar.add(Calendar.DATE, 1) ;
		}
		calendar.set(Calendar.HOUR_OF_DAY, _hour) ;
		calendar.set(Calendar.MINUTE, _minute) ;
		calendar.set(Calendar.SECOND, 0) ;
		calendar.set(Calendar.MILLISECOND, 0) ;

		return calendar.getTimeInMillis() ;
	}


	//新闻提醒
	public void OnChanged(String strName,boolean CheckState) {
		// The alarm service is fetched once and kept for the picker callback.
		if(alarmManager == null){
			alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE) ;
		}
		Intent newsIntent = new Intent(this.getApplicationContext(), NotificationService.class);
		newsIntent.setAction("com.mivotro.hangzhou.action.NEWS_SERVICE") ;
		// The news action and request code 1001 identify this alarm, so the same PendingIntent
		// built again lets cancel match the alarm set earlier.
		PendingIntent newsPi = PendingIntent.getService(this.getApplicationContext(), 1001, newsIntent,0);
		//如果提醒打开
		if(CheckState){
			// The earlier alarm is cancelled before the picker opens, so a newly picked time
			// replaces it rather than adding a second alarm.
			alarmManager.cancel(newsPi) ;
			datePicker.setNotifiType(NotificationType.news.getnId()) ;
			datePicker.setNotifiType(newsPi) ;
			// The picker opens at the stored time of the first news bean.
			for(int i=0; i<beanList.size(); i++){
				if(beanList.get(i).getId() == NotificationType.news.getnId()){
					datePicker.setHourAndMinute(beanList.get(i).getHour(), beanList.get(i).getMinute()) ;
					break ;
				}
			}
			datePicker.open() ;
			// The news tag is added as soon as the switch turns on, before any time is picked.
			tagSet.add(NotificationType.news.getLabel()) ;
		}else{
			//如果提醒关闭
			alarmManager.cancel(newsPi) ;
			tagSet.remove(NotificationType.news.getLabel()) ;
		}

		// Records the state in beanList; it is written to the file only when saveCostom runs.
		setOnOff(NotificationType.news.getnId(), CheckState) ;

		//推送提醒
		JPushInterface.setAliasAndTags(this.getApplicationContext(), null, tagSet);
	}
	
	
	//天气提醒
	public void OnChangedWeather(String strName, boolean CheckState) {
		if(weatherAlarmManager == null){
			weatherAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE) ;
		}
		Intent weatherIntent = new Intent(this.getApplicationContext(), com.mivotro.hangzhou.ui.notification.weather.NotificationService.class);
		weatherIntent.setAction("com.mivotro.hangzhou.action.WEATHER_SERVICE") ;
		// Request code 1002 and the weather service class keep this PendingIntent apart from the
		// news one.
		PendingIntent weatherPi = PendingIntent.getService(this.getApplicationContext(), 1002, weatherIntent,0);
		//如果提醒打开
		if(CheckState){
			weatherAlarmManager.cancel(weatherPi) ;
			datePicker.setNotifiType(NotificationType.weather.getnId()) ;
			datePicker.setNotifiType(weatherPi) ;
			for(int i=0; i<beanList.size(); i++){
				if(beanList.get(i).getId() == NotificationType.weather.getnId()){
					datePicker.setHourAndMinute(beanList.get(i).getHour(), beanList.get(i).getMinute()) ;
					break ;
				}
			}
			datePicker.open() ;
		}else{
			//如果提醒关闭
			weatherAlarmManager.cancel(weatherPi) ;
		}
		
		// Weather changes do not touch tagSet, so no tag update is sent here.
		setOnOff(NotificationType.weather.getnId(), CheckState) ;
	}

	//保活提醒
	public void OnChangedMovable(String strName, boolean CheckState) {
		// Keep-alive sets no alarm; it only adds or removes its push tag before the tags are sent.
		if(CheckState){
			tagSet.add(NotificationType.alive.getLabel()) ;
		}else{
			//如果提醒关闭
			tagSet.remove(NotificationType.alive.getLabel()) ;
		}
		
		setOnOff(NotificationType.alive.getnId(), CheckState) ;
		
		//推送提醒
		JPushInterface.setAliasAndTags(this.getApplicationContext(), null, tagSet);
	}

	//设置开关
	private void setOnOff(int _notifiId, boolean _on){
		// Only the first bean with the id is updated; the stored values are the strings "on" and
		// "off" that initMainData compares against.
		for(int i=0; i<beanList.size(); i++){
			if(beanList.get(i).getId() == _notifiId){
				beanList.get(i).setSwitchs(_on ? "on" : "off") ;
				break ;
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Saves before finishing so the switch and time changes are written.
		if(v == backBtn){
			saveCostom() ;
			finish() ;
		}
	}

	//返回
	public class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Writes the settings before closing, the same as the back-key path.
			saveCostom() ;
			finish();
		}

	}
	
	//序列化list
	private void saveCostom(){
		// Writes one JSON object per bean, in list order, with the keys id, name, label, hour,
		// minute and switchs, and replaces the file's contents with the array. On a JSONException
		// nothing is written and the error is only printed.
		try{
			JSONArray jArray = new JSONArray() ;
			for(int i=0; i<beanList.size(); i++){
				JSONObject tempJect = new JSONObject() ;
				NotificationBean bean = beanList.get(i) ;
				tempJect.put("id", bean.getId()) ;
				tempJect.put("name", bean.getName()) ;
				tempJect.put("label", bean.getLabel()) ;
				tempJect.put("hour", bean.getHour()) ;
				tempJect.put("minute", bean.getMinute()) ;
				tempJect.put("switchs", bean.getSwitchs()) ;
				jArray.put(tempJect) ;
			}
			FileUtils.writeJsonStringFromFiles(TXSetActivity.this, HzHomePageApp.notificationFileName, jArray.toString()) ;
		}catch(JSONException e){
			e.printStackTrace(); 
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Saves only on the first down event of the back key; repeats and the up event are
		// skipped. The event still goes to the superclass, so back closes the activity as usual.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0){
			saveCostom() ;
		}
		return super.dispatchKeyEvent(event);
	}

}
