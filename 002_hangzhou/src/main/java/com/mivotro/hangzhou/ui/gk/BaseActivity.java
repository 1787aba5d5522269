/*
 * Base activity whose initHeader finds the back_btn image in the current layout and makes a tap on
 * it finish the activity; subclasses call setContentView first, since findViewById searches only
 * the view that is already set.
 */
package com.mivotro.hangzhou.ui.gk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

public class BaseActivity extends Activity {
	/** 标题 **/
	public TextView appTitleTxt;
	/** 返回按钮 **/
	public ImageView backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化标题栏
	 */
	public void initHeader(){
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new BackClickListener());
	}

	public class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
}
