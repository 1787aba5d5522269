/*
 * Base activity that gives subclasses a title bar whose back and home buttons both close the
 * screen, and a listener that saves a named app through MyappDBManager and reports the result as a
 * toast. The listener sends the returned code to customHandle: 0 means already saved, 1 means
 * saved, and any exception is sent as -1. The create, resume and pause lifecycle steps are each
 * passed to MobclickAgent for analytics.
 */
package com.mivotro.hangzhou.common.baseactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义标题栏应用基类
 */
public class CustomBaseActivity extends Activity{

	public TextView appTitleTxt;
	public Button backBtn,homeBtn,customButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
	}
	
	/**
	 * 初始化标题内容
	 * @param activityName 界面名称
	 */
	public void initHeader(String activityName,String appTitle){
		// Call only after setContentView with a layout holding appTitle_txt, home_btn and
		// back_btn; otherwise these lookups return null and the calls below throw.
		appTitleTxt = (TextView) findViewById(R.id.appTitle_txt);
		appTitleTxt.setText(appTitle == null?"":appTitle);
		homeBtn = (Button) findViewById(R.id.home_btn);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new HomeClickListener());
		homeBtn.setOnClickListener(new HomeClickListener());
	}
	
	public class HomeClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public class CustomClickListener implements OnClickListener {
		private String appName;

		public CustomClickListener(String name) {
			appName = name;
		}

		@Override
		public void onClick(View view) {
			try {
				MyappDBManager myappDBManager = new MyappDBManager(CustomBaseActivity.this);
				int code = myappDBManager.customApp(appName);
				customHandle.sendEmptyMessage(code);
			} catch (Exception e) {
				customHandle.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper and shows
	 * its toasts there; a code other than 0, 1 or -1 leaves the text empty and still shows a blank
	 * toast.
	 */
	public Handler customHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String text = "";
			if (msg.what == 0) {
				text = "您已定制过该应用，无需重复定制!";
			}else if (msg.what == 1) {
				text = "定制成功，您可前往收藏查看!";
			} else if(msg.what == -1){
				text = "很遗憾，您的定制出现错误!";
			}
			Toast.makeText(CustomBaseActivity.this, text, Toast.LENGTH_SHORT).show();
		}

	};
	
	/**
	 * 统计模块
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
