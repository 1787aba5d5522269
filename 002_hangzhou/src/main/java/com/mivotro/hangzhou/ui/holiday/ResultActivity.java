/*
 * Displays the outcome of a confirmed booking using only Intent extras supplied by OrderActivity:
 * the server's resultContent under the key "resultMsg", the line name, user name, phone, traveller
 * count and the booking's createTime. It makes no requests, and its only action is the back
 * button, which finishes it.
 */
package com.mivotro.hangzhou.ui.holiday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

public class ResultActivity extends Activity implements View.OnClickListener{
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private TextView resultTxt = null;
	private TextView lineNameTxt = null;
	private TextView userNameTxt = null;
	private TextView phoneTxt = null;
	private TextView numberTxt = null;
	private TextView dateTxt = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.onError(this);
		
		setContentView(R.layout.layout_holiday_order_result);
		
		initView();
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
	
	private void initView(){
		Intent intent = getIntent();
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_holiday_onlineorder);
		backBtn.setOnClickListener(this);
		
		resultTxt = (TextView)findViewById(R.id.result_txt);
		lineNameTxt = (TextView)findViewById(R.id.line_name_txt);
		userNameTxt = (TextView)findViewById(R.id.userName_txt);
		phoneTxt = (TextView)findViewById(R.id.phone_txt);
		numberTxt = (TextView)findViewById(R.id.number_txt);
		dateTxt = (TextView)findViewById(R.id.date_txt);
		
		resultTxt.setText(intent.getStringExtra("resultMsg"));
		lineNameTxt.setText(intent.getStringExtra("line_name"));
		userNameTxt.setText(intent.getStringExtra("user_name"));
		phoneTxt.setText(intent.getStringExtra("phone"));
		// The count is shown with a "/人" suffix, while OrderActivity shows it with "人"; if the
		// extra is missing, the text reads "null".
		numberTxt.setText("出行人数："+intent.getStringExtra("number")+"/人");
		// The date shown is the booking's createTime from the server reply, not the departure date
		// picked in the spinner, which is never forwarded.
		dateTxt.setText("预定日期："+intent.getStringExtra("create_time"));
	}

	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}
	}

}
