/*
 * MapActivity counterpart of the base activities, for Baidu map screens: it reports lifecycle
 * events to Umeng analytics and tells the map library that no route is displayed. initCustomButton
 * wires only the home button, which finishes the activity. When a subclass attaches
 * CustomClickListener, a click saves an app name through MyappDBManager.customApp and routes the
 * returned code to customHandle for a toast.
 */
package com.mivotro.hangzhou.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.MapActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: CustomBaseMapViewActivity
 * @Description: MapViewActivity
 * 
 */
public class CustomBaseMapViewActivity extends MapActivity {
	public Button customButton;
	public Button homeBtn;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);//友盟统计异常日志
	}
	
	/**
	 * @Method: initCustomButton
	 * @Description: 初始化主页按钮
	 * @param app
	 */
	public void initCustomButton(String app){
		// Needs a layout with home_btn already set; otherwise setOnClickListener is called on
		// null.
		this.homeBtn = (Button)findViewById(R.id.home_btn);
		
		this.homeBtn.setOnClickListener(new HomeClickListener());
	}
	
	public class CustomClickListener implements View.OnClickListener {
		private String appName;
		
		public CustomClickListener(String name){
			this.appName = name;
		}

		@Override
		public void onClick(View v) {
			try{
				MyappDBManager myappDBManager = new MyappDBManager(CustomBaseMapViewActivity.this);
				int result = myappDBManager.customApp(this.appName);
				// The returned code becomes msg.what; any exception is reported as -1.
				customHandle.sendEmptyMessage(result);
			}catch(Exception e){
				customHandle.sendEmptyMessage(-1);
			}
		}
	}
	
	public Handler customHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String string = "";
			// 0 means already saved, 1 saved and -1 error; other codes show an empty toast.
			if(msg.what == 0){
				string = "您已定制过该应用，无需重复定制!";
			}else if(msg.what == 1){
				string = "定制成功，您可前往收藏查看!";
			}else if(msg.what == -1){
				string = "很遗憾，您的定制出现错误!";
			}
			Toast.makeText(CustomBaseMapViewActivity.this, string, Toast.LENGTH_SHORT).show();
		}
	};
	
	public class HomeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Returning false tells the map library that this screen shows no route.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so Umeng can track each visit to the map screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
