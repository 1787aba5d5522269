/*
 * Runs the registration screen: it checks the typed fields, posts them to the registration
 * service, and reports the outcome. Each check in onClick stops at the first failing field and
 * marks it with an error. A valid form is sent from a background thread, and a separate thread
 * fetches a phone verification code. Both threads store their reply in the shared result or
 * codeResult field and then message the handler. The handler reads that field, so every string
 * field must be set before its thread starts.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.RegisterUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	
	//注册Button
	//定义控件
	private Button regBtn=null;
	//手机号码编辑框
	private EditText phoneEdt=null;
	//同意协议
	private CheckBox treatyChb=null;
	private TextView treatyTxt=null;
	private Button cancelBtn;
	private Button backBtn;
	private EditText userCodeEdt;
	private EditText userNameEdt;
	private EditText pwdEdt;
	private EditText confirmPwdEdt;
	private EditText codeEdt;
	private Button getCodeBtn;
	
	/**
	 * Copies of the trimmed inputs, taken on the UI thread when a button is pressed and read later
	 * by the worker threads and the handler.
	 */
	private String useCodeStr=null;
	private String useNameStr=null;
	private String pwdStr=null;
	private String confirmPwdStr=null;
	private String phoneStr=null;
	private String codeStr=null;
	/**
	 * Holds the parsed registration reply: null if the request threw, empty on success, and
	 * otherwise the text shown as a toast.
	 */
	private String result=null;
	/**
	 * Holds the parsed code reply; null or empty counts as failure in the handler.
	 */
	private String codeResult=null;
	
	private boolean isAgree=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_register);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		
		backBtn=(Button)findViewById(R.id.back_btn);
		cancelBtn=(Button)findViewById(R.id.cancel_btn);
		regBtn = (Button)findViewById(R.id.register_btn);
		userCodeEdt=(EditText)findViewById(R.id.or_register_usercode_et);
		userNameEdt=(EditText)findViewById(R.id.or_register_username_et);
		pwdEdt=(EditText)findViewById(R.id.or_register_password_et);
		confirmPwdEdt=(EditText)findViewById(R.id.or_register_againpassword_et);
		phoneEdt= (EditText) findViewById(R.id.or_register_phone_et);
		treatyChb=(CheckBox)findViewById(R.id.or_treaty_cbx);
		treatyTxt=(TextView)findViewById(R.id.or_treaty_txt);
		// Starts from the checkbox state set in the layout; the listener below keeps it in step
		// with the checkbox after that.
		isAgree=treatyChb.isChecked();
		backBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		regBtn.setOnClickListener(this);
		treatyTxt.setOnClickListener(this);
		treatyChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAgree=isChecked;
			}
		});
		codeEdt=(EditText)findViewById(R.id.or_register_code_et);
		getCodeBtn=(Button)findViewById(R.id.or_register_getcode_btn);
		getCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//取消注册
		if(v==backBtn||v==cancelBtn){
			RegisterActivity.this.finish();
		}
		//服务协议
		else if(v==treatyTxt){
			Intent treatyIntent=new Intent(this, TreatyActivity.class);
			startActivity(treatyIntent);
		}
		//提交注册
		else if(v==regBtn){
			
			// The agreement check runs before any field is read, so an unticked box blocks every
			// other check.
			if(!isAgree){
				Toast.makeText(this, "请点击同意协议按钮!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			useCodeStr=userCodeEdt.getText().toString().trim();
			useNameStr=userNameEdt.getText().toString().trim();
			pwdStr=pwdEdt.getText().toString().trim();
			confirmPwdStr=confirmPwdEdt.getText().toString().trim();
			phoneStr= phoneEdt.getText().toString().trim();
			codeStr=codeEdt.getText().toString().trim();
			
			// Only the first failing rule in this chain marks its field. For example, a password
			// of "abc" has length 3, so the 4-16 rule marks it and the confirmation is never
			// compared.
			if(useCodeStr.length()<=0){
				userCodeEdt.setError("身份证号码不能为空!");
			}
			else if(useNameStr.length()<=0){
				userNameEdt.setError(Html.fromHtml("<font color=black>真实姓名不能为空!</font>"));
			}
			else if(!CodeString.isChinese(useNameStr)){
				userNameEdt.setError(Html.fromHtml("<font color=black>真实姓名必须全为汉字!</font>"));
			}
			else if(pwdStr.length()<=0){
				pwdEdt.setError("密码不能为空!");
			}
			else if(pwdStr.length()<4||pwdStr.length()>16){
				pwdEdt.setError("密码长度为4-16位!");
			}
			else if(!CodeString.userCodeFormat(pwdStr)){
				pwdEdt.setError("密码格式输入不正确!");
			}
			else if(confirmPwdStr.length()<=0){
				confirmPwdEdt.setError("确认密码不能为空!");
			}
			else if(!confirmPwdStr.equals(pwdStr)){
				confirmPwdEdt.setError("确认密码和密码不相同!");
			}
			else if(phoneStr.length()<=0){
				phoneEdt.setError("手机号码不能为空!");
			}
			else if(codeStr.length()<=0){
				codeEdt.setError(Html.fromHtml("<font color=black>手机验证码不能为空!</font>"));
			}
			else{
				//注册
				CustomProgressDialog.createDialog(this, R.string.string_or_progress_message);
				// The thread reads the fields captured just above. Pressing register again before
				// the reply comes can overwrite them while this request is still in flight.
				Thread registerThread=new Thread(){
					@Override
					public void run() {
						String url="http://wap.registration.example/appWebServer/OnlineRegService.jsp";
						HashMap<String, String> params=new HashMap<String, String>();
						params.put("action", "reg");
						params.put("patientCard", useCodeStr);
						params.put("patientName", useNameStr);
						params.put("password", pwdStr);
						params.put("patientMobile", phoneStr);
						params.put("password2",confirmPwdStr);
						params.put("code", codeStr);
						try {
							 String temp=HttpConBase.getJsonByHttpPost(url, params);
							 System.out.println("temp="+temp);
							 result=RegisterUtils.parseLogin(temp);
							 System.out.println("result="+result);
						} catch (Exception e) {
							result=null;
							e.printStackTrace();
						}
						// Sent after the try block whether it succeeded or failed, so the dialog
						// is always closed once the request ends.
						handler.sendEmptyMessage(0);
					}
				};
				// As a daemon thread, it does not keep the process alive if the app is exiting.
				registerThread.setDaemon(true);
				registerThread.start(); 
			}
		}
		//获取验证码
		else if(v==getCodeBtn){
			// A code request needs only the phone number; the other fields are not checked.
			phoneStr=phoneEdt.getText().toString().trim();
			if(phoneStr.length()<=0){
				phoneEdt.setError(Html.fromHtml("<font color=black>手机号码不能为空!</font>"));
			}else{
				getCodeBtn.setText("正在获取验证码");
				Thread getCodeThread=new Thread(){
					@Override
					public void run() {
						// The trimmed phone text goes into the query string unchanged.
						String url="http://wap.registration.example/appWebServer/OnlineRegService.jsp?action=regCode&mobile="+phoneStr;
						codeResult=RegisterUtils.parseLogin(HttpConBase.getStringFromGet(url));
						// Message 1 reaches the handler one second after the reply is parsed.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				};
				getCodeThread.setDaemon(true);
				getCodeThread.start();
			}
		}
	}

	//注册信息提示框
	private Handler handler=new Handler(){

		// Runs on the main thread because the handler is created while the activity is built.
		// what==0 ends registration and what==1 ends the code request.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				CustomProgressDialog.stopProgressDialog();
				if(result!=null){
					if(result.equals("")){
						Toast.makeText(RegisterActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
						// On success, the ID number and password are stored after passing through
						// CodeString.encryption. The phone and name are stored as typed.
						SharedPreferences sp=getSharedPreferences("registered", MODE_PRIVATE);
						SharedPreferences.Editor editor=sp.edit();
						editor.putString("userCode", CodeString.encryption(useCodeStr));
						editor.putString("password", CodeString.encryption(pwdStr));
						editor.putString("userPhone",phoneStr);
						editor.putString("userName", useNameStr);
						editor.commit();
						try {
							// Blocks this thread for 1000 ms before the result intent is built.
							SystemClock.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The result intent carries the raw ID number and password under
						// "usercode" and "password" for whoever started this activity.
						Intent loginIntent=new Intent();
						loginIntent.setClass(RegisterActivity.this, LoginActivity.class);
						loginIntent.putExtra("usercode", useCodeStr);
						loginIntent.putExtra("password", pwdStr);
						RegisterActivity.this.setResult(RESULT_OK, loginIntent);
						finish();
						// Applied right after finish so the closing transition uses the push-right
						// animations.
						RegisterActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}else{
						Toast.makeText(RegisterActivity.this, result, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RegisterActivity.this, "申请的注册请求失败!", Toast.LENGTH_SHORT).show();
				}
			}
			else if(msg.what==1){
				// Enabled after every code reply, whether it succeeded or failed.
				codeEdt.setEnabled(true);
				//获取失败时可重新获取
				boolean failed=codeResult==null||codeResult.equals("");
				getCodeBtn.setText(failed?"获取验证码":codeResult);
				getCodeBtn.setClickable(failed);
			}
		}
	};
	
	/**
	 * Resume and pause notify the analytics agent so it can track time spent on this screen.
	 */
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
