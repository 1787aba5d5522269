/*
 * Shows one street's detail page as HTML in a WebView. onCreate reads a detail id and/or URL from
 * the Intent. initView lays out the title bar, shows a progress dialog and starts a daemon thread
 * that POSTs the lookup to the server. The thread stores the returned HTML in resultContent and
 * signals detailHandler, which closes the dialog and then either renders the HTML or shows a
 * not-found toast. Umeng analytics calls are tied to create, resume and pause.
 */
package com.mivotro.hangzhou.ui.street;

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

import org.json.JSONObject;

public class StreetDetailActivity extends Activity implements View.OnClickListener{

	private Button backBtn;
	private Button moreBtn=null;
	private TextView titleTxt=null;
	
	private MarqueeTextView loanTitleTxt=null;
	private WebView loanContentWeb=null;
	
	/**
	 * Written by the background thread before it sends message 1, and read by the handler on the
	 * main thread only when that message arrives.
	 */
	private String resultContent="";	
	
	private String detailId="";
	private String detailUrl="";
	
 
	
	/**
	 * Message 1 means the server replied with code 200 and resultContent holds the page. Message 0
	 * covers every other reply and any exception in the request or the JSON parsing.
	 */
	private Handler detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 // The dialog is closed before the branch, so it goes away on both success and
			 // failure.
			 CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				Toast.makeText(StreetDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1){
				 
				 loanContentWeb.clearCache(false);
				 // The HTML is passed as a string with a null base URL and a utf-8 encoding hint,
				 // after the CodeString conversion of the trimmed content.
				 loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(resultContent.trim()), "text/html", "utf-8", null);				 
			}

		}
	};	
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError( this );
		setContentView(R.layout.layout_loan_info_detail);
		
		detailId=getIntent().getStringExtra("detailId");
		detailUrl=getIntent().getStringExtra("detailUrl");
		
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
	
	private void initView(){
		Intent intent = this.getIntent();
		backBtn = (Button)this.findViewById(R.id.back_btn);
		moreBtn = (Button)this.findViewById(R.id.loan_more_btn);
		moreBtn.setVisibility(View.GONE);
		
		titleTxt = (TextView)this.findViewById(R.id.apptitle_txt);
		titleTxt.setText(intent.getStringExtra("app_title"));
		
		backBtn.setOnClickListener(this);
		
		loanTitleTxt = (MarqueeTextView)this.findViewById(R.id.loan_title_txt);
		// The title takes the screen width minus a quarter of it, using integer division. For
		// example, a 720-pixel screen gives 720 - 180 = 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				HzHomePageApp.screenWidth-HzHomePageApp.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		loanTitleTxt.setLayoutParams(params);		
		loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		loanTitleTxt.setVisibility(View.GONE);
		
		loanContentWeb = (WebView)findViewById(R.id.loan_web_view);		 
		loanContentWeb.setBackgroundColor(Color.TRANSPARENT);
		
		//根据id或url获取详细信息
		CustomProgressDialog.createDialog(StreetDetailActivity.this,R.string.string_loading);
		loanDetailThread detailThread = new loanDetailThread();
		detailThread.setDaemon(true);
		detailThread.start();

	}

	@Override
	public void onClick(View view) {
		if(view == backBtn){
			finish();
		}
		
	}
	
	
	private class loanDetailThread extends Thread{
		public void run() {
		String url = "http://wap.cityguide.example/appWebServer/hangzhouzhuye/teSeStreet.jsp";

			HashMap<String, String> map = new HashMap<String, String>();
			// An empty or null id adds nothing to the request map.
			if (!"".equals(detailId) && detailId!=null) {
				map.put("action", "getDetailById");
				map.put("detailId", detailId);
			}			
						
			// When both an id and a URL are present, this block runs second and overwrites action
			// with the by-URL lookup, while detailId stays in the map.
			if (!"".equals(detailUrl) && detailUrl!=null) {
				map.put("action", "getDetailByUrl");
				map.put("detailUrl", CodeString.getGBKString(detailUrl));
			}
						
			String temp ="";
			try {			
				temp = HttpConBase.getJsonByHttpPost(url, map);
				JSONObject jObject = new JSONObject(temp);							
				String code = jObject.getString("resultCode");
				// resultMsg is read but not kept, so a reply without it throws and is reported as
				// message 0.
				jObject.getString("resultMsg");
				if (code.equals("200")) {
				 	resultContent = jObject.getString("resultContent");
					detailHandler.sendEmptyMessage(1);
				}else{
					detailHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {							
				detailHandler.sendEmptyMessage(0);
			}
		
		}
	}
}
