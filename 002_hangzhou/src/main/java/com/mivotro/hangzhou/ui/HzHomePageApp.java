/*
 * Application object that holds process-wide settings in static fields, starts JPush at launch and
 * installs itself as the default handler for uncaught exceptions. Any thread that throws without a
 * catch ends in uncaughtException, which logs the error, shows a toast where it can, starts
 * SplashActivity again and kills the current process.
 */
package com.mivotro.hangzhou.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class HzHomePageApp extends Application implements Thread.UncaughtExceptionHandler {

	public static String cacheFileDir = "/mnt/sdcard/mivotro/hangzhou";// sd卡上的缓存目录
	public static String notificationFileName = "notification.json";// 消息提醒存入的缓存文件

	//首页图片列表
	public static List<String> indexImgsList = new ArrayList<String>();
	
	//自动选择标志
	public static boolean isAutoSelect1 = true;
	public static boolean isAutoSelect2 = true;
	public static String logId = "";
	
	/**
	 * Defaults of 480 by 800 pixels, kept until a caller assigns other values.
	 */
	public static int screenWidth = 480;// 默认屏幕的宽度
	public static int screenHeight = 800;// 默认屏幕的高度
	public static float screenDensityDpiRadio = 1;
	public static float dpiRad = 1;// 屏幕密度(density)
	public static float goldenRadio = 0.58f;
	public static int appIconSize = 38;//首页 应用图标默认 大小
	public static int screenDensityDpi;//記錄當前手机屏幕精度
	
	public static String PHONE_NUMBER;// 本机电话号码
	public static String PHONE_IMEI;// 本机IMEI号码
	
	public static String remaining; // 语音 剩餘額度
	public static String usedFlow;// 已使用流量
	public static String remainNoteNumber;// 剩余短信条数
	
	public boolean isLogon = false;
	
	// 定义LBS服务
	public BMapManager bmapManagerApp = null;
	
	// 用于判定当时状态
	public boolean flag = true;
	public boolean flagWeather = true;
	public boolean flagMovable = true;
	
	// 标识本程序的主界面是否在前台显示
	public boolean states = false;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set in onCreate, before any activity runs, so uncaught exceptions from every thread
		// reach this class.
		Thread.setDefaultUncaughtExceptionHandler(this);//将本应用设为默认的未捕获异常处理器

		// 调试时开启JPush日志，发布时注意关闭
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);// 初始化 JPush
	}

	/**
	 * 当程序中有未被捕获的异常，系统将会自动调用此uncaughtException方法，
	 * 提示用户后重新进入app
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("HzHomePageApp", "Uncaught exception in thread " + thread.getName(), ex);
		// A Toast needs a Looper on the calling thread; a thread without one skips the message
		// instead of throwing again.
		if (Looper.myLooper() != null) {
			Toast.makeText(this, "程序开了点小差~", Toast.LENGTH_SHORT).show();
		}
		
		// 重新进入app
		Intent intent = new Intent(this, SplashActivity.class);
		// NEW_TASK is needed to start an activity from the Application context; CLEAR_TOP drops
		// activities above an existing SplashActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The restart is requested before the process is killed, so the new instance comes up in a
		// fresh process.
		this.startActivity(intent);

		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
