/*
 * Shows the details of one hospital chosen in the hospital list. The name comes straight from the
 * intent and is shown at once, while the other fields are fetched on a worker thread using the
 * hospital_detaiUrl extra and parsed into a Hospital. The worker assigns hospital before posting a
 * message, and the handler then fills the remaining views on the main thread and closes the
 * loading dialog.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.or.Hospital;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.HospitalUtils;
import com.umeng.analytics.MobclickAgent;

public class HospitalActivity extends Activity{
	private TextView hosNameTxt = null;
	private TextView hosXingzhiTxt = null;
	private TextView hosLevelTxt = null;
	private TextView hosPhoneTxt = null;
	private TextView hosAddressTxt = null;
	private TextView hosInofTxt = null;
	private Hospital hospital = null;
	private Button backBtn = null;
	
	/**
	 * Ignores msg.what: any message is taken to mean hospital has been loaded.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hosXingzhiTxt.setText(hospital.getH_xingzhi());
			hosLevelTxt.setText(hospital.getH_level());
			hosPhoneTxt.setText(hospital.getH_phone());
			hosAddressTxt.setText(hospital.getH_address());
			hosInofTxt.setText(hospital.getH_info());
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_hospital);
		
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		// The extra key is spelled hospital_detaiUrl and must match the key HospitalListActivity
		// puts.
		final String detailUrl = intent.getStringExtra("hospital_detaiUrl");
		backBtn = (Button) findViewById(R.id.back_btn);
		hosNameTxt = (TextView) findViewById(R.id.or_hospital_name_txt);
		hosXingzhiTxt = (TextView) findViewById(R.id.or_hospital_xingzhi_txt);
		hosLevelTxt = (TextView) findViewById(R.id.or_hospital_level_txt);
		hosPhoneTxt = (TextView) findViewById(R.id.or_hospital_phone_txt);
		hosAddressTxt = (TextView) findViewById(R.id.or_hospital_address_txt);
		hosInofTxt = (TextView) findViewById(R.id.or_hospital_info_txt);
		// Lets long hospital info text scroll inside its own view.
		hosInofTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		// Set before loading starts, so the name is visible while the dialog is up.
		hosNameTxt.setText(intent.getStringExtra("hospital_name"));
		
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread(){
			public void run() {
				// The detail address is appended to the query as received, without encoding.
				String url = "http://wap.online-reg.example/appWebServer/OnlineRegService.jsp?action=hospitalDetail&detailUrl="+detailUrl;
				hospital = HospitalUtils.getHospitalFromJson(HttpConBase.getStringFromGet(url));
				handler.sendEmptyMessage(0);
			};
		}.start();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HospitalActivity.this.finish();
			}
		});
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
}
