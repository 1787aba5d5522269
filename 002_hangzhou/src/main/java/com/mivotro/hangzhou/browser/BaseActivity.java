/*
 * Base activity that gives subclasses a ring progress indicator, a network-status check and a
 * toast helper; openLoading shows and starts the indicator, closeLoading stops and hides it, and
 * both do nothing while the indicator field is null.
 */
package com.mivotro.hangzhou.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.weiget.JLRingProgress;

public class BaseActivity extends Activity{

	public JLRingProgress jlRingProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化
		initProgress();
	}
	
	public void initProgress(){
		// Called from onCreate, so the view is found only if a layout is already set by then;
		// being public, a subclass can call it again after setContentView.
		jlRingProgress = (JLRingProgress) findViewById(R.id.jlRingProgress);
	}	
	
	/**
	 * 获取网络状态
	 * @return true 有网可访问，false 无网不可访问
	 */
	public boolean isNetEnabled(){
		return NetWork.checkNetWorkStatus(this);
	}

	public void openLoading() {
		if (jlRingProgress != null) {
			jlRingProgress.setVisibility(View.VISIBLE);
			jlRingProgress.start();
		}
		
	}
	
	public void closeLoading() {
		if (jlRingProgress != null) {
			jlRingProgress.stop();
			jlRingProgress.setVisibility(View.GONE);
		}
	}
	
	public void openDialog() {
		
	}
	
	public void closeDialog() {
		
	}
	
	public void openToast(String msg, int length) {
		Toast.makeText(this, msg, length).show();
	}
}
