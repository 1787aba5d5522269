/*
 * Collects an account number and password for the water-bill query and, once both are non-empty
 * after trimming, opens WaterDetailActivity with them as the name and pwd extras; the back button
 * closes the screen.
 */
package com.mivotro.hangzhou.ui.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
*	 描述   饮用水查询
*/

public class WaterMainActivity extends CustomBaseActivity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private EditText userEdt,pwdEdt = null;
	private Button searchBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_water_main);
		initCustomButton("水费查询");
		initView();
	}
	
	private void initView(){
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		userEdt = (EditText)findViewById(R.id.user_edt);
		pwdEdt = (EditText)findViewById(R.id.pwd_edt);
		searchBtn = (Button)findViewById(R.id.search_btn);
		
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_water_appTitle);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == searchBtn){
			String userName = userEdt.getText().toString().trim();
			String pwdStr = pwdEdt.getText().toString().trim(); 
			// Input is trimmed first, so a field holding only spaces is rejected; the account is
			// checked before the password, so only one error shows at a time.
			if(userName.length() <= 0){
				userEdt.setError("户号不能为空!");
			}else if(pwdStr.length() <= 0){
				pwdEdt.setError("密码不能为空!");
			}else{
				// These extra keys must match the ones WaterDetailActivity reads from its intent.
				Intent detailIntent = new Intent(WaterMainActivity.this,WaterDetailActivity.class);
				detailIntent.putExtra("name", userName);
				detailIntent.putExtra("pwd", pwdStr);
				startActivity(detailIntent);
			}
		}
	}
	
}
