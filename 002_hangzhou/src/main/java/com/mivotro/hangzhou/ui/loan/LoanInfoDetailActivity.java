/*
 * Shows one loan news item: a background thread posts the item's address from the launching intent
 * to the loan endpoint and parses the JSON reply into paramMap. It then signals detailHandler with
 * 1 on success or 0 on any failure. The handler stops the progress dialog and fills the title,
 * date and web view with the short content. The more button later rebuilds the page from paramMap
 * with the full text appended, so it relies on an earlier successful load.
 */
package com.mivotro.hangzhou.ui.loan;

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
 * <p>类描述：金融贷款资讯详情</p>
 */

public class LoanInfoDetailActivity extends Activity implements View.OnClickListener {
	private Button backBtn;
	private Button moreBtn = null;//查看更多
	private TextView titleTxt = null;//顶部标题
	private MarqueeTextView loanTitleTxt = null;//贷款条目详情的标题
	private TextView loanTimeTxt = null;//贷款条目详情发布时间
	private WebView loanContentWeb = null;//贷款条目详情内容	
	private String resultUrl = null;//详情地址
	/**
	 * Written by the worker thread, then read on the UI thread after the success message and again
	 * by the more button.
	 */
	private Map<String,String> paramMap = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);//集成友盟错误分析
		setContentView(R.layout.layout_loan_info_detail);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//友盟统计
	}	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟统计
	}
	private void initView(){
		Intent intent = getIntent();
		resultUrl = intent.getStringExtra("resultUrl");
		backBtn = (Button)findViewById(R.id.back_btn);
		moreBtn = (Button)findViewById(R.id.loan_more_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		titleTxt.setText(intent.getStringExtra("title"));
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		loanTitleTxt = (MarqueeTextView)findViewById(R.id.loan_title_txt);
		// The title gets three quarters of the screen width, using integer division: for a width
		// of 720 it is 720 - 180 = 540 pixels.
		LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(HzHomePageApp.screenWidth - HzHomePageApp.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTitle.gravity = Gravity.CENTER_HORIZONTAL ;//设置水平居中
		loanTitleTxt.setLayoutParams(paramTitle);
		loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);//设置内容水平居中
		loanTimeTxt = (TextView)findViewById(R.id.loan_time_txt);
		loanContentWeb = (WebView)findViewById(R.id.loan_web_view);
		loanContentWeb.setBackgroundColor(Color.TRANSPARENT);	
		// The dialog stays up until detailHandler stops it, which it does for both the success and
		// the failure message.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		loanDetailThread detailThread = new loanDetailThread();
		detailThread.setDaemon(true);
		detailThread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == moreBtn){
			//查看更多
			moreBtn.setVisibility(View.GONE);
			// Shows content followed directly by moreContent as one HTML document, replacing the
			// short page. The button hides itself, so this can be done once.
			loanContentWeb.clearCache(false);
			loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(paramMap.get("content") + paramMap.get("moreContent")), "text/html","utf-8",null);
		}
	}
	
	/**
	 * <p>类描述：创建线程，加载每项条目的详细内容</p>
	 */
	private class loanDetailThread extends Thread{
		public void run(){
			String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/loan.jsp";//接口地址
			HashMap<String,String> params = new HashMap<String, String>();//参数
			params.put("action", "loanNewsDetail");
			params.put("requestUrl", resultUrl);//资讯详情地址
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");//解析响应码
				// Its value is unused, but getString throws when the key is absent, so a reply
				// without resultMsg ends in the catch and sends 0.
				jObject.getString("resultMsg");//解析响应消息
				// Any code other than 200, and any network or JSON error, leads to message 0. All
				// four content keys must be present for success.
				if(code.equals("200")){
					JSONObject jo = jObject.getJSONObject("resultContent");
					String title = jo.getString("title");//资讯标题
					String date = jo.getString("date");//发布时间
					String content = jo.getString("content");//首页内容
					String moreContent = jo.getString("moreContent");//全文内容
					paramMap.put("title", title);
					paramMap.put("date", date);
					paramMap.put("content",content);
					paramMap.put("moreContent", moreContent);
					detailHandler.sendEmptyMessage(1);
				}else{
					detailHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				detailHandler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Created with the activity, so messages from the worker thread are handled on the main
	 * thread, where the views can be changed. what 0 shows a not-found toast; what 1 fills the
	 * views.
	 */
	private Handler detailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){//加载失败
				Toast.makeText(LoanInfoDetailActivity.this,R.string.string_info_notfound_message,Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1){//加载成功
				// Title and content pass through CodeString.getGBKString, while the date is shown
				// as received.
				loanTitleTxt.setText(CodeString.getGBKString(paramMap.get("title")));
				loanTimeTxt.setText(paramMap.get("date"));
				loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(paramMap.get("content")), "text/html","utf-8",null);
			}
		}
	};
}
