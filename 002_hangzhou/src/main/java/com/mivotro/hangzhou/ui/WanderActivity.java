/*
 * Entry screen for travel features. One button opens the holiday screen directly; the other loads
 * the city's scenic spot list before it opens the ticket screen. Pressing the ticket button shows
 * a progress dialog and starts ScenicsThread, which posts the query and sends the parsed list to
 * scenicsHandler. The handler downloads every spot image on a thread pool and waits on a polling
 * thread until all downloads finish. On message 2 it hides the dialog and passes scenicList to
 * ScenicMainActivity; on failure it hides the dialog and shows a toast.
 */
package com.mivotro.hangzhou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.scenicticket.Scenic;
import com.mivotro.hangzhou.ui.holiday.HolidayMainActivity;
import com.mivotro.hangzhou.ui.scenicticket.ScenicMainActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.LoadImgThread;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 游玩入口界面
 */
public class WanderActivity extends InitHeaderBaseActivity implements android.view.View.OnClickListener{

	private Button wanderBtn; // 旅游预定按钮
	private Button ticketBtn; // 门票预定按钮
	/**
	 * Filled by the handler on message 1 and read on message 2 as the extra passed to the ticket
	 * screen.
	 */
	private List<Scenic> scenicList; // 用于获取景点票价信息数据
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_travel_wander);
		initHeader("游");
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		wanderBtn = (Button) findViewById(R.id.wander_btn);
		ticketBtn = (Button) findViewById(R.id.ticket_btn);
		wanderBtn.setOnClickListener(this);
		ticketBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == wanderBtn) {
			Intent hoildayIntent = new Intent(this, HolidayMainActivity.class);
			startActivity(hoildayIntent);
		} else if (v == ticketBtn) {
			// The dialog stays up until the handler receives message 0 or 2.
			CustomProgressDialog.createDialog(WanderActivity.this, R.string.string_loading);
            ScenicsThread pvt = new ScenicsThread("杭州市", 1);             
            pvt.setDaemon(true);                         
            pvt.start();
		} 
	}
	
	/**
	 * 通过景点接口获取数据
	 */
	private class ScenicsThread extends Thread {
		
		private String cityName = "杭州市";
		private int pageNum = 1;
		
		public ScenicsThread(String _cityName, int _pageNum) {
			cityName = _cityName;
			pageNum = _pageNum;
		}
		
		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action","getViewSpotListByCity"); // 查询景点
			map.put("cityName", cityName);
        	map.put("pageNum", pageNum + "");
			// obtainMessage leaves what at 0, so a reply whose resultCode is not "200" is reported
			// as a failure, the same as an exception.
			Message msg = scenicsHandler.obtainMessage();
			try {
				String temp = HttpConBase.getJsonByHttpPost(ScenicMainActivity.scenicBaseUrl, map);
				JSONObject jsonObject = new JSONObject(temp);
				String resultCode = jsonObject.getString("resultCode");
				if (resultCode.equals("200")) {
					msg.what = 1;
					Bundle bundle = new Bundle();
					// 通过解析服务器返回json数据得到景点集合
			        List<Object> scenicObjectist = ParseJsonCommon.parseJson(temp, Scenic.class);
			        bundle.putSerializable("scenic_list", (Serializable)scenicObjectist);
			        msg.setData(bundle);
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace(); 
			}
			// Sent on every path, so the handler receives either 0 or 1.
			msg.sendToTarget(); // 发送消息到handler
		}
		
	}

	private Handler scenicsHandler = new Handler() {
		
		private List<Future<Integer>> futureList = null; // 图片加载任务结果
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				CustomProgressDialog.stopProgressDialog(); // 停止进度条
				Toast.makeText(WanderActivity.this, "获取服务器数据失败!", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				List<Object> scenicObjectist = (List<Object>) msg.getData().getSerializable("scenic_list");
				
				// One pool thread per available processor; further image downloads wait in the
				// queue.
				int maxPool = Runtime.getRuntime().availableProcessors();
				final ExecutorService executorService = Executors.newFixedThreadPool(maxPool);
				
				scenicList = new ArrayList<Scenic>();
				
				futureList = new ArrayList<Future<Integer>> ();

				for (int i=0; i<scenicObjectist.size(); i=i+1) {
					Scenic scenic = (Scenic) scenicObjectist.get(i);
					scenicList.add(scenic);
					LoadImgThread loadImgThread = new LoadImgThread(CodeString.getGBKString(scenic.getViewSpotImgUrl()), HzHomePageApp.cacheFileDir + "/img");
					// Each download's Future is kept so the watcher thread can count the finished
					// ones.
					futureList.add(executorService.submit(loadImgThread));
				}
			
				Thread thread = new Thread() {
					
					private int currentNum = 0;
					
					@Override
					public void run() {
						if (scenicList != null) {
							// Polls every 300 ms and recounts finished futures from zero on each
							// pass. With 5 spots and 3 done it loops again, and an empty list
							// exits at once.
							while (currentNum < scenicList.size()) {
								currentNum = 0;
								SystemClock.sleep(300); // 300毫秒间隔
								for (int i=0; i<futureList.size(); i++) {
									if (futureList.get(i).isDone()) {
										currentNum++;
									}
								}
							}
							executorService.shutdown(); // 关闭结束线程池
							// Posts back to the handler so the activity is started on the main
							// thread.
							scenicsHandler.sendEmptyMessage(2);
						}
					}
				
				};
				thread.start();
		
			} else if (msg.what == 2) {
				CustomProgressDialog.stopProgressDialog(); // 停止进度条
				Intent scenicIntent = new Intent(WanderActivity.this, ScenicMainActivity.class);
				scenicIntent.putExtra("scenic_list", (Serializable) scenicList);
				startActivity(scenicIntent);
			}
		}
		
	};

	
}
