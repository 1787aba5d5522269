/*
 * Shows one article's title and HTML body, fetched from the server, and appends the following page
 * each time the more button is pressed. initView reads the request address from the resultUrl
 * extra, sets up the views, opens a progress dialog and starts MoreDetailThread. The thread posts
 * action getDetail with that address. It then stores the title, the accumulated content and the
 * next-page address in paramMap and signals detailHandler. The handler closes the dialog and
 * either shows a failure toast (message 0) or renders the map (message 1). A more click replaces
 * resultUrl with the stored next-page address and runs the same thread again.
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

/*   生态西溪  详细信息   */
public class XiXiDetailActivity extends Activity implements View.OnClickListener {
	private Button backBtn; 								//   返回
	private Button moreBtn = null;    						//   点击更多
	private TextView titleTxt = null;						//   标题
	private MarqueeTextView loanTitleTxt = null;     		//   详细页标题
	private WebView loanContentWeb = null;					//   详细主体内容
	/**
	 * Sent as the url parameter. It is first set from the intent, then replaced by the stored
	 * moreContentUrl on each more click.
	 */
	private String resultUrl = null;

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
		resultUrl = intent.getStringExtra("resultUrl");
		//  初始化控件实例
		backBtn = (Button) findViewById(R.id.back_btn);
		moreBtn = (Button) findViewById(R.id.loan_more_btn);
		titleTxt = (TextView) findViewById(R.id.apptitle_txt);				//   标题
		titleTxt.setText(intent.getStringExtra("app_title"));
		
		//  初始化触发事件
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		
		loanTitleTxt = (MarqueeTextView)findViewById(R.id.loan_title_txt);
		// Title width is three quarters of the screen, e.g. 480 - 480/4 = 360.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HzHomePageApp.screenWidth - (HzHomePageApp.screenWidth / 4 ), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		loanTitleTxt.setLayoutParams(params);
		loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		
		loanContentWeb = (WebView)findViewById(R.id.loan_web_view);
		loanContentWeb.setBackgroundColor(Color.TRANSPARENT);
		// detailHandler closes this dialog when the thread reports back, on success and on failure
		// alike.
		CustomProgressDialog.createDialog(this, R.string.string_loading);

		MoreDetailThread detailThread = new MoreDetailThread();
		// Daemon status keeps this worker from holding the process open on its own.
		detailThread.setDaemon(true);
		detailThread.start();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn) {
			finish();
		} else if ( v == moreBtn ){
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			// The next request goes to the address from the last successful response. Before any
			// success the map is empty and this reads null.
			resultUrl = paramMap.get("moreContentUrl");
			MoreDetailThread detailThread = new MoreDetailThread();
			detailThread.setDaemon(true);
			detailThread.start();
		}
	}
  
	/**
	 * Shared by the worker and detailHandler. The thread writes title, content and moreContentUrl
	 * before it sends message 1, and the handler reads them afterwards on the main thread.
	 */
	private Map<String,String> paramMap = new HashMap<String, String>();
 	/**
 	 * It is built while the activity is constructed on the main thread, so handleMessage runs
 	 * there and may update views directly.
 	 */
 	private Handler detailHandler = new Handler() {
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			CustomProgressDialog.stopProgressDialog();
 			if( msg.what == 0 ){
 				Toast.makeText(XiXiDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
 			} else if( msg.what == 1 ) {
 				// An empty next-page address means no further page, so the more button goes away.
 				// A null address fails this check and leaves the button visible.
 				if("".equals(paramMap.get("moreContentUrl"))){
 					moreBtn.setVisibility(View.GONE);
 				}
 				// Stored title and content both pass through CodeString.getGBKString before they
 				// reach the views.
 				loanTitleTxt.setText(CodeString.getGBKString(paramMap.get("title")));
 				loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(paramMap.get("content")), "text/html", "utf-8", null);
 			}
 		}
 	};

	/**	 创建线程请求数据  	 */
	private class MoreDetailThread extends Thread {
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/ecoXiXi.jsp";
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("action", "getDetail");					  		   //   动作
			params.put("url", resultUrl);
			String temp;
			try {
				temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				jObject.getString("resultMsg");
				// Only resultCode "200" posts fresh data. Any other code posts the failure message.
				if(code.equals("200")) {
					JSONObject jo = jObject.getJSONObject("resultContent");
					String title = jo.getString("title");
					String content;
					// Each successful page is appended to the stored content. For example, page
					// "A" followed by page "B" gives "AB", and the handler renders the whole text.
					// The first fetch finds nothing stored and keeps the page as it is.
					if(paramMap.get("content") != null) {
						content = paramMap.get("content") + jo.getString("content");
					}else {
						content = jo.getString("content");
					}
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
}
