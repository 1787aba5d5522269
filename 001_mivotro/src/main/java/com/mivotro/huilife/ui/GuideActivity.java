/*
 * Splash screen that checks the network, makes sure a phone number is recorded in
 * HzHomePageApp.PHONE_NUMBER, and then opens either the first-run guide or the main screen. With a
 * network, onCreate posts message 1 to the handler after a two-second delay. Message 1 reads the
 * "isFirst" preference and chooses the next activity. Message 0 is a second route to message 1: it
 * downloads indexImgList in parallel and sends message 1 once every download has finished.
 */
package com.mivotro.huilife.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivotro.huilife.R;
import com.mivotro.huilife.utils.BaseActivityConnection;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.LoadImgThread;
import com.mivotro.huilife.utils.ParseJsonCommon;
import com.mivotro.huilife.utils.PhoneState;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GuideActivity extends CustomBaseActivity {

	private List<String> indexImgList = null;
	private String phoneNumber = null;
	private long startTime;
	
	/**
	 * Created as a field on the main thread, so both message branches run there and may touch the
	 * views and start activities.
	 */
	private Handler handler = new Handler() {
		private List<Future<Integer>> futureList = null;
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (indexImgList != null && indexImgList.size() > 0) {
					startTime = System.currentTimeMillis();
					// The pool size follows the CPU count: with 4 cores, 4 images load at once and
					// the rest wait in the queue.
					int maxPool = Runtime.getRuntime().availableProcessors();
					final ExecutorService executorService = Executors.newFixedThreadPool(maxPool);
					futureList = new ArrayList<Future<Integer>>();
					for (int i = 0; i < indexImgList.size(); i++) {
						// Each task gets one image URL and the shared "img" folder under
						// HzHomePageApp.cacheFileDir.
						LoadImgThread loadImgThread = new LoadImgThread(indexImgList.get(i),HzHomePageApp.cacheFileDir + "/img");
						futureList.add(executorService.submit(loadImgThread));
					}
					// A separate thread does the waiting so that the main thread is never blocked
					// while the downloads run.
					new Thread() {
						int currentNum = 0;

						public void run() {
							while (currentNum < indexImgList.size()) {
								// The count is rebuilt on every pass. isDone is also true for a
								// task that failed or was cancelled, so a failed image still
								// counts. For example, with 5 images and 3 done after the first 2
								// s sleep, the loop runs again until all 5 report done.
								currentNum = 0;
								SystemClock.sleep(2000);
								for (int i = 0; i < futureList.size(); i++) {
									if (futureList.get(i).isDone()) {
										currentNum++;
									}
								}
							}
							// Stops the pool from taking new work, then moves on through message
							// 1.
							executorService.shutdown();
							handler.sendEmptyMessage(1);
						}
					}.start();
				} else {
					Toast.makeText(GuideActivity.this, "数据加载失败!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 1) {
				SharedPreferences sp = getSharedPreferences("data.xml",Context.MODE_PRIVATE);
				// On a fresh install the key is absent and defaults to true. It is written as
				// false before leaving, so NewGuideActivity is chosen only on that first run.
				boolean isFirst = sp.getBoolean("isFirst", true);
				Intent intent = new Intent();
				if (isFirst) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isFirst", false);
					editor.commit();
					intent.setClass(GuideActivity.this, NewGuideActivity.class);
				} else {
					intent.setClass(GuideActivity.this, MainActivity.class);
				}
				long intervalTime = System.currentTimeMillis() - startTime;
				if(intervalTime < 2000){
					SystemClock.sleep(intervalTime);
				}
				startActivity(intent);
				// Closing the splash keeps the back key on the next screen from returning here.
				GuideActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide);

		// Without a network only the dialog is shown and no navigation message is posted.
		if (!BaseActivityConnection.checkNetWorkStatus(this)) {
			BaseActivityConnection.showNoNetWorkDialog(GuideActivity.this);
		} else {
			phoneNumber = PhoneState.getPhoneNumber(this);
			HzHomePageApp.PHONE_NUMBER = phoneNumber;
			// A missing number may arrive as null, as blank text or as the literal text "null",
			// and all three trigger the lookup over the network.
			if(phoneNumber == null || phoneNumber.trim().equals("") || phoneNumber.trim().toLowerCase().equals("null")){
				Thread getPhoneThread = new Thread(){
					public void run(){
						String temp = HttpConBase.getStringFromGet("http://wap.example/getmobile/");
						phoneNumber = ParseJsonCommon.parseJsonToString(temp);
						HzHomePageApp.PHONE_NUMBER = phoneNumber;
					}
				};
				// As a daemon it does not keep the process alive. HzHomePageApp.PHONE_NUMBER is set
				// whenever the reply arrives, which may be after this screen has closed.
				getPhoneThread.setDaemon(true);
				getPhoneThread.start();
			}
			
			
			// The delayed message 1 reaches the handler about two seconds later, on the main
			// thread.
			new Thread() {
				public void run() {
					handler.sendEmptyMessageDelayed(1, 2000);
				}
			}.start();
		}
	}
}
