/*
 * Second registration step: takes the phone, cookie and registration content passed by the
 * previous screen, checks the code and password fields in order, and posts everything on a
 * background thread. That thread stores resultCode, resultCookie and resultContent in fields and
 * sends message 1, after which the handler closes the progress dialog and reacts to the code: 3001
 * finishes the screen, 3002 shows the server's text, anything else shows a generic failure toast.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.util.HashMap;

import org.json.JSONObject;

/**注册用户信息确认页面**/
public class RegConfirmActivity extends Activity implements View.OnClickListener{
	private TextView phoneView=null;//手机号码空间
	private EditText codeView=null;//验证码控件
	private EditText pwdView=null;//登录密码控件
	private EditText pwdAgainView=null;//确认密码控件
	private Button registerBtnView=null;//注册按钮
	private String intentPhone;//在前一个页面传递的手机号码
	private String intentCookie;//在前一个页面传递的cookie
	private String intentContent;//在前一个页面传递的注册内容
	private String phoneStr;//用户填写的手机号
	private String codeStr;//用户填写的验证码
	private String pwdStr;//用户填写的登录密码
	private String pwdAgainStr;//用户填写的确认密码
	private String cookieStr;//传递的会话cookie
	private String paramStr;//传递的注册数据
	private String resultCode;//服务器返回的结果码
	private String resultCookie;//服务器返回的会话cookie
	private String resultContent;//服务器返回的结果内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register2);
		// All three extras are trimmed on every submit click, so the previous screen is expected
		// to pass each of them.
		intentPhone=getIntent().getStringExtra("phone");
		intentCookie=getIntent().getStringExtra("cookie");
		intentContent=getIntent().getStringExtra("content");
		this.initView();
	}
	public void initView(){
		phoneView=(TextView)findViewById(R.id.register_myPhone_txt);
		phoneView.setText(intentPhone);
		codeView=(EditText)findViewById(R.id.register_pwd_edt);
		pwdView=(EditText)findViewById(R.id.register_loginPwd_edt);
		pwdAgainView=(EditText)findViewById(R.id.register_confirmPwd_edt);
		registerBtnView=(Button)findViewById(R.id.register_submit_btn);
		registerBtnView.setOnClickListener(this);
	}
/**注册部分的提交注册按钮**/
	//通过线程提交注册
	@Override
	public void onClick(View v) {
		if(v==registerBtnView){
			phoneStr=intentPhone.trim();
			codeStr=codeView.getText().toString().trim();
			pwdStr=pwdView.getText().toString().trim();
			pwdAgainStr=pwdAgainView.getText().toString().trim();
			cookieStr=intentCookie.trim();
			paramStr=intentContent.trim();
			// Checks run in order and only the first failing field gets an error, e.g. an empty
			// code and an empty password flag only the code field.
			if("".equals(codeStr)){
				codeView.setError(Html.fromHtml("<font color='black'>请输入短信下发至您的动态验证码!</font>"));
			}else if("".equals(pwdStr)){
				pwdView.setError(Html.fromHtml("<font color='black'>请填写密码!</font>"));
			}else if("".equals(pwdAgainStr)){
				pwdAgainView.setError(Html.fromHtml("<font color='black'>请填写确认密码!</font>"));
			}else if(!("".equals(pwdStr)) && !("".equals(pwdAgainStr)) && !(pwdStr.equals(pwdAgainStr))){
				pwdAgainView.setError(Html.fromHtml("<font color='black'>密码和确认密码不一致!</font>"));
			}else{
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				// The thread reads the String fields set just above in this click; they change
				// again only on the next click.
				Thread nextThread=new Thread(){
					public void run() {
						String url="http://wap.homepage.example/appWebServer/hangzhouzhuye/user.jsp";
						HashMap<String, String> registerParams=new HashMap<String, String>();
						registerParams.put("action", "register3");
						registerParams.put("params", paramStr);
						registerParams.put("random", codeStr);
						registerParams.put("register_newpwd", pwdStr);
						registerParams.put("register_newpwd2", pwdAgainStr);
						registerParams.put("cookieStr", cookieStr);
						String temp=HttpConBase.getJsonByHttpPost(url, registerParams);
						// Cleared before parsing so a failed parse leaves no cookie from an
						// earlier attempt.
						resultCookie=null;
						try {
							JSONObject jObject=new JSONObject(temp);
							resultCode=jObject.getString("resultCode");
							resultCookie=jObject.getString("resultCookie");
							resultContent=jObject.getString("resultContent");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent whether or not parsing succeeded, so the dialog is always closed.
						handler.sendEmptyMessage(1);
					}
				};
				nextThread.setDaemon(true);
				nextThread.start();
			}
		}
	}
	/**
	 * Created during field initialisation on the main thread, so its messages are handled there,
	 * where the dialog, toasts and finish are touched.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				CustomProgressDialog.stopProgressDialog();
				if("3001".equals(resultCode)){//注册成功
					Toast.makeText(RegConfirmActivity.this, "注册成功,正在前往登陆页面!", Toast.LENGTH_SHORT).show();
					RegConfirmActivity.this.finish();
				}else if("3002".equals(resultCode)){
					Toast.makeText(RegConfirmActivity.this,resultContent,Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(RegConfirmActivity.this, "操作失败，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
}
