/*
 * Shows an introduction page fetched from the server and lets the user append follow-on pages with
 * the more button. initView sets up the views, opens a progress dialog and starts
 * loanDetailThread. That thread requests action getXiXiIntro, stores the title, content and
 * next-page address in paramMap, and posts message 1. Each more click starts MoreDetailThread,
 * which requests action getDetail for the stored next-page address, appends the returned content
 * and posts message 2. detailHandler closes the dialog and, by message code, shows a failure
 * toast, renders the first page, or hides the more button and re-renders the grown content.
 */
package com.mivotro.hangzhou.ui.xixi;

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
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.weiget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*   生态西溪  介绍   */
public class XiXiIntroActivity extends Activity implements View.OnClickListener {
	private Button backBtn; 								//   返回
	private Button moreBtn = null;    						//   点击更多
	private TextView titleTxt = null;						//   标题
	private MarqueeTextView loanTitleTxt = null;     		//   详细页标题
	private WebView loanContentWeb = null;					//   详细主体内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_loan_info_detail);
		initView();
	}
	/** 相同代码,无法抽取,这里是供$友盟$统计时长 **/	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    
	}

	/** 相同代码,无法抽取,这里是供$友盟$统计时长 **/	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	/**   初始化控件触发事件   */
	private void initView() {
		Intent intent = getIntent();
		//  初始化控件实例
		backBtn = (Button) findViewById(R.id.back_btn);
		moreBtn = (Button) findViewById(R.id.loan_more_btn);
		titleTxt = (TextView) findViewById(R.id.apptitle_txt);				//   标题
		titleTxt.setText(intent.getStringExtra("app_title"));
		
		//  初始化触发事件
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		
		loanTitleTxt = (MarqueeTextView)findViewById(R.id.loan_title_txt);
		// Title width is three quarters of the screen, e.g. 720 - 180 = 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HzHomePageApp.screenWidth - (HzHomePageApp.screenWidth / 4 ), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		loanTitleTxt.setLayoutParams(params);
		loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		
		loanContentWeb = (WebView)findViewById(R.id.loan_web_view);
		loanContentWeb.setBackgroundColor(Color.TRANSPARENT);
		// detailHandler closes this dialog for each of its message codes, 0, 1 and 2.
		CustomProgressDialog.createDialog(this, R.string.string_loading);

		// The first load happens only here, so moreContentUrl stays unset in paramMap until this
		// thread succeeds.
		loanDetailThread detailThread = new loanDetailThread();
		detailThread.setDaemon(true);
		detailThread.start();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn) {
			finish();
		} else if ( v == moreBtn ){
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			// The request uses whatever next-page address paramMap holds at the moment the thread
			// runs.
			MoreDetailThread detailThread = new MoreDetailThread();
			detailThread.setDaemon(true);
			detailThread.start();
		}
	}
  
	/**
	 * Shared by both worker threads and detailHandler. Each thread writes title, content and
	 * moreContentUrl before it posts its message, and the handler reads them on the main thread.
	 */
	private Map<String,String> paramMap = new HashMap<String, String>();
 	/**
 	 * It is built during construction on the main thread, so handleMessage runs there and can
 	 * update views.
 	 */
 	private Handler detailHandler = new Handler() {
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			CustomProgressDialog.stopProgressDialog();
 			if( msg.what == 0 ){
 				Toast.makeText(XiXiIntroActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
 			} else if( msg.what == 1 ) {
 				loanTitleTxt.setText(CodeString.getGBKString(paramMap.get("title")));
 				loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(paramMap.get("content")), "text/html", "utf-8", null);
 			} else if( msg.what == 2 ) {
 				moreBtn.setVisibility(View.GONE);
 				loanContentWeb.clearCache(false);
 				loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(paramMap.get("content")), "text/html", "utf-8", null);
 			}
 		}
 	};

	/**	 创建线程请求数据  	 */
	private class loanDetailThread extends Thread {
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/ecoXiXi.jsp";
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("action", "getXiXiIntro");					  		   //   动作
			String temp;
			try {
				temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				jObject.getString("resultMsg");
				// Only "200" stores data. Any other code posts 0 and leaves paramMap unchanged;
				// every put comes after the last lookup that could throw.
				if(code.equals("200")) {
					JSONObject jo = jObject.getJSONObject("resultContent");
					String title = jo.getString("title");
					String content = jo.getString("content");
					String moreContentUrl = jo.getString("moreUrl");
					
 					paramMap.put("title", title);
 					paramMap.put("content", content);
 					paramMap.put("moreContentUrl", moreContentUrl);
 					detailHandler.sendEmptyMessage(1); 
				} else {
					detailHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				detailHandler.sendEmptyMessage(0); 
			}
		}
	}
	/**	 创建线程请求数据  	 */
	private class MoreDetailThread extends Thread {
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/ecoXiXi.jsp";
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("action", "getDetail");					  		   //   动作
			// The stored next-page address passes through CodeString.getGBKString before it is
			// sent as the url parameter.
			params.put("url", CodeString.getGBKString(paramMap.get("moreContentUrl")));
			String temp;
			try {
				temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				jObject.getString("resultMsg");
				if(code.equals("200")) {
					JSONObject jo = jObject.getJSONObject("resultContent");
					String title = jo.getString("title");
					// New content goes after the stored content. For example, intro "A" plus page
					// "B" gives "AB", so message 2 renders everything fetched so far.
					String content = paramMap.get("content") + jo.getString("content");
					String moreContentUrl = jo.getString("moreUrl");
					
 					paramMap.put("title", title);
 					paramMap.put("content", content);
 					paramMap.put("moreContentUrl", moreContentUrl);
 					detailHandler.sendEmptyMessage(2); 
				} else {
					detailHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				detailHandler.sendEmptyMessage(0); 
			}
		}
	}
}
