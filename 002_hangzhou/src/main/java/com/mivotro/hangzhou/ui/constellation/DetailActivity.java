/*
 * Shows one paged zodiac article in a WebView. The URL from the "url" extra is posted with
 * action=getDetail to ConstellationActivity's endpoint on a worker thread. Each successful reply
 * sets the title, appends its content to contentStr and stores the next page's URL in moreUrl. The
 * more button repeats the request with that URL, and the handler redraws the whole accumulated
 * content, hiding the button once no next URL remains. The worker writes moreUrl, titleStr,
 * contentStr and resultMsg, and the handler reads them only after the worker's message arrives.
 */
package com.mivotro.hangzhou.ui.constellation;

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

/***
 *星座详细展示 
 *@ClassName: DetailActivity 
 *
 */

public class DetailActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn=null;
	private TextView appTitleTxt=null;
	private MarqueeTextView titleTxt=null;
	private WebView contentWebView=null;
	private Button moreBtn=null;
	private String moreUrl;
	private String titleStr;
	/**
	 * Accumulates the HTML of every page loaded so far. An empty value means no page has loaded
	 * yet, which the worker and handler use to tell a first-load failure from a later one.
	 */
	private String contentStr="";
	private String resultMsg;
	private String resultCookie=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_detail);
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
		moreUrl = intent.getStringExtra("url");		
		backBtn=(Button) findViewById(R.id.back_btn);
		appTitleTxt=(TextView) findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(intent.getStringExtra("detail_Title"));
		titleTxt=(MarqueeTextView) findViewById(R.id.title_txt);
		moreBtn=(Button) findViewById(R.id.more_btn);
		contentWebView=(WebView) findViewById(R.id.content_web_view);
		moreBtn.setOnClickListener(this);
		// The title is three quarters of the screen wide and centred. On a 480-pixel screen that
		// is 480 - 120 = 360.
		LinearLayout.LayoutParams pm2= new LinearLayout.LayoutParams(HzHomePageApp.screenWidth-HzHomePageApp.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		pm2.gravity=Gravity.CENTER_HORIZONTAL;
		titleTxt.setLayoutParams(pm2);
		titleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);//0是透明 背景色
		CustomProgressDialog.createDialog(DetailActivity.this,R.string.string_loading);
		new DetailThread().start();
	}
	
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}else if(v==moreBtn){
			CustomProgressDialog.createDialog(DetailActivity.this,R.string.string_loading);
			new DetailThread().start();
		}
	}
	
	private class DetailThread extends Thread{
		@Override
		public void run() {
			String temp=null;
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("action", "getDetail");
			params.put("url",moreUrl);
			//根据参数去请求获取具体的内容
			String requestUrl=moreUrl;
			boolean ok=false;
			// Both fields are cleared before each request, so a failed call cannot leave the
			// previous page's message or next URL behind. The URL being fetched survives in
			// requestUrl.
			resultMsg=null;
			moreUrl=null;
			try {
					temp = HttpConBase.getJsonByHttpPost(ConstellationActivity.conBaseUrl, params);
					JSONObject jObject=new JSONObject(temp);
					String code = jObject.getString("resultCode");
					resultMsg = jObject.getString("resultMsg");
					resultCookie = jObject.getString("resultCookie");
					// Any other resultCode leaves ok false, as does an exception at any step
					// above.
					if(code.equals("200")){
						JSONObject object=jObject.getJSONObject("resultContent");
						titleStr=object.getString("title");
						moreUrl=object.getString("moreUrl");
						contentStr=contentStr+object.getString("content");
						ok=true;
					}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Example: page one loads with content A and next URL u2. A later tap on more fails,
			// so ok is false while contentStr is A, and message 1 is sent. If the very first
			// request fails, contentStr is still empty, so message 0 goes out with moreUrl null.
			if(!ok&&!contentStr.equals("")){
				// A later page failed: keep its URL so the more button can retry it.
				moreUrl=requestUrl;
				detailHandler.sendEmptyMessage(1);
			}else{
				detailHandler.sendEmptyMessage(0);
			}
		}
	}
		
	private Handler detailHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CustomProgressDialog.stopProgressDialog();
				if(msg.what==0){
					// All three are empty only when nothing has ever loaded, so the button is
					// hidden and the server's message shown. Otherwise the full accumulated
					// content is reloaded after conversion by CodeString.getGBKString.
					if(titleStr==null&&moreUrl==null&&contentStr.equals("")){
						moreBtn.setVisibility(View.GONE);
						Toast.makeText(DetailActivity.this, resultMsg, Toast.LENGTH_SHORT).show();										
					}else{
						titleTxt.setText(CodeString.getGBKString(titleStr));
						contentWebView.loadDataWithBaseURL(null, CodeString.getGBKString(contentStr).trim(), "text/html", "utf-8",null);
						// A null or blank next URL means the last page has been reached.
						if(moreUrl==null||moreUrl.trim().equals("")){
							moreBtn.setVisibility(View.GONE);
						}
					}
				}else if(msg.what==1){
					// A failure after content exists leaves the shown page and the more button
					// unchanged. Only the server message is shown, and only if one was read.
					if(resultMsg!=null){
						Toast.makeText(DetailActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}	
	};

}
