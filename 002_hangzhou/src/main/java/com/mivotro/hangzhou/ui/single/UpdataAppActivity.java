/*
 * Shows the version text passed in the version_code extra and closes when the back button is
 * tapped.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

/**
 * 应用升级界面，用于显示升级信息
 */
public class UpdataAppActivity extends Activity implements View.OnClickListener{
	private Button backBtn ;
	private TextView codeText ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_set_updata);
		initView() ;
	}

	private void initView() {
		backBtn = (Button)findViewById(R.id.back_btn) ;
		backBtn.setOnClickListener(this) ;
		// getStringExtra returns null when the extra is absent, and the text view then shows
		// nothing.
		String versionCode = getIntent().getStringExtra("version_code") ;
		codeText = (TextView)findViewById(R.id.updata_code_text) ;
		codeText.setText(versionCode) ;
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish() ;
		}
	}

}
