/*
 * Shows the match result for the pair chosen in PairActivity. A background PairDetailThread posts
 * action, flag, boy and girl from the starting intent to ConstellationActivity.conBaseUrl, parses
 * the JSON reply into resultMsg and resultContent, and then signals the handler. The handler runs
 * on the thread that created the activity. It loads the content into the WebView as HTML or shows
 * resultMsg in a toast, and in both cases it closes the loading dialog opened in initView.
 */
package com.mivotro.hangzhou.ui.constellation;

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
 * 配对结果详情展示
 * @category 配对结果详情展示
 */
public class PairDetail extends Activity implements View.OnClickListener {

	/**
	 * 以下是界面常用变量
	 */
	private Button backBtn = null;// 标题栏返回按钮
	private TextView appTitleTxt = null;// 标题栏标题

	private WebView contentWebView = null;
	private Intent intent = null;

	/**
	 * 以下是数据相关的变量
	 */
	private String resultMsg;// 返回信息提示
	private String resultContent = null;// 返回内容文本

	/**
	 * 重写生命周期方法---开始
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_pair_detail);
		this.initView();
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

	/**
	 * 初始化界面
	 */
	private void initView() {
		intent = this.getIntent();
		this.backBtn = (Button) super.findViewById(R.id.back_btn);
		this.appTitleTxt = (TextView) super.findViewById(R.id.apptitle_txt);
		this.backBtn.setOnClickListener(this);
		this.appTitleTxt.setText(R.string.string_constellation_pair);

		this.contentWebView = (WebView) super.findViewById(R.id.pair_web_view);
		this.contentWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景颜色 透明
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// The thread starts only after the WebView is found and the dialog is shown, since the
		// handler uses both once the request ends.
		new PairDetailThread().start();
	}

	@Override
	public void onClick(View v) {
		if (v == this.backBtn) {
			PairDetail.this.finish();
		}
	}

	private class PairDetailThread extends Thread {

		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "speedDating");
			params.put("flag", intent.getStringExtra("flag"));
			params.put("boy", intent.getStringExtra("boy"));
			params.put("girl", intent.getStringExtra("girl"));
			try {
				String temp = HttpConBase.getJsonByHttpPost(
						ConstellationActivity.conBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				String resultCode = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				// resultContent is filled only for code "200"; for any other code it stays null
				// and the handler falls back to the toast with resultMsg.
				if (resultCode.equals("200")) {
					// 请求成功
					resultContent = jObject.getString("resultContent");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after the try block, so the handler runs even when the request or parsing
			// throws, and that is what closes the dialog.
			handler.sendEmptyMessage(0);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Missing or blank content, e.g. a reply of only spaces, takes the toast branch
				// instead of loading an empty page.
				if (resultContent != null
						&& !resultContent.trim().equals("")) {
					contentWebView.loadDataWithBaseURL(null, CodeString
							.getGBKString(resultContent).trim(), "text/html",
							"utf-8", null);
				} else {
					Toast.makeText(PairDetail.this, resultMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
			// Runs for every message, outside the what check, so the dialog opened in initView is
			// closed whatever the outcome.
			CustomProgressDialog.stopProgressDialog();
		}
	};
}
