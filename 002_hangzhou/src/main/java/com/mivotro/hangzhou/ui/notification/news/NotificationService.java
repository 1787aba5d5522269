/*
 * Posts the first pushed headline as a status-bar notification. Each start command launches
 * NewsGettingThread, which fetches the list and sends message 0. The handler then starts
 * MessageThread with the first item, and MessageThread fills in and posts the notification. It
 * sends message 1 so the handler calls stopSelf. The notification, its manager and the pending
 * intent that opens SplashActivity are built once in onCreate.
 */
package com.mivotro.hangzhou.ui.notification.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mivotro.hangzhou.entity.NewsOfRec;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.SplashActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 新闻头条通知栏
 *
 */
public class NotificationService extends Service {
	private List<Object> newsList;
	private NewsGettingThread newsThread = null;
	
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	
	/**
	 * A fixed ID, so each new headline replaces the previous one rather than stacking; the weather
	 * service uses 1002, so the two never collide.
	 */
	private int messageNotificationID = 1001;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;
	
	/**
	 * Bound to the creating thread's looper, so stopSelf runs there instead of on a worker thread.
	 */
	private Handler getNewsHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (newsList != null && newsList.size()!=0) {
					// Only the first item is shown; the cast relies on parseJson having produced
					// NewsOfRec objects.
					new MessageThread((NewsOfRec)newsList.get(0)).start();
				}
			} else if (msg.what == 1) {
				stopSelf();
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
		// The notification fields are built only when the network check passes; otherwise they
		// stay null, and a later MessageThread fails inside its try and posts nothing.
		if (NetWork.checkNetWorkStatus(this)) {
			messageNotification = new Notification();                              // 实例化通知栏
			messageNotification.icon = R.drawable.icon;                            // 设置通知图标
			messageNotification.tickerText = "新闻头条";                              // 状态栏显示的通知文本提示
			messageNotification.defaults = Notification.DEFAULT_SOUND;             // 声音默认
			messageNotification.flags = Notification.FLAG_AUTO_CANCEL;              // 点击后自动清除通知
			messageNotificationManager = (NotificationManager) getSystemService("notification");  // 通知管理器
			messageIntent = new Intent(this, SplashActivity.class); 
			// Request code 0 with no flags; tapping the notification opens SplashActivity.
			messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);          // 点击该通知后要跳转的Activity 
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Each start command runs a fresh fetch, so repeated starts fetch the headlines again.
		newsThread = new NewsGettingThread();
		newsThread.start();
		super.onStart(intent, startId);
	}
	
	
	/**
	 * 获取新闻数据
	 *
	 */
	private class NewsGettingThread extends Thread {
		public void run() {
			String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/home1.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "getPushNews");
			try {
				// Posts action=getPushNews; message 0 follows a successful parse, and message 2
				// follows any exception.
				newsList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, param), NewsOfRec.class);
				getNewsHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				getNewsHandler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 新闻通知
	 *
	 */
	private class MessageThread extends Thread {
		private NewsOfRec newsTemp;
		
		public MessageThread(NewsOfRec _news) {
			newsTemp = _news;
		}

		@Override
		public void run() {
			try {
				// Title and summary pass through CodeString.getGBKString before being shown.
				messageNotification.tickerText = "智慧杭州 " + CodeString.getGBKString(newsTemp.getNewsTitle());
				messageNotification.setLatestEventInfo(NotificationService.this, CodeString.getGBKString(newsTemp.getNewsTitle()), CodeString.getGBKString(newsTemp.getNewsSummary()), messagePendingIntent);
				messageNotificationManager.notify(messageNotificationID, messageNotification);
				// Sent only after notify succeeds; if an exception occurs first, the service is
				// not asked to stop.
				getNewsHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
	}
}
