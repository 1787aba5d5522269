/*
 * Handles member registration. The user enters a phone number, a password twice and a verification
 * code, and tapping the code field asks the server to send that code by SMS. Submitting checks the
 * inputs, shows a progress dialog that cannot be cancelled, and sends the number and password as a
 * GET query on a worker thread. That thread maps the reply to -1, 0 or 1 for the main-thread
 * handler; here 0 means the account was created and 1 that it already exists, unlike login, where
 * 1 is success. On success the number is saved under user_phone in data.xml and the login screen
 * opens.
 */
package com.mivotro.huilife.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 会员注册
 * 
 *
 */
public class MemberRegisterActivity extends CustomBaseActivity implements View.OnClickListener{

	private Button backBtn;
	/**
	 * authEdit holds the SMS code and is also a click target that requests the code.
	 */
	private EditText usernameEdit, pwdEdit, affirmPwdEdit, authEdit;
	private ImageButton submitBtn;
	private ProgressDialog registerProDialog;
	
	Intent memberIntent;

	//第一次请求的ID值
	private final int FIRST_REQUEST_CODE = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_register);
		
		backBtn = null;
		usernameEdit = pwdEdit = affirmPwdEdit = authEdit = null;
		submitBtn = null;
		registerProDialog = null;
		
		memberIntent = null;
		
		init();
	}
	
	private void init(){
		memberIntent = getIntent();
		
		backBtn = (Button)findViewById(R.id.jl_back_btn);
		
		usernameEdit = (EditText)findViewById(R.id.jl_username);
		pwdEdit = (EditText)findViewById(R.id.jl_password);
		affirmPwdEdit = (EditText)findViewById(R.id.jl_password_again);
		authEdit = (EditText)findViewById(R.id.jl_code_input);
		
		submitBtn = (ImageButton)findViewById(R.id.jl_register_submit);
		
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// Clicks on the code field go to the SMS-request branch of onClick.
		authEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == submitBtn){
			final String userName = usernameEdit.getText().toString().trim();
			final String pwd = pwdEdit.getText().toString().trim();
			String affirmPwd = affirmPwdEdit.getText().toString().trim();
			final String authNumber = authEdit.getText().toString().trim();
			
			// Each check runs even after an earlier one fails, so one tap can queue several
			// toasts; the request is sent only when all checks pass.
			boolean isSuccess = true;
			if(userName.equals("") || pwd.equals("")){
				Toast.makeText(this, "号码或新密码不能为空!", Toast.LENGTH_SHORT).show();
				isSuccess = false;
			}
			
			//判断两个密码是否相同
			if(!pwd.equals(affirmPwd)){
				Toast.makeText(this, "密码和确认密码不相同!", Toast.LENGTH_SHORT).show();
				isSuccess = false;
			}
			
			// Only the length is checked, so any four or more characters pass; an empty field
			// fails because its length is 0.
			if(authNumber.length() < 4){
				Toast.makeText(this, "输入的验证码不能为空或少于4个数字!", Toast.LENGTH_SHORT).show();
				isSuccess = false;
			}
			
			if(isSuccess){
				// The dialog cannot be cancelled, so the screen stays blocked until the handler
				// dismisses it.
				registerProDialog = ProgressDialog.show(this, "注册提示", "正在注册您的账户信息，请稍等...", false, false);
				
				new Thread(){
					public void run() {
						String responseNumber = 
							HttpConBase.getStringFromGet(getResources().getString(R.string.url_string_register)+
									"&userName="+Uri.encode(userName)+"&userPwd="+Uri.encode(pwd));
						
						// Only the exact replies "0" and "1" are told apart; null, "-1" and
						// anything else are reported as a network error.
						int responseInt = -1;
						if(responseNumber == null || responseNumber.equals("-1")){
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
		}else if(v == authEdit){
			final String userName = usernameEdit.getText().toString().trim();
			
			// Numbers shorter than 11 characters are refused before any request is made; for
			// example, a 10-digit entry shows the toast and nothing is sent.
			if(userName.equals("") || userName.length() < 11){
				Toast.makeText(this, "请输入正确的号码!", Toast.LENGTH_SHORT).show();
			}else{
				//请求服务器以短信下发验证码
				new Thread(){
					public void run() {
						// The reply is ignored, and the toast below appears as soon as the thread
						// starts, whether or not the request succeeds.
						HttpConBase.getStringFromGet(getResources().getString(R.string.url_string_captcha)
								+userName);
					}
				}.start();
				
				Toast.makeText(this, "请求已经发送，验证码会以短信的形式下发到您的手机上!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Runs on the main thread, so it can dismiss the dialog and show toasts for the code posted by
	 * the worker thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			registerProDialog.dismiss();
			
			String toastContent = "";
			if(msg.what == -1){
				toastContent = "网络出现异常，请查看您的网络设置!";
			}else if(msg.what == 0){
				//注册成功,则保存账号
				SharedPreferences sp = getSharedPreferences("data.xml",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Saving the number lets the login screen fill it in when it opens.
				editor.putString("user_phone", usernameEdit.getText().toString().trim());
				editor.commit();
				
				toastContent = "注册成功!";
			}else if(msg.what == 1){
				toastContent = "该账户已经存在!";
			}
			
			Toast.makeText(MemberRegisterActivity.this, toastContent, Toast.LENGTH_SHORT).show();
			
			if(msg.what == 0){
				//如果注册成功，则进入登陆界面
				Intent loginIntent = new Intent(MemberRegisterActivity.this, MemberLoginActivity.class);
				// The login screen starts before this one finishes, so going back from login does
				// not return to the registration form.
				startActivityForResult(loginIntent, FIRST_REQUEST_CODE);
				finish();
			}
		};
	};
}
