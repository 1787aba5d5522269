/*
 * Menu screen for the zodiac section. It binds the back button, the title text and six feature
 * buttons to one click handler. That handler finishes the activity for back and otherwise starts
 * the activity matching the pressed button. The class also holds the server endpoint that
 * DetailActivity posts its detail requests to.
 */
package com.mivotro.hangzhou.ui.constellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 十二星座
 * @ClassName: ConstellationActivity
 * 
 */

public class ConstellationActivity extends CustomBaseActivity implements
		View.OnClickListener {

	/**
	 * Shared endpoint that DetailActivity reads statically when posting getDetail requests, so
	 * changing it here changes that screen as well.
	 */
	public static String conBaseUrl = "http://wap.portal.example/appWebServer/hangzhouzhuye/xingZuo.jsp";
	//所有操作的ID值
	public static String cid[] = {
		"n1031", 
		"n10167", 
		"n10168", 
		"n10169", 
		"n10163", 
		"n10164", 
		"n10165", 
		"n10166",
		"n10059", 
		"n10061"
	};
	
	//标题栏
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private Button newsBtn = null;
	
	private Button fortuneBtn;
	private Button pairBtn;
	private Button testBtn;
	private Button geomancyBtn;
	private Button expertBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 必须要调用的方法

		setContentView(R.layout.layout_constellation_main); // 设置页面
		initCustomButton("十二星座");
		initView();
	}

	/**
	 * Views are looked up after setContentView has run in onCreate. Every button, back included,
	 * gets this activity as its listener, so onClick must recognise each one.
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.appTitle_txt);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_constellation_appTitle);

		fortuneBtn = (Button) findViewById(R.id.fortune_btn);
		pairBtn = (Button) findViewById(R.id.pair_btn);
		testBtn = (Button) findViewById(R.id.test_btn);
		geomancyBtn = (Button) findViewById(R.id.geomancy_btn);
		expertBtn = (Button) findViewById(R.id.expert_btn);
		newsBtn = (Button) findViewById(R.id.news_btn);

		fortuneBtn.setOnClickListener(this);
		pairBtn.setOnClickListener(this);
		testBtn.setOnClickListener(this);
		geomancyBtn.setOnClickListener(this);
		expertBtn.setOnClickListener(this);
		newsBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the fields set in initView. A click from any
		// view not listed here does nothing.
		if (v == backBtn) {
			finish();
		} else if (v == fortuneBtn) {
			Intent fortuneIntent = new Intent(ConstellationActivity.this,
					FortuneMainActivity.class);
			startActivity(fortuneIntent);
		} else if (v == pairBtn) {
			Intent pairIntent = new Intent(ConstellationActivity.this,
					PairActivity.class);
			startActivity(pairIntent);
		} else if (v == testBtn) {
			Intent testIntent = new Intent(ConstellationActivity.this,
					TestActivity.class);
			startActivity(testIntent);
		} else if (v == geomancyBtn) {
			Intent geoIntent = new Intent(ConstellationActivity.this,
					GeomancyActivity.class);
			startActivity(geoIntent);
		} else if (v == expertBtn) {
			Intent expertIntent = new Intent(ConstellationActivity.this,
					ExpertActivity.class);
			startActivity(expertIntent);
		} else if (v == newsBtn) {
			Intent newsIntent = new Intent(ConstellationActivity.this,
					NewsListActivity.class);
			startActivity(newsIntent);
		}
	}
}
