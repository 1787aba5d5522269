/*
 * Shows a West Lake article in a WebView with a marquee title and a button that loads further
 * pages. MoreDetailThread posts either a cid lookup or a url lookup to the service, stores title,
 * content and the next moreUrl in paramMap, and signals detailHandler with 1 on success or 0 on a
 * non-200 code or any exception. The handler closes the progress dialog, then toasts a not-found
 * message or renders paramMap. Pressing more clears cid and points resultUrl at the stored
 * moreUrl, so each further page is fetched by url and appended to the content already shown.
 */
package com.mivotro.hangzhou.ui.xihu;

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

/**
*	 描述   西湖
*/

public class XiHuDetailActivity extends Activity implements View.OnClickListener{

	private Button backBtn = null;
	private Button moreBtn = null;
	private TextView titleTxt = null;
	private MarqueeTextView loanTitleTxt = null;
	private WebView loanContentWeb = null;
	
	/**
	 * Start from the intent extras; a non-empty cid selects the cid request, otherwise resultUrl
	 * is sent.
	 */
	private String resultUrl,cid = null;
	/**
	 * Written by the worker thread and read by the handler; the content entry keeps growing across
	 * presses of the more button.
	 */
	private Map<String,String> paramMap = new HashMap<String,String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//友盟统计（自动捕获程序未处理的异常）
		MobclickAgent.onError(this);
		
		setContentView(R.layout.layout_loan_info_detail);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();  
		MobclickAgent.onResume(XiHuDetailActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(XiHuDetailActivity.this);
	}
	
	private void initView(){
		Intent intent = getIntent();
		resultUrl = intent.getStringExtra("resultUrl");
		cid = intent.getStringExtra("cid");
		backBtn = (Button)findViewById(R.id.back_btn);
		moreBtn = (Button)findViewById(R.id.loan_more_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		titleTxt.setText(intent.getStringExtra("app_title"));
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		
		loanTitleTxt = (MarqueeTextView)findViewById(R.id.loan_title_txt);
		// The title width is three quarters of the screen: for a width of 720 it is 720 - 180 =
		// 540 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HzHomePageApp.screenWidth - HzHomePageApp.screenWidth/4,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
        loanTitleTxt.setLayoutParams(params);
        loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		loanContentWeb = (WebView)findViewById(R.id.loan_web_view);
		loanContentWeb.setBackgroundColor(Color.TRANSPARENT);  
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		MoreDetailThread detailThread = new MoreDetailThread();
		detailThread.setDaemon(true);
		detailThread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == moreBtn){
			CustomProgressDialog.createDialog(XiHuDetailActivity.this, R.string.string_loading);
			// Clearing cid forces the url branch in the thread and, in the handler, keeps the
			// title visible.
			cid = null;
			resultUrl = paramMap.get("moreContentUrl");
			MoreDetailThread detailThread = new MoreDetailThread();
			detailThread.setDaemon(true);
			detailThread.start();
		}
	}
	
	private Handler detailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				Toast.makeText(XiHuDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1){
				// Only an empty-string moreUrl hides the button, and nothing here shows it again
				// for later loads.
				if("".equals(paramMap.get("moreContentUrl"))){
					moreBtn.setVisibility(View.GONE);
				}
				
				loanTitleTxt.setText(CodeString.getGBKString(paramMap.get("title")));
				// The title is hidden on cid loads only.
				if(cid != null && !"".equals(cid)){
					loanTitleTxt.setVisibility(View.GONE);
				}
				// The whole accumulated content is reloaded each time, not just the newly fetched
				// part.
				loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(paramMap.get("content")), "text/html", "utf-8", null);
			}
		}
		
	};
	
	private class MoreDetailThread extends Thread{
		@Override
		public void run() {
			String url = "http://service.example/appWebServer/hangzhouzhuye/westLake.jsp";
			HashMap<String,String> params = new HashMap<String,String>();
			
			if(cid != null && !"".equals(cid)){
				params.put("action", "getXiHuWenDetail");
				params.put("cid", cid);
			}else{
				params.put("action", "getDetail");
				params.put("url", resultUrl);
			}
			
			try{
				String temp = HttpConBase.getJsonByHttpPost(url,params);
				JSONObject jObject=new JSONObject(temp);

				String code = jObject.getString("resultCode");
				jObject.getString("resultMsg");
				if(code.equals("200")){
					JSONObject jo = jObject.getJSONObject("resultContent");
					
					//标题
					String title = jo.getString("title");
					//内容
					String content = null;
					// Appends to earlier content: after a first page A and a more page B, content
					// becomes A followed by B.
					if(paramMap.get("content") != null){
						content = paramMap.get("content")+jo.getString("content");
					}else{
						content = jo.getString("content");
					}
					//更多
					String moreContentUrl = jo.getString("moreUrl");
					
					paramMap.put("title", title);
					paramMap.put("content", content);
					paramMap.put("moreContentUrl", moreContentUrl);
					detailHandler.sendEmptyMessage(1);
				}else{
					// Non-200 codes and exceptions both end in message 0, so the dialog is closed
					// on every outcome.
					detailHandler.sendEmptyMessage(0);
				}
			}catch(Exception e){
				detailHandler.sendEmptyMessage(0);
			}
		}
	}
	
}
