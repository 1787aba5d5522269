/*
 * Shows an about screen: it sets a fixed title, displays the version text passed in by the
 * launching intent, and closes itself when the back button is pressed.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

public class AboutAppActivity extends Activity implements View.OnClickListener{

	/*主标题*/
	private TextView appTitleTxt;
	
	/*返回按钮*/
	private Button backBtn;
	
	private TextView codeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_set_about);
		initView();
	}
	
	
	private void initView(){
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		appTitleTxt.setText("关于软件");
		
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		// getStringExtra yields null if the caller set no "version_code" String extra, and the
		// code view then shows empty text.
		String versionCode = getIntent().getStringExtra("version_code");
		codeText = (TextView) findViewById(R.id.code_text);
		codeText.setText(versionCode);
	}

	
	@Override
	public void onClick(View v) {
		// An identity check is enough because backBtn is the only view this activity registers
		// itself on.
		if(v==backBtn){
			this.finish();
		}

	}

}
