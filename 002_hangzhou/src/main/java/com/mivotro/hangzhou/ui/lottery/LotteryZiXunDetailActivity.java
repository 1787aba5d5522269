/*
 * Shows one lottery news article. The title and article address come from the intent, and
 * NewThread fetches the article's HTML through the lottery service and stores it in newContent.
 * The handler on the main thread then renders it, or shows a toast when nothing came back. It also
 * stops the progress dialog opened in initView, in either case.
 */
package com.mivotro.hangzhou.ui.lottery;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.weiget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>类描述：彩票查询资讯详情</p>
 */
public class LotteryZiXunDetailActivity extends Activity{
	private Button backBtn = null;//返回按钮
	private MarqueeTextView titletxt = null;//头部标题
	private WebView webView;//内容
	/**
	 * Holds the raw response text, which is used directly as the page's HTML; it starts empty and
	 * the worker thread replaces it.
	 */
	private String newContent = "";//内容详情
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);// 集成友盟错误分析
		setContentView(R.layout.layout_lottery_info_detail);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}
	
	private void initView(){
		titletxt = (MarqueeTextView)findViewById(R.id.lottery_title_txt);
		backBtn = (Button)findViewById(R.id.back_btn);
		webView = (WebView)findViewById(R.id.lottery_web_view);
		webView.setBackgroundColor(Color.TRANSPARENT);
		titletxt.setText(getIntent().getStringExtra("title"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		NewThread newThread = new NewThread(getIntent().getStringExtra("url"));
		newThread.setDaemon(true);
		newThread.start();
	}
	
	private class NewThread extends Thread{
		private String newUrl = "";
		public NewThread(String url){
			newUrl = url;
		}
		@Override
		public void run() {
			// newUrl is encoded as a single query value before it is appended.
			String url = "http://wap.cityportal.example/appWebServer/caiPiaoService.jsp?action=getZiXunDetail&url="+Uri.encode(newUrl);
			newContent = HttpConBase.getStringFromGet(url);
			handler.sendEmptyMessage(0);
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				// A null or empty response produces the toast instead of a blank page.
				if(newContent != null && !newContent.equals("")){
					webView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8",null);
				}else{
					Toast.makeText(LotteryZiXunDetailActivity.this, "您查询的彩票资讯的内容为空!",Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every message, so the dialog closes after both successful and empty
			// results.
			CustomProgressDialog.stopProgressDialog();
		}
	};
}
