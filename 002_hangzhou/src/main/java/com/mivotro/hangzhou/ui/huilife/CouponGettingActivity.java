/*
 * Requests a coupon code for a phone number of 11 characters. The number is prefilled from the
 * "phoneNumber" preference in "hzData". Pressing the getting button validates it, shows a
 * non-cancelable progress dialog and starts a thread. For discount type "1" the thread first asks
 * the service whether the number qualifies, and only on reply "1" goes on to sendUrl; every other
 * type goes straight to sendUrl. Each outcome becomes a message code from 0 to 3, which the
 * handler turns into an alert dialog or, for code 1, into CouponPromptActivity.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.MD5;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠券的领取
 */

public class CouponGettingActivity extends Activity implements View.OnClickListener {
	private Button gettingBtn = null;
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private EditText phoneEdit = null;
	
	private ProgressDialog getProDialog = null;
	/**
	 * Both defaults are overwritten in init by the extras that CouponActivity passes.
	 */
	private String zhekouType = "0";
	private String coupon_id = "0";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.setContentView(R.layout.layout_coupon_getting);
		this.init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		zhekouType = getIntent().getStringExtra("c_zhekoutype");
		coupon_id = getIntent().getStringExtra("c_id");
		
		gettingBtn = (Button) findViewById(R.id.coupon_getting_btn);
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		phoneEdit = (EditText)findViewById(R.id.coupon_getting_phone_edt);

		gettingBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_coupon_get);
		
		//设置手机号码
		SharedPreferences sp = getSharedPreferences("hzData", Context.MODE_PRIVATE);
		phoneEdit.setText(sp.getString("phoneNumber", ""));
	}

	/**
	 * 点击的事件处理
	 */
	public void onClick(View v) {
		if (v == gettingBtn) {
			final String phoneNum = phoneEdit.getText().toString().trim();
			//输入的手机号码是否满足条件
			if(!phoneNum.equals("") && phoneNum.length() == 11){
				// Neither indeterminate-off nor cancelable is allowed, so the dialog stays until
				// the handler dismisses it for whatever code arrives.
				getProDialog = ProgressDialog.show(this, "信息提示", "正在获取优惠码...",false,false);
				//构建URL，并且去获取信息
				new Thread(){
					public void run() {	
						// Replies to the pre-check map as follows: no reply gives code 0, "0"
						// gives code 1, "1" continues to sendUrl, and anything else gives code 3.
						// The reply is trimmed first.
						if(zhekouType.equals("1")){
							String responseNumber = HttpConBase.getStringFromGet("http://wap.portal.example/wap2/hw/hui/hshyzmobile.jsp?hshmobile="+phoneNum);
							if(responseNumber==null){
								handler.sendEmptyMessage(0);
							}else if(responseNumber.trim().equals("0")){
								handler.sendEmptyMessage(1);
							}else if(responseNumber.trim().equals("1")){
								sendUrl(phoneNum,coupon_id);
							}else{
								handler.sendEmptyMessage(3);
							}				
						}else{
							sendUrl(phoneNum,coupon_id);
						}			
					};
				}.start();				
			}else{
				Toast.makeText(this, "您输入的手机号码不规范!", Toast.LENGTH_LONG).show();
			}			
		} else if (v == backBtn) {
			finish();
		}
	}
	
	private void sendUrl(String phone,String c_id){
		String pwd = "SIGN_KEY_PLACEHOLDER";
		// The sign is the MD5 of the phone number followed by the fixed key, so the server can tie
		// the request to this exact number.
		String md5 = MD5.getmd5(phone+pwd, "utf-8");
		String url = "http://wap.portal.example/wap2/hw/hui/hshpushmobile.jsp?id="+c_id+"&hqmobile="+phone+"&sign="+md5;
		String responseStr = HttpConBase.getStringFromGet(url);
		// Replies to the request map as follows: no reply or "3" gives code 0, "0" or "1" gives
		// code 2 (success), and any other text gives code 3.
		if(responseStr == null || responseStr.equals("3")){
			handler.sendEmptyMessage(0);
		}else if(responseStr.equals("0")||responseStr.equals("1")){
			handler.sendEmptyMessage(2);
		}else{
			handler.sendEmptyMessage(3);
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every code, so the dialog from onClick must have been shown before any
			// message can arrive.
			getProDialog.dismiss();
			String toastContent = "";
			switch (msg.what) {
				case 0:
					toastContent = "手机网络出现问题，请检查您手机的网络设置!";
					break;
				case 2:
					toastContent = "系统已经接收你的请求，优惠码已下发，请注意查收!";
					break;				
				case 3:
					toastContent = "程序遇到未知错误，请重试!";
					break;			
				default:
					break;
			}
			// Code 1, meaning the number did not qualify, skips the alert and opens
			// CouponPromptActivity instead. All other codes show the text chosen above.
			if(msg.what != 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(CouponGettingActivity.this);
				builder.setTitle("信息提示");   
				builder.setMessage(toastContent);			
				builder.setNeutralButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create();				
				builder.show(); 
			}else{
				Intent promptIntent = new Intent(CouponGettingActivity.this, CouponPromptActivity.class);
				startActivity(promptIntent);
			}			
		}
	};
	
	@Override  
	protected void onResume() {  
	    super.onResume();  
	    // Paired with onPause so the analytics agent records each visit to this screen.
	    MobclickAgent.onResume(this);  
	}  
	@Override  
	protected void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPause(this);  
	}
}
