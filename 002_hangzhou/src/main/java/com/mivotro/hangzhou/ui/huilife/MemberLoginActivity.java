/*
 * Signs a member in. The login button trims the phone number and password and rejects empty input.
 * Otherwise it shows a blocking progress dialog and queries the account service on a background
 * thread. That thread reduces the reply to -1, 0 or 1 and posts the code to handler. On the UI
 * thread, handler dismisses the dialog and toasts the outcome. On 1 it also saves the phone under
 * "user_phone" in the "data" preferences, marks the application logged on and returns the phone to
 * the caller with RESULT_OK. init must run before any click, because onClick and handler read the
 * views and memberIntent that it fills.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MemberLoginActivity extends Activity implements View.OnClickListener {
	private Button backBtn = null;// 返回按钮
	private Button registerBtn = null;//注册按钮
	private EditText usernameEdit = null;// 用户名
	private EditText pwdEdit = null;// 密码
	private ImageButton loginBtn = null;// 确定按钮
	private ProgressDialog loginProDialog = null;//确定登陆对话框
	private Intent memberIntent = null;
	/**
	 * Runs on the thread that created the activity, so it may touch views. It assumes onClick set
	 * loginProDialog before starting the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loginProDialog.dismiss();
			String toastContent = "";
			if(msg.what==-1){
				toastContent = "登陆出现异常，请查看您的网络设置!";
			}else if(msg.what==0){
				toastContent = "手机号码或者密码出错,请重新填写!";
			}else if(msg.what==1){
				// The phone is read again from the field rather than carried in the message, so
				// what gets saved is whatever is on screen when the reply arrives.
				SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("user_phone",usernameEdit.getText().toString().trim());
				editor.commit();
				HzHomePageApp app = (HzHomePageApp) getApplicationContext();
				app.isLogon = true;
				toastContent = "登陆成功,欢迎回来!";
				
			}else{
				toastContent = "连接服务器出现异常!";
			}
			Toast.makeText(MemberLoginActivity.this,toastContent, Toast.LENGTH_LONG).show();
			if(msg.what==1){
				// memberIntent is the intent that launched this screen, reused as the result so
				// the caller gets the phone back under the same key.
				memberIntent.putExtra("user_phone", usernameEdit.getText().toString().trim());
				MemberLoginActivity.this.setResult(RESULT_OK, memberIntent);
				MemberLoginActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_login);
		init();
	}
	private void init(){
		// Kept so the success path can hand the launching intent back as the result.
		memberIntent = getIntent();
		backBtn = (Button)findViewById(R.id.jl_back_btn);
		registerBtn = (Button)findViewById(R.id.jl_register_btn);
		usernameEdit = (EditText)findViewById(R.id.jl_username);
		pwdEdit = (EditText)findViewById(R.id.jl_pasword);
		loginBtn = (ImageButton)findViewById(R.id.jl_login_submit);
		backBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		SharedPreferences sps = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Prefills the phone saved by an earlier successful login or registration. A missing key
		// reads as empty and leaves the field blank.
		if(!sps.getString("user_phone", "").equals("")){
			usernameEdit.setText(sps.getString("user_phone", ""));
		}
		
	}

	// 对URL参数进行编码
	private static String encodeParam(String value) {
		// Percent-encodes the value so characters such as & or = typed by the user cannot split
		// the query string.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void onClick(View v){
		if(v==backBtn){
			finish();
		}else if(v==registerBtn){
			Intent registerIntent = new Intent(MemberLoginActivity.this,MemberRegisterActivity.class);
			startActivity(registerIntent);
			// Finishing here lets the register screen replace this one; after a successful
			// registration, the register screen opens a new login screen itself.
			finish();
		}else if(v==loginBtn){
			final String usernameStr = usernameEdit.getText().toString().trim();
			final String pwdStr = pwdEdit.getText().toString().trim();
			if(usernameStr.equals("")||pwdStr.equals("")){
				Toast.makeText(MemberLoginActivity.this,"手机号码和密码不能为空!", Toast.LENGTH_LONG).show();
			}else{
				// Not cancelable, so the user cannot submit again until handler dismisses it.
				loginProDialog = ProgressDialog.show(MemberLoginActivity.this, "登陆提示", "正在登陆服务器...",false,false);
				new Thread(){
					@Override
					public void run(){
						String responseNumber = HttpConBase.getStringFromGet("http://wap.cityportal.example/appWebServer/huish/huiShService.jsp?action=loginAccount&userName="
								+encodeParam(usernameStr)+"&userPwd="+encodeParam(pwdStr));
						// Any reply other than "0" or "1", including null, stays -1 and is shown
						// as a network problem.
						int responseInt = -1;
						if(responseNumber==null||responseNumber.equals("-1")){
							responseInt = -1;
						}else if(responseNumber.equals("0")){
							responseInt = 0;
						}else if(responseNumber.equals("1")){
							responseInt = 1;
						}
						handler.sendEmptyMessage(responseInt);
					}
				}.start();
			}
		}
		
	}
}
