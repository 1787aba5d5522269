/*
 * Shows one campus detail item: a title and an HTML body fetched from the server for the URL
 * passed in by the caller. initView reads request_url and app_title from the Intent, sizes the
 * marquee title, shows a loading dialog and starts a worker thread. The thread posts a getDetail
 * request and stores title, content and the next page link in paramMap, then signals
 * detailHandler, which fills the views on the UI thread. The more button fetches the stored next
 * link with the same thread class. Each page's body is appended to content, so the WebView shows
 * every page loaded so far.
 */
package com.mivotro.hangzhou.ui.campus;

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
 * 查看详情页面
 */
public class CampusDetailActivity extends Activity implements
		View.OnClickListener {

	private Button backBtn;
	private Button moreBtn = null;
	private TextView titleTxt = null;
	private MarqueeTextView loanTitleTxt = null;
	private TextView loanTimeTxt = null;
	private WebView loanContentWeb = null;
	/**
	 * URL of the page to fetch next. It starts as the Intent's request_url and is replaced by
	 * moreUrl on each more-button press.
	 */
	private String resultUrl = null;
	/**
	 * Accumulates the body of every page fetched. It is never cleared.
	 */
	private String content = "";
	/**
	 * Latest title, accumulated content and next link, written by the worker thread and read by
	 * detailHandler and onClick.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_loan_info_detail);
		// 初始化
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

	private void initView() {
		// 获取Intent传递过来的参数
		Intent intent = getIntent();
		resultUrl = intent.getStringExtra("request_url");
		// 后退
		backBtn = (Button) findViewById(R.id.back_btn);
		moreBtn = (Button) findViewById(R.id.loan_more_btn);
		titleTxt = (TextView) findViewById(R.id.apptitle_txt);
		// 该图标对应的应用名
		titleTxt.setText(intent.getStringExtra("app_title"));
		// 事件
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		// 标题
		loanTitleTxt = (MarqueeTextView) findViewById(R.id.loan_title_txt);

		// Width is three quarters of the screen; for example, a screen width of 720 gives 720 -
		// 180 = 540.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				HzHomePageApp.screenWidth - HzHomePageApp.screenWidth / 4,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		loanTitleTxt.setLayoutParams(titleParams);
		loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);

		// 时间
		loanTimeTxt = (TextView) findViewById(R.id.loan_time_txt);
		// 详情页面
		loanContentWeb = (WebView) findViewById(R.id.loan_web_view);
		// 设置webview透明
		loanContentWeb.setBackgroundColor(Color.TRANSPARENT);
		// 显示加载框
		CustomProgressDialog.createDialog(CampusDetailActivity.this,
				R.string.string_loading);
		// 访问网络获取json数据
		loanDetailThread detailThread = new loanDetailThread();
		detailThread.setDaemon(true);
		detailThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == moreBtn) {
			// Loads the next page only when the last reply gave a non-empty link; otherwise the
			// click does nothing.
			resultUrl = paramMap.get("moreUrl");
			if (!"".equals(resultUrl)) {
				// 显示加载框
				CustomProgressDialog.createDialog(CampusDetailActivity.this,
						R.string.string_loading);
				// 访问网络获取json数据
				loanDetailThread detailThread = new loanDetailThread();
				detailThread.setDaemon(true);
				detailThread.start();
			}
		}
	}

	/**
	 * 获取详情数据的线程
	 */
	private class loanDetailThread extends Thread {
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "getDetail");
			params.put("url", resultUrl);
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				// The value is discarded, but getString throws when resultMsg is missing, so such
				// a reply is treated as a failure.
				jObject.getString("resultMsg");
				if (code.equals("200")) {
					JSONObject jo = jObject.getJSONObject("resultContent");
					String title = jo.getString("title");
					// Appended rather than assigned, so pressing more extends the existing body
					// while the title is replaced.
					content += jo.getString("content");
					String moreContent = jo.getString("moreUrl");
					paramMap.put("title", title);
					paramMap.put("content", content);
					paramMap.put("moreUrl", moreContent);
					detailHandler.sendEmptyMessage(1);
				} else {
					detailHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Any network or JSON failure leads to the same not-found toast as a non-200 code.
				detailHandler.sendEmptyMessage(0);
			}

		}
	}

	private Handler detailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				Toast.makeText(CampusDetailActivity.this,
						R.string.string_info_notfound_message,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				loanTitleTxt
						.setText(CodeString.getGBKString(paramMap.get("title")));
				loanContentWeb.clearCache(false);
				loanContentWeb.loadDataWithBaseURL(null, CodeString
						.getGBKString(paramMap.get("content")), "text/html",
						"utf-8", null);
				// When the server gives no further link, the more button is hidden, so no more
				// fetches can start.
				if("".equals(paramMap.get("moreUrl"))){
					moreBtn.setVisibility(View.GONE);
				}
			}
		};
	};
}
