/*
 * Shows an HTML detail page, passed in the house_detail extra, inside a WebView. It reuses the
 * constellation pair detail layout under the livehz title; the back button closes the screen and
 * Umeng session calls run in onResume and onPause.
 */
package com.mivotro.hangzhou.ui.livehz;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用描述：新房详情，显示列表页传来的详情网页内容(house_detail)
 */
public class NewHouseDetailActivity extends Activity implements View.OnClickListener {

	private Button backBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_pair_detail);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.apptitle_txt)).setText(R.string.string_livehz_appTitle);
		WebView contentWebView = (WebView) findViewById(R.id.pair_web_view);
		// The transparent background lets the layout behind show through any part the HTML does
		// not paint.
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		// The base URL is null, so relative links and images in the HTML have no page to resolve
		// against.
		contentWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("house_detail"), "text/html", "utf-8", null);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}
}
