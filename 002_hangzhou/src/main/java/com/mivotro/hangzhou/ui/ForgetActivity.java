/*
 * Runs a two-step password reset: the user's phone number is posted with action "forgetPwd1" to
 * get a verification code sent out. The entered code is then posted with "forgetPwd2", together
 * with the cookie and URL the first reply returned, to get the password sent. Each request runs on
 * its own daemon thread and reports back through the Handler by message number. The Handler closes
 * the progress dialog and moves the step field, which decides what the second button does.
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
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetActivity extends Activity implements View.OnClickListener {

	private EditText phoneView;
	private Button sendCodeView;
	private EditText codeView;
	private Button sendPwdView;
	private String phoneStr = "";
	private String codeStr = "";
	private String resultContent = "";
	private String resultCookie = "";
	private String resultUrl = "";
	/**
	 * 0:初始状态,没发过验证码
	 * 1:已经下发验证码
	 * 2:已下发密码
	 * */
	private int step = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forget);
		initView();
	}

	private void initView() {
		phoneView = (EditText) findViewById(R.id.forget_phone_edt);
		sendCodeView = (Button) findViewById(R.id.forget_next_btn);
		codeView = (EditText) findViewById(R.id.forget_verification_edt);
		sendPwdView = (Button) findViewById(R.id.forget_getPwd_btn);
		sendCodeView.setOnClickListener(this);
		sendPwdView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == sendCodeView) {
			phoneStr = phoneView.getText().toString().trim();
			// Only length is checked: after trimming, the input must be 6 to 15 characters, so
			// "12345" is rejected and "13800000000" (11) passes.
			if (phoneStr.length() >= 6 && phoneStr.length() <= 15) {
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				SendCodeThread	sct	=	new SendCodeThread();
				sct.setDaemon(true);
				sct.start();
			} else {
				phoneView.setError(Html.fromHtml("<font color='black'>请输入合法的手机号</font>"));
			}

		} else if (v == sendPwdView) {
			codeStr = codeView.getText().toString().trim();
			// An empty code is rejected before step is looked at, so it shows the field error even
			// at step 0.
			if ("".equals(codeStr.trim())) {
				codeView.setError(Html.fromHtml("<font color='black'>请输入下发至您手机的验证码</font>"));
			} else {
				// Step 1 is the only state that sends the code, because SendPwdThread needs the
				// resultCookie and resultUrl that a successful first request stored.
				if (step == 0) {
					Toast.makeText(ForgetActivity.this, "请先输入手机号码下发验证码!",
							Toast.LENGTH_SHORT).show();
				} else if(step==1){
					CustomProgressDialog.createDialog(this, R.string.string_loading);
					SendPwdThread	spt	=	new SendPwdThread();
					spt.setDaemon(true);
					spt.start();
				}else if(step==2){
					Toast.makeText(ForgetActivity.this, "已下发密码至您的手机，无需重复下发!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private class SendCodeThread extends Thread{
		
		public void run() {
			String	url	=	"http://api.example/appWebServer/hangzhouzhuye/user.jsp";
			HashMap<String,String>	params	=	new HashMap<String, String>();
			params.put("action", "forgetPwd1");
			params.put("uname", phoneStr);
			try {
				String	temp	=	HttpConBase.getJsonByHttpPost(url, params);
				JSONObject	jObject	=	new JSONObject(temp);
				// getString throws when a key is missing, so a reply without any one of the four
				// fields ends in message -1 instead of partly filling the fields.
				String	code	=	jObject.getString("resultCode");
				resultContent	=	jObject.getString("resultContent");
				resultCookie	=	jObject.getString("resultCookie");
				resultUrl		=	jObject.getString("resultUrl");
				// "2001" maps to message 0 (code sent) and "2002" to message 1 (rejected); in both
				// cases resultContent carries the server's text for the toast.
				if(code.equals("2001")){	//服务器返回正常。
					handler.sendEmptyMessage(0);
				}else if("2002".equals(code)){
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
			
		};
	}
	
	private class SendPwdThread extends Thread{
		
		public void run() {
			String	url	=	"http://api.example/appWebServer/hangzhouzhuye/user.jsp";
			HashMap<String,String>	params	=	new HashMap<String, String>();
			params.put("action", "forgetPwd2");
			// resultCookie and resultUrl carry the session from the first request to the second;
			// codeStr is what the user typed.
			params.put("cookieStr", resultCookie);
			params.put("url", resultUrl);
			params.put("code", codeStr);
			try {
				String	temp	=	HttpConBase.getJsonByHttpPost(url, params);
				JSONObject	jObject	=	new JSONObject(temp);
				String code=jObject.getString("resultCode");	//返回码
				// The cookie is replaced by the new reply, so a retry after a "2002" failure sends
				// the most recent cookie.
				resultCookie=jObject.getString("resultCookie");	
				resultContent=jObject.getString("resultContent");
				if(code.equals("2001")){	//服务器返回正常。
					handler.sendEmptyMessage(2);
				}else if("2002".equals(code)){
					handler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
			
		};
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {			//下发验证码成功
				// Moving to step 1 enables the password button; the phone field is cleared, but
				// phoneStr keeps the number.
				step = 1;
				phoneView.setText("");
				codeView.requestFocus();
				Toast.makeText(ForgetActivity.this, resultContent+"请耐心等待短信!", Toast.LENGTH_SHORT).show();
			} else if(msg.what==1){			//下发验证码失败
				step=0;
				Toast.makeText(ForgetActivity.this, resultContent, Toast.LENGTH_SHORT).show();
			}else if(msg.what==2){			//下发密码成功
				step=2;
				Toast.makeText(ForgetActivity.this, resultContent+"请耐心等待短信!", Toast.LENGTH_SHORT).show();
				finish();
			}else if(msg.what==3){			//下发密码失败
				// A rejected code keeps step at 1, so the user can type a new code and try again
				// without asking for another one.
				step=1;
				Toast.makeText(ForgetActivity.this, resultContent, Toast.LENGTH_SHORT).show();
			}else if(msg.what==-1){
				// An exception clears both fields but leaves step as it was.
				phoneView.setText("");
				codeView.setText("");
				Toast.makeText(ForgetActivity.this, "操作出现异常，请稍后再试!",Toast.LENGTH_SHORT).show();
			}
		};
	};
}
