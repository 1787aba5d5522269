/*
 * Creates a member account. Tapping the verification-code field asks a server to text a code to
 * the entered number, provided it has at least 11 characters. The submit button checks that the
 * number and password are non-empty, that both passwords match and that the code has at least 4
 * characters. It then sends the number and password on a background thread and posts the reduced
 * reply (-1, 0 or 1) to handler. On 0, handler saves the phone under "user_phone" in the "data"
 * preferences and opens the login screen, which prefills the number from there.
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

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MemberRegisterActivity extends Activity implements View.OnClickListener{
	private Button backBtn = null;
	private EditText usernameEdit = null;
	private EditText pwdEdit = null;
	private EditText affirmPwdEdit = null;
	private EditText authEdit = null;
	private ImageButton submitBtn = null;
	private ProgressDialog registerProDialog = null;
	Intent memberIntent = null;
	private final int FIRST_REQUEST_CODE = 1;
	/**
	 * The codes differ from the login screen: here 0 means the account was created and 1 that it
	 * already exists. Any other value leaves the toast text empty.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			registerProDialog.dismiss();
			String toastContent = "";
			if(msg.what==-1){
				toastContent = "网络出现异常，请查看您的网络设置!";
			}else if(msg.what==0){
				SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("user_phone",usernameEdit.getText().toString().trim());
				editor.commit();
				toastContent = "注册成功!";
			}else if(msg.what==1){
				toastContent = "该账户已经存在!";
			}
			Toast.makeText(MemberRegisterActivity.this, toastContent, Toast.LENGTH_SHORT).show();
			// Only success leaves this screen; on any other code the form stays open for
			// correction.
			if(msg.what==0){
			Intent loginIntent = new Intent(MemberRegisterActivity.this,MemberLoginActivity.class);
			// Because finish follows at once, pressing back on the login screen does not return to
			// this form.
			startActivityForResult(loginIntent,FIRST_REQUEST_CODE);
			finish();
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_register);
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
		// The code input field itself is the trigger for requesting an SMS code.
		authEdit.setOnClickListener(this);
		
	}

	// 对URL参数进行编码
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void onClick(View v){
		if(v==backBtn){
			finish();
		}else if(v==submitBtn){
			final String userName = usernameEdit.getText().toString().trim();
			final String pwd= pwdEdit.getText().toString().trim();
			String affirmPwd = affirmPwdEdit.getText().toString().trim();
			String authNumber = authEdit.getText().toString().trim();
			// All three checks run even after one fails, so several toasts can appear together.
			// The request starts only if none of them failed.
			boolean isSuccess = true;
			if(userName.equals("")||pwd.equals("")){
				isSuccess = false;
				String content = "号码或新密码不能为空!";
				Toast.makeText(MemberRegisterActivity.this,content, Toast.LENGTH_SHORT).show();
			}
			if(!pwd.equals(affirmPwd)){
				isSuccess = false;
				String content = "密码和确认密码不相同!";
				Toast.makeText(MemberRegisterActivity.this, content, Toast.LENGTH_SHORT).show();
			}
			// authNumber is used only in this length check. For example, "123" blocks submission
			// and "1234" passes.
			if(authNumber.length()<4){
				isSuccess = false;
				String content = "输入的验证码不能为空或少于4个数字!";
				Toast.makeText(MemberRegisterActivity.this, content, Toast.LENGTH_SHORT).show();
			}
			if(isSuccess){
				registerProDialog = ProgressDialog.show(MemberRegisterActivity.this, "注册提示","正在注册您的账户信息，请稍等...",false,false); 
				new Thread(){
					@Override
					public void run(){
						String responseNumber = HttpConBase.getStringFromGet("http://wap.cityportal.example/appWebServer/huish/huiShService.jsp?action=signinAccount&userName="
								+encodeParam(userName)+"&userPwd="+encodeParam(pwd));
						// A null or unrecognized reply stays -1, which handler reports as a
						// network problem.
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
		}else if(v==authEdit){
			//发送请求，验证码会以短信的形式下发到您的手机上
			final String userName = usernameEdit.getText().toString().trim();
			// Empty input already fails the length test. For example, a 10-character number is
			// rejected and an 11-character one is sent.
			if(userName.equals("")||userName.length()<11){
				String content = "请输入正确的号码!";
				Toast.makeText(MemberRegisterActivity.this, content, Toast.LENGTH_SHORT).show();
			}else{
				// The reply is ignored. The confirmation toast below appears immediately, whether
				// or not the request reaches the server.
				new Thread(){
					@Override
					public void run(){
						String url = "http://www.cityportal.example/sendcode.html?mobile="+encodeParam(userName);
						HttpConBase.getStringFromGet(url);
					}
				}.start();
				String content = "请求已经发送，验证码会以短信的形式下发到您的手机上!";
				Toast.makeText(MemberRegisterActivity.this, content, Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
