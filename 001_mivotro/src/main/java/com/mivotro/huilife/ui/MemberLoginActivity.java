/*
 * Handles member sign-in. The screen fills in the phone number last saved under user_phone in
 * data.xml and requires a non-empty number and password. It sends them as a GET query on a worker
 * thread, which reduces the server reply to -1, 0 or 1 and posts it to the main-thread handler. On
 * success the handler saves the number, marks the application as logged on, and returns the number
 * to the caller with RESULT_OK.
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
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 会员登录
 * 
 *
 */
public class MemberLoginActivity extends CustomBaseActivity implements View.OnClickListener{

	private Button backBtn, registerBtn;
	private EditText usernameEdit, pwdEdit;
	private ImageButton loginBtn;
	/**
	 * Shown when a login request starts and dismissed by the handler, which only gets messages
	 * sent after the dialog was created.
	 */
	private ProgressDialog loginProDialog;
	/**
	 * The intent that started this screen, reused on success to carry the phone number back to the
	 * caller.
	 */
	private Intent memberIntent;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_login);
		
		backBtn = registerBtn = null;
		usernameEdit = pwdEdit = null;
		loginBtn = null;
		loginProDialog = null;
		memberIntent = null;
		
		init();
	}
	
	private void init(){
		memberIntent = getIntent();
		
		backBtn = (Button)findViewById(R.id.jl_back_btn);
		registerBtn = (Button)findViewById(R.id.jl_register_btn);
		usernameEdit = (EditText)findViewById(R.id.jl_username);
		pwdEdit = (EditText)findViewById(R.id.jl_pasword);
		loginBtn = (ImageButton)findViewById(R.id.jl_login_submit);
		
		backBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		
		// Successful login and registration both write this file and key, so the last number used
		// reappears here.
		SharedPreferences sps = getSharedPreferences("data.xml",MODE_PRIVATE);
		if(!sps.getString("user_phone", "").equals("")){
			//从属性文件中获取上次登录的账号信息
			usernameEdit.setText(""+sps.getString("user_phone", ""));
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == registerBtn){
			Intent registerIntent = new Intent(this, MemberRegisterActivity.class);
			startActivity(registerIntent);
			finish();
		}else if(v == loginBtn){
			final String usernameStr = usernameEdit.getText().toString().trim();
			final String pwdStr = pwdEdit.getText().toString().trim();
			
			// Both values are already trimmed, so input made only of spaces counts as empty and no
			// request is sent.
			if(usernameStr.equals("") || pwdStr.equals("")){
				Toast.makeText(this, "手机号码和密码不能为空!", Toast.LENGTH_LONG).show();
			}else{
				//弹出提示框，在提示框消失前无法进行其他操作
				loginProDialog = ProgressDialog.show(this, "登陆提示", "正在登陆服务器...", false, false);
				
				//登陆操作
				new Thread(){
					public void run() {
						
						// Both values are URI-encoded, so characters such as & or = in the
						// password cannot split the query string.
						String responseNumber = 
							HttpConBase.getStringFromGet(getResources().getString(R.string.url_string_login)
									+"&userName="+Uri.encode(usernameStr)
									+"&userPwd="+Uri.encode(pwdStr));
						
						// Any reply other than "0" or "1", including null from a failed request,
						// leaves the code at -1.
						int responseInt = -1;
						if(responseNumber == null || responseNumber.equals("-1")){
							responseInt = -1;
						}else if(responseNumber.equals("0")){
							responseInt = 0;
						}else if(responseNumber.equals("1")){
							responseInt = 1;
						}
						
						//发送请求结果消息
						handler.sendEmptyMessage(responseInt);
					}
				}.start();
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can safely touch the dialog, views and toasts.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			//关闭进度条窗口
			loginProDialog.dismiss();
			
			String toastContent = "";
			// Here -1 means a network failure or an unrecognised reply, 0 means rejected
			// credentials and 1 means success.
			if(msg.what == -1){
				toastContent = "登陆出现异常，请查看您的网络设置!";
			}else if(msg.what == 0){
				toastContent = "手机号码或者密码出错,请重新填写!";
			}else if(msg.what == 1){
				//登陆成功,则保存账号
				SharedPreferences sp = getSharedPreferences("data.xml",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("user_phone", usernameEdit.getText().toString().trim());
				editor.commit();
				
				// Assumes the application object is an HzHomePageApp; isLogon lives on the
				// application, so it is visible beyond this activity.
				HzHomePageApp app = (HzHomePageApp)getApplicationContext();
				app.isLogon = true;
				toastContent = "登陆成功,欢迎回来!";
			}else{
				toastContent = "连接服务器出现异常!";
			}
			
			Toast.makeText(MemberLoginActivity.this, toastContent, Toast.LENGTH_LONG).show();
			
			// The screen closes only on success, handing back the trimmed number as the user_phone
			// extra; after a failure it stays open for another try.
			if(msg.what == 1){
				//返回登陆的手机号码
				memberIntent.putExtra("user_phone", usernameEdit.getText().toString().trim());
				setResult(RESULT_OK, memberIntent); 
				finish();
			}
		};
	};
}
