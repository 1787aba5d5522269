/*
 * Extends BaseActivity, keeping its progress and toast helpers, with a title bar: initHeader shows
 * the given title, or empty text for null, and makes the back button finish the activity. It must
 * run after the layout holding appTitle_txt and back_btn is set, or the lookups return null and
 * the next calls throw.
 */
package com.mivotro.hangzhou.common.baseactivity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.browser.BaseActivity;

/**
 * 带标题栏的应用基类
 */
public class InitHeaderBaseActivity extends BaseActivity{

	public TextView appTitleTxt;
	public Button backBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化标题内容
	 * @param appTitle 标题
	 */
	public void initHeader(String appTitle){
		appTitleTxt = (TextView) findViewById(R.id.appTitle_txt);
		appTitleTxt.setText(appTitle == null?"":appTitle);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new BackClickListener());
	}
	
	public class BackClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
}
