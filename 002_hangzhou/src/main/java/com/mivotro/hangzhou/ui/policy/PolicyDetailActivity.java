/*
 * Shows one policy item fetched from the server. It reads the content URL, screen title and type
 * id from the launching Intent, then fetches the detail on a background thread, which stores the
 * parsed Policy in a field and signals detailHandler. The handler then fills the title, date and
 * WebView on the main thread. The more button replaces the WebView content with the main and extra
 * content joined together. Lifecycle callbacks report to the analytics agent.
 */
package com.mivotro.hangzhou.ui.policy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.Policy;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.weiget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 详情页面
 */
public class PolicyDetailActivity extends Activity implements View.OnClickListener{

	private Button backBtn;
	private Button moreBtn = null;
	private TextView titleTxt = null;
	/**
	 * 标题
	 */
	private MarqueeTextView policyTitleTxt = null;
	/**
	 * 日期
	 */
	private TextView policyTimeTxt = null;
	/**
	 * 政策详情内容
	 */
	private WebView policyContentWeb = null;
	/**
	 * 政策详情实体类
	 */
	private Policy policy = null;
	/**
	 * 详细地址，用于网络请求
	 */
	private String resultUrl = null;
	/**
	 * 页面来源，根据type值使用不同网络地址，type值由上一activity传递
	 */
	private int typeId = 0;

	
	
	/**
	 * The layout must be set before initView, because initView looks its views up with
	 * findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_policy_detail);
		initView();
	}
	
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
	/**
	 * 初始化view并开启线程请求网络
	 */
	private void initView(){
		Intent mIntent = getIntent();
		// A missing type_id reads as 0, which selects the first endpoint in PolicyDetailThread.
		this.typeId = mIntent.getIntExtra("type_id", 0);
		this.resultUrl = mIntent.getStringExtra("request_url");
		backBtn = (Button) findViewById(R.id.back_btn);
		moreBtn = (Button) findViewById(R.id.policy_more_btn);
		titleTxt = (TextView) findViewById(R.id.apptitle_txt);
		titleTxt.setText(mIntent.getStringExtra("app_title"));
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		
		policyTitleTxt = (MarqueeTextView) findViewById(R.id.policy_title_txt);
		// The title is three quarters of the screen wide and centered. For example, a 720 px
		// screen gives 540 px.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(HzHomePageApp.screenWidth - HzHomePageApp.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.gravity = Gravity.CENTER_HORIZONTAL;
		policyTitleTxt.setLayoutParams(mParams);
		policyTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		policyTimeTxt = (TextView) findViewById(R.id.policy_time_txt);
		policyContentWeb = (WebView) findViewById(R.id.policy_web_view);
		policyContentWeb.setBackgroundColor(Color.TRANSPARENT);
		// detailHandler closes this dialog whichever result arrives.
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		PolicyDetailThread mDetailThread = new PolicyDetailThread();
		mDetailThread.setDaemon(true);
		mDetailThread.start();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == moreBtn && policy != null){
			moreBtn.setVisibility(View.GONE);
			policyContentWeb.clearCache(false);
			policyContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(policy.getContent()+policy.getMoreContent()), "text/html", "utf-8", null);
		}
	}
	/**
	 * 根据请求结果更新界面
	 */
	private Handler detailHandler = new Handler(){
		// The handler is created on the main thread. what 0 means nothing was parsed and shows a
		// toast; what 1 means policy is set and fills the views.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				Toast.makeText(PolicyDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1){
				policyTitleTxt.setText(CodeString.getGBKString(policy.getTitle()));
				policyTimeTxt.setText(policy.getDate());
				policyContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(policy.getContent()), "text/html", "utf-8", null);
			}
		}
	};
	
	/**
	 * 进行网络请求，并将解析结果保存在变量policy中
	 */
	private class PolicyDetailThread extends Thread{
		@Override
		public void run() {
			String baseUrl = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/zhenWu.jsp";
			if(typeId == 0){
				baseUrl = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/zhenWu.jsp";
			}else if(typeId == 1){
				baseUrl = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/jiaoYu.jsp";
			}else if(typeId == 2){
				baseUrl = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/thingGuide.jsp";
			}
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getDetail");
			params.put("requestUrl", resultUrl);
			List<Object> mList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(baseUrl, params), Policy.class);
			if(mList != null && mList.size() > 0){
				policy = (Policy) mList.get(0);
				detailHandler.sendEmptyMessage(1);
			}else{
				detailHandler.sendEmptyMessage(0);
			}
		}
		
	}
	
}
