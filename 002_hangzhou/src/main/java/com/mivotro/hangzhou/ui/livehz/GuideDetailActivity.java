/*
 * Shows one housing-guide article from the server in a WebView. initView wires the back button,
 * opens a loading dialog and starts GuideDetailThread. That thread posts the detail_url extra with
 * action getGouFangZiXunDetail, stores resultMsg and, only for resultCode "200", resultContent in
 * fields, then sends message 0. The handler either toasts the message or renders the HTML, and
 * closes the dialog in every case.
 */
package com.mivotro.hangzhou.ui.livehz;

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

/**
 * @annotation  购房资讯指南 详情类
 * 
 * 
 */

public class GuideDetailActivity extends Activity implements View.OnClickListener{

	private Button backBtn = null;//返回按钮
	private TextView appTitleTxt = null;
	
	private WebView   contentWebView   = null;
	
	private Intent intent = null;
	private String resultMsg;
	private String resultContent = null ;
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there; the
	 * worker thread hands over its results only through the resultMsg and resultContent fields.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);						
			if(msg.what == 0){				
				// 内容为空时提示服务器信息，没有读到信息时提示加载失败
				if(resultContent == null || resultContent.trim().equals("")){
					// On failure resultMsg holds either the server's message or the
					// loading-failure string set in the thread's catch block.
					Toast.makeText(GuideDetailActivity.this,resultMsg , Toast.LENGTH_SHORT).show();
				}else{					
					// The content goes through CodeString.getGBKString and is trimmed before it is
					// loaded as HTML.
					contentWebView.loadDataWithBaseURL(null, CodeString.getGBKString(resultContent).trim(), "text/html", "utf-8", null);
				}
			}			
			// Closes the dialog opened in initView whatever the outcome, including an empty
			// result.
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_pair_detail);
		initView();
	}
	
	//重载
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	private void initView(){
		intent = getIntent();
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);		
		backBtn.setOnClickListener(this);
		
		appTitleTxt.setText(R.string.string_livehz_appTitle);
		
		contentWebView = (WebView)findViewById(R.id.pair_web_view);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		
		CustomProgressDialog.createDialog(GuideDetailActivity.this,R.string.string_loading);
		new GuideDetailThread().start();
	}	
		
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}		
	}
	
	private class GuideDetailThread extends Thread{
		public GuideDetailThread() {
			super();
		}
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "getGouFangZiXunDetail");
			// intent is assigned in initView before this thread starts, so the extra is already
			// readable here.
			map.put("url", intent.getStringExtra("detail_url"));
			
			JSONObject jObject = null;
			String temp = null;
			String code = null;
			try {
				temp = HttpConBase.getJsonByHttpPost(LiveHzMainActivity.LiveHzBaseUrl, map);				
				jObject = new JSONObject(temp);
				code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				if(code.equals("200")){
					// Any code other than "200" leaves resultContent null, so the handler shows
					// resultMsg instead.
					resultContent = jObject.getString("resultContent");
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
				// Keeps the server's message if parsing got that far before throwing, and
				// otherwise falls back to the localized failure text.
				if(resultMsg == null){
					resultMsg = getString(R.string.string_loading_fail);
				}
			}
			// Sent on success and on failure alike, so the loading dialog is always dismissed.
			handler.sendEmptyMessage(0);
		}		
	}

}
