/*
 * Shows a full-screen splash for at least two seconds while it prepares app state, then opens the
 * next screen. onCreate records the start time, calls init and copies the bundled database. init
 * stores the screen metrics, reads the first-launch flags from the "hzData" preferences, fires
 * background GET requests, resolves the phone number (from the device, or through a gateway
 * request on a worker thread) and posts a message to handler. handler picks the guide or recommend
 * screen, runs the one-time push tag setup and logs the client open. It then waits out the
 * remaining time and starts the next activity.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.mivotro.hangzhou.entity.notification.NotificationBean;
import com.mivotro.hangzhou.ui.notification.AlarmService;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.utils.PhoneState;
import com.mivotro.hangzhou.utils.notification.NotificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SplashActivity extends Activity {

	private static String Tag = "SplashActivity";
	private Intent intent = null; // Intent 对象
	private SharedPreferences sp = null; // 获取shared对象
	private String phoneNumber = null; // 手机号码
	private boolean isFirst = false; // 首次打开程序
	private boolean initTag = false; // 初始化极光标签
	private long startTime; // 记录启动时间
	private long endTime; // 记录结束时间
	/**
	 * Minimum splash duration in milliseconds. init posts its message 500 ms early and handler
	 * sleeps off whatever remains up to this value.
	 */
	private final long totalTime = 2000; // 设定动画时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// umeng错误报告
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onError(this); // 错误统计
		// 友盟统计
		MobclickAgent.onEventBegin(this, "splash_time");
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_splash);
		
		// Taken before init and copyDatabase, so their work counts toward the two-second minimum.
		startTime = System.currentTimeMillis();

		// 初始化APP
		init();
		// 复制数据库
		copyDatabase("hzHomePage.db");
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// Set when the phone number must come from the gateway thread. That thread sends the
		// message itself, so the delayed post at the end is skipped.
		boolean isParseJson = false; // 是否开启线程解析json串
		
		initApp(); // 初始化屏幕宽高数据
		
		sp = getSharedPreferences("hzData", MODE_PRIVATE);
		isFirst = sp.getBoolean("isFirst", true); // 取得配置文件中的first值
		initTag = sp.getBoolean("initTag", false); // 是否初始化过极光标签
		
		// Without a network only the next-screen intent is created; the background requests and
		// the phone lookup are skipped.
		if (NetWork.judgeNetWork(this)) {
			try {
				AccessUrls temp = new AccessUrls("http://portal-a.example/wxcs/hangzhou/wxcs.4.jsp");
				// Each request runs on a daemon thread. Its response is discarded and the splash
				// never waits for it.
				temp.setDaemon(true);
				temp.start(); // 立即启动线程
				
				AccessUrls index = new AccessUrls("http://portal-b.example/3g/index");
				index.setDaemon(true);
				index.start();
				
				temp = new AccessUrls("http://portal-c.example/a/0109z.jsp");
				temp.setDaemon(true);
				temp.start();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(Tag, "访问网站失败!");
			}
			// 取得手机号码
			phoneNumber = PhoneState.getPhoneNumber(this);
			// A null or blank number from the device triggers the gateway lookup.
			if (phoneNumber == null || phoneNumber.trim().equals("")) {
				isParseJson = true;
				// 通过网关获取手机号码
				Thread getPhoneThread = new Thread() {
					public void run() {
						String temp = HttpConBase
								.getStringFromGet("http://mobile-gateway.example/getmobile/");
						phoneNumber = ParseJsonCommon.parseJsonToString(temp);
						if (phoneNumber == null || phoneNumber.trim().equals("")) {
							intent = new Intent(SplashActivity.this, RecommendActivity.class);
						} else {
							inputPhoneToSp();
							intent = new Intent(SplashActivity.this,
									RecommendActivity.class);
						}
						// Sent as soon as the lookup ends, whether or not a number was found.
						// handleMessage then pads the wait to totalTime.
						handler.sendEmptyMessage(0);
					}
				};
				getPhoneThread.setDaemon(true);
				getPhoneThread.start();
			} else {
				intent = new Intent(SplashActivity.this,
						RecommendActivity.class);
				inputPhoneToSp();
			}
		} else {
			intent = new Intent(SplashActivity.this, GateActivity.class);
		}
		if (!isParseJson) {
			handler.sendEmptyMessageDelayed(0, totalTime - 500);
		}
	}

	private class AccessUrls extends Thread {

		private String httpUrl = "";

		public AccessUrls(String url) {
			httpUrl = url;
		}

		public void run() {
			HttpConBase.getStringFromGet(httpUrl);
		}

	}

	/**
	 * 输入手机号码到sp文件
	 */
	private void inputPhoneToSp() {
		try {
			HzHomePageApp.PHONE_NUMBER = phoneNumber;
			Editor editor = sp.edit();
			editor.putString("phoneNumber", phoneNumber);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(Tag, "存储手机号码失败!");
		}
	}

	public void initApp() {
		// 获取窗口分辨率信息
		DisplayMetrics disMetrics = getResources().getDisplayMetrics();
		HzHomePageApp.screenWidth = disMetrics.widthPixels;
		HzHomePageApp.screenHeight = disMetrics.heightPixels;
		HzHomePageApp.screenDensityDpi = disMetrics.densityDpi; // 屏幕分辨率
		// 160 dpi is the baseline density, so a 240 dpi screen gives a ratio of 1.5.
		HzHomePageApp.screenDensityDpiRadio = disMetrics.densityDpi / 160f; // 屏幕密度倍率
	}
	
	/**
	 * 初始化极光标签
	 */
	private void initJpushTags() {
		List<Object> notificationList = NotificationUtils.getNotificationList(this, 
				HzHomePageApp.notificationFileName, NotificationBean.class);
		
		// The LinkedHashSet drops repeated labels while keeping list order.
		Set<String> tags = new LinkedHashSet<String>();
		for (int i=0; i<notificationList.size(); i++) {
			NotificationBean bean = (NotificationBean) notificationList.get(i);
			// Only entries switched "on" that have a non-empty label become tags.
			if (bean.getSwitchs().equals("on") && !bean.getLabel().equals("")) {
				tags.add(bean.getLabel());
			}
		}
		
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tags);
		
		Intent alarmIntent = new Intent(this, AlarmService.class);
		alarmIntent.setAction("com.mivotro.hangzhou.action.ALARM_SERVICE");
		startService(alarmIntent);
	}
	
	/**
	 * 复制数据库到文件目录
	 */
	private void copyDatabase(String databaseName) {
		// The directory comes from the platform database path, so the copy lands where the
		// database API opens it by name.
		String dirPath = getDatabasePath(databaseName).getParent();
		File file = new File(dirPath);

		if (!file.exists()) {
			file.mkdirs();
		}

		String filePath = dirPath + "/" + databaseName;
		File dbFile = new File(filePath);

		// Copies only when no file exists yet, so an existing database is not overwritten on later
		// launches.
		if (!dbFile.exists()) {
			OutputStream out = null;
			try {
				dbFile.createNewFile();
				InputStream in = getResources().getAssets().open(databaseName);
				out = new FileOutputStream(dbFile);
				byte[] buffer = new byte[1024];
				while (true) {
					int temp = in.read(buffer);
					if (temp == -1) {
						break;
					}
					out.write(buffer, 0, temp);
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed copy removes the partial file, so the next launch retries from scratch.
				dbFile.delete();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper. A message sent
	 * from the gateway thread is therefore handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 如果是第一次打开，就启动功能说明画面
			if (isFirst) {
				// setClass replaces the class that init chose, so the destination depends only on
				// isFirst: the guide on first launch, otherwise the recommend screen.
				intent.setClass(SplashActivity.this, GuideActivity.class);
				try {
					Editor editor = sp.edit();
					// Cleared before the guide opens, so later launches skip it.
					editor.putBoolean("isFirst", false);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				intent.setClass(SplashActivity.this, RecommendActivity.class);
			}
			
			// Runs before initJpushTags, which loads the notification list by the same file name.
			FileUtils.copyFiles(SplashActivity.this, HzHomePageApp.notificationFileName, R.raw.notification);
			
			// initTag is read once in init. It is then persisted as true, so this block runs only
			// while the stored flag is still false.
			if (!initTag) { // 进行初始化打开标签
				initJpushTags();
				try {
					Editor editor = sp.edit();
					editor.putBoolean("initTag", true);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// 友盟统计
			MobclickAgent.onEventEnd(SplashActivity.this, "splash_time");
			LogRecord logRecord = new LogRecord();
			HzHomePageApp.PHONE_IMEI = PhoneState.getPhoneIMEI(SplashActivity.this);
			logRecord.openClientLog(HzHomePageApp.PHONE_IMEI, phoneNumber == null ? "" : phoneNumber);
			endTime = System.currentTimeMillis();
			// Pads the wait to totalTime. For example, 1700 ms elapsed gives a 300 ms sleep, and
			// past 2000 ms there is no sleep.
			if (endTime - startTime < totalTime) {
				SystemClock.sleep(totalTime - (endTime - startTime));
			}
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * Returning false without calling super skips the activity's default key handling while the
	 * splash shows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不响应任何按键
		return false;
	}
	
	// 统计时长
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}
	// 统计时长
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
