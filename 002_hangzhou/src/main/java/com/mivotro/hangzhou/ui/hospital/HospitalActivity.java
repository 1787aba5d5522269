/*
 * Shows a hospital's introduction as HTML in a WebView. initView opens a progress dialog and
 * starts HospitalThread. That thread posts a getHospitalIntro request with the cookie and url
 * extras from the launching Intent, stores resultMsg and resultContent, and always sends message
 * 0. The handler on the main thread renders the content or shows the message as a toast, then
 * closes the dialog.
 */
package com.mivotro.hangzhou.ui.hospital;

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
 * 医院介绍界面
 *
 */
public class HospitalActivity extends Activity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private WebView contentWebView = null;
	private Intent intent = null;
	private String resultMsg = null;
	/**
	 * Non-null only after a "200" reply that carries resultContent.
	 */
	private String resultContent = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 捕捉异常
		MobclickAgent.onError(this);
		// Uses the same layout as DoctorDetailActivity, which provides the back button, the title
		// and pair_web_view.
		setContentView(R.layout.layout_constellation_pair_detail);

		initView();
	}
	
	private void initView() {

		intent = this.getIntent();

		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);

		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_hospital_appTitle);

		// 对WebView进行初始化
		contentWebView = (WebView) findViewById(R.id.pair_web_view);
		contentWebView.setBackgroundColor(Color.TRANSPARENT); // 透明背景

		CustomProgressDialog.createDialog(this, R.string.string_loading);

		new HospitalThread().start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		}
	}
	
	/**
	 * Bound to the main thread when the activity is built, so the view updates below run there and
	 * not on HospitalThread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// 根据返回的结果生成相对应的页面显示
				if (resultContent != null && !resultContent.trim().equals("")) {
					// Blank or whitespace-only content goes to the toast branch instead of loading
					// an empty page.
					contentWebView.loadDataWithBaseURL(null, CodeString.getGBKString(resultContent).trim(), "text/html", "utf-8", null);
				} else {
					Toast.makeText(HospitalActivity.this, resultMsg,Toast.LENGTH_SHORT).show();
				}
				// 释放进度显示器
				CustomProgressDialog.stopProgressDialog();
			}
		}
	};

	private class HospitalThread extends Thread {
		public void run() {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getHospitalIntro");
			// HospitalListActivity's intro button supplies these extras: its saved cookie and the
			// hospital's intro URL.
			params.put("cookieStr", intent.getStringExtra("cookieStr"));
			params.put("url", intent.getStringExtra("url"));

			try {
				String temp = HttpConBase.getJsonByHttpPost(HospitalListActivity.hospitalBaseUrl, params);

				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");

				// Any other code leaves resultContent null, so only the message is shown.
				if (code.equals("200")) {
					resultContent = jObject.getString("resultContent");
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Outside the try, so a failed request still reaches the handler and the dialog is
			// dismissed.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
