/*
 * Shows one job item in a WebView. It reads the "value" and "cookieStr" extras and posts a
 * "getDetail" request with them from a background thread. The response code and content are stored
 * in fields, then message 0 goes to a main-thread handler. The handler renders the content as HTML
 * when the code is "200" and shows the content as a toast otherwise. Analytics callbacks run in
 * onCreate, onResume and onPause.
 */
package com.mivotro.hangzhou.ui.easywork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class EasyWorkDetailActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private WebView detailWebView = null;
	private String resultCookie;
	/**
	 * resultCode stays null if the request or parsing fails, which sends the handler to the toast
	 * branch.
	 */
	private String resultMsg,resultCode = null;
	private String resultContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_easywork_detail);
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
		Intent intent = getIntent();
		// Both the entry screen and the list screen supply these two extras.
		final String detail_url = intent.getStringExtra("value");
		final String cookie = intent.getStringExtra("cookieStr");
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		detailWebView = (WebView)findViewById(R.id.easywork_web_view);
		// Transparent so the layout's own background shows behind the page content.
		detailWebView.setBackgroundColor(Color.TRANSPARENT);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_easywork_appTitle);
		CustomProgressDialog.createDialog(EasyWorkDetailActivity.this, R.string.string_loading);
		new Thread(){
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "getDetail");
				params.put("rurl", detail_url);
				params.put("cookieStr", cookie);
				String temp;
				JSONObject jObject = null;
				try {
					// Same endpoint as the entry screen. The "rurl" parameter carries the opaque
					// value taken from the tapped row.
					temp = HttpConBase.getJsonByHttpPost(EasyWorkActivity.easyWorkBaseUrl, params);
					jObject = new JSONObject(temp);
					resultCode = jObject.getString("resultCode");
					resultCookie = jObject.getString("resultCookie");
					resultMsg = jObject.getString("resultMsg");
					resultContent = jObject.getString("resultContent");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request succeeded, so the dialog is always closed.
				handler.sendEmptyMessage(0);
			}
		}.start();
		
	}
	@Override
	public void onClick(View throughView) {
		if(throughView == backBtn){
			this.finish();
		}
	}
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				// The constant-first comparison also handles a null resultCode without throwing.
				if("200".equals(resultCode)){
					// The content goes through CodeString.getGBKString and is then loaded as UTF-8
					// HTML with no base URL.
					detailWebView.loadDataWithBaseURL(null, CodeString.getGBKString(resultContent), "text/html", "utf-8", null);
				}else{
					// On a non-200 response the server's resultContent itself is used as the
					// message text.
					Toast.makeText(EasyWorkDetailActivity.this, resultContent, Toast.LENGTH_SHORT).show();
				}
				CustomProgressDialog.stopProgressDialog();
			}
		}
	};
	
	
}
