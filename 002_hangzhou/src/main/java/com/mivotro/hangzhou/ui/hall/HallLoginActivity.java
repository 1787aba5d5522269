/*
 * Starts the phone hall login. onCreate checks the operator through PhoneState. On a WAP network
 * it opens a browser page; otherwise it may call AndroidUtils.sendMsm when HzHomePageApp.remaining
 * is blank, then starts MainActivity. Other users get a toast, and the activity finishes on every
 * path. The remaining members form a captcha login flow. VerificationThread fetches a cookie and
 * an image and signals what 0. The login thread posts the credentials with that cookie and signals
 * what 1. The handler shows the image, retries, or saves the credentials and opens
 * HallMainActivity. These steps share state through the fields at the end of the class.
 */
package com.mivotro.hangzhou.ui.hall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.ui.easyPrepaid.MainActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.PhoneState;

import java.util.HashMap;

import org.json.JSONObject;

public class HallLoginActivity extends CustomBaseActivity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView titleTxt = null;
	private EditText verificationEdt = null;
	private CheckBox remberPwdChb = null;
	private Button loginBtn = null;
	private ImageView verificationImg = null;
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// China Mobile users go to the WAP hall or the prepaid page; this screen always closes itself
	if(PhoneState.isChinaMobile(this)){
		if(NetWork.isCNWAPNetWork(this)){
			AndroidUtils.sendBrowser(this, "http://wap.zj.10086.cn", "掌上营业厅");
		}else{
			// The SMS helper runs only when the cached remaining value is null or blank.
			// MainActivity is started in either case.
			if(HzHomePageApp.remaining==null||HzHomePageApp.remaining.trim().equals("")){
				AndroidUtils.sendMsm(this, "10086", "11");
			}
			startActivity(new Intent(this, MainActivity.class));
		}
	}else{
		Toast.makeText(this, "您不是中国移动用户，不能使用该应用。", Toast.LENGTH_SHORT).show();
	}
	// finish runs on every branch, after any browser or activity launch above.
	finish();
 }
	
	private void initView(){
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		verificationEdt = (EditText)findViewById(R.id.verification_edt);
		verificationImg = (ImageView)findViewById(R.id.verification_img);
		titleTxt.setText(R.string.string_phone_hall_appTitle);
		phoneEdt = (EditText)findViewById(R.id.phone_edt);
		pwdEdt = (EditText)findViewById(R.id.pwd_edt);
		remberPwdChb = (CheckBox)findViewById(R.id.hall_isrememberpwd_cbx);
		loginBtn = (Button)findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		// Saved values live in the private "phone_hall" preferences as CodeString.encryption
		// output and are read back through CodeString.deciphering. An empty string means nothing
		// is saved.
		sp = getSharedPreferences("phone_hall", MODE_PRIVATE);
		if(!sp.getString("service_pwd", "").equals("")){
			pwdEdt.setText(CodeString.deciphering(sp.getString("service_pwd", "")));
		}
		if(!sp.getString("service_phone", "").equals("")){
			phoneEdt.setText(CodeString.deciphering(sp.getString("service_phone", "")));
		}
		
		// remPwd starts as true, so the password is saved on a successful login unless the box is
		// unchecked. The phone number is saved regardless of the box.
		remberPwdChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				remPwd = isChecked;
			}
		});
		// This is the first captcha fetch. Later fetches come from the handler after a failed
		// fetch or a failed login.
		VerificationThread thread = new VerificationThread();
		thread.setDaemon(true);
		thread.start();
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what==0){
				// The image is shown only when both the cookie and the bitmap are set. Otherwise a
				// new fetch starts at once, so failures keep retrying until one fetch succeeds.
				if(resultCookie!=null&&verificationBitmap!=null&&!resultCookie.trim().equals("")){
					verificationImg.setVisibility(View.VISIBLE);
					verificationImg.setImageBitmap(verificationBitmap);
				}else{
					new VerificationThread().start();
					Toast.makeText(HallLoginActivity.this, "图片验证码获取失败!", Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what==1){
				CustomProgressDialog.stopProgressDialog();
				// The typed code is cleared after every attempt, because each failure loads a new
				// captcha.
				verificationEdt.setText("");
				if(resultCookie!=null&&requestContent!=null&&!resultCookie.trim().equals("")){
					// Success means a "200" reply whose text contains "成功" anywhere. Any other
					// "200" reply is shown as a toast and triggers a fresh captcha.
					if(requestContent.matches(".*成功.*")){
						Toast.makeText(HallLoginActivity.this, "登陆成功!", Toast.LENGTH_SHORT).show();
						try{
							SharedPreferences.Editor editor = sp.edit();
							// Only the password depends on the checkbox; the phone number below is
							// written in every case.
							if(remPwd){
								editor.putString("service_pwd", CodeString.encryption(pwdStr));
							}
							editor.putString("service_phone", CodeString.encryption(phoneStr));
							editor.commit();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						Intent mainIntent = new Intent(HallLoginActivity.this, HallMainActivity.class);
						mainIntent.putExtra("cookie", resultCookie);
						startActivity(mainIntent);
						finish();
					}else{
						Toast.makeText(HallLoginActivity.this, requestContent, Toast.LENGTH_SHORT).show();
						new VerificationThread().start();
					}
				}else{
					Toast.makeText(HallLoginActivity.this, "登陆失败，请重试!", Toast.LENGTH_SHORT).show();
					new VerificationThread().start();
				}
			}
		}
	};
	
	private class VerificationThread extends Thread{
		@Override
		public void run() {
			String url = "http://mobilehall.example/appWebServer/hangzhouzhuye/mobileHall.jsp";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("action", "getVerifyCode");
			paramsMap.put("imei", PhoneState.getPhoneIMEI(HallLoginActivity.this));
			try{
				String temp = HttpConBase.getJsonByHttpPost(url, paramsMap);
				JSONObject jObject=new JSONObject(temp);
				if(jObject.getString("resultCode").equals("200")){
					// These fields are written on this worker thread and read by the handler on
					// the main thread. A failed fetch leaves their earlier values in place.
					resultCookie = jObject.getString("resultCookie");
					// resultContent is treated as the image's URL, which is fetched with a second
					// request. BitmapFactory.decodeStream returns null for data it cannot decode,
					// and the handler counts that as a failed fetch.
					verificationBitmap = BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(jObject.getString("resultContent")));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// This message is sent even after an exception, so the handler can start a retry.
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Posts deleteVerifyImg for this device's IMEI on a daemon thread and ignores the reply. It is
	 * called only from the back button.
	 */
	private void deleteVerificationImg(){
		Thread deleteThread = new Thread(){
			public void run() {
				String url = "http://mobilehall.example/appWebServer/hangzhouzhuye/mobileHall.jsp";
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("action", "deleteVerifyImg");
				paramsMap.put("imei", PhoneState.getPhoneIMEI(HallLoginActivity.this));
				try{
					HttpConBase.getJsonByHttpPost(url, paramsMap);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			};
		};
		deleteThread.setDaemon(true);
		deleteThread.start();
	}
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			deleteVerificationImg();
			finish();
		}else if(v==loginBtn){
			// The fields are trimmed and checked in order: phone, password, code. The first empty
			// one gets an inline error, and no request is sent.
			phoneStr = phoneEdt.getText().toString().trim();
			pwdStr = pwdEdt.getText().toString().trim();
			verificationStr = verificationEdt.getText().toString().trim();
			if(phoneStr.length()<=0){
				phoneEdt.setError("手机号码不能为空!");
			}else if(pwdStr.length()<=0){
				pwdEdt.setError("服务密码不能为空!");
			}else if(verificationStr.length()<=0){
				verificationEdt.setError("验证码不能为空!");
			}else{
				CustomProgressDialog.createDialog(HallLoginActivity.this, R.string.string_loading);
				Thread loginThread = new Thread(){
					public void run() {
						String url = "http://mobilehall.example/appWebServer/hangzhouzhuye/mobileHall.jsp";
						HashMap<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("action", "login");
						paramsMap.put("imei", PhoneState.getPhoneIMEI(HallLoginActivity.this));
						paramsMap.put("mobile", phoneStr);
						paramsMap.put("pwd", pwdStr);
						paramsMap.put("verifyCode", verificationStr);
						// The captcha cookie ties this login to the image the user just read.
						paramsMap.put("cookieStr", resultCookie);
						String temp = HttpConBase.getJsonByHttpPost(url, paramsMap);
						// The cookie is cleared before parsing. Any reply other than a parsed
						// "200" therefore leaves it null, and the handler reports a login failure.
						resultCookie = null;
						try{
							JSONObject jObject=new JSONObject(temp);
							if(jObject.getString("resultCode").equals("200")){
								// The login cookie replaces the captcha cookie and is the value
								// handed to HallMainActivity.
								resultCookie = jObject.getString("resultCookie");
								requestContent = jObject.getString("resultContent");
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
						// what 1 selects the login branch of the handler.
						handler.sendEmptyMessage(1);
					};
				};
				loginThread.setDaemon(true);
				loginThread.start();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Filled by onClick and read by the login thread. phoneStr and pwdStr are also the values
	 * saved after a successful login.
	 */
	private String phoneStr = null;
	private String pwdStr = null;
	private String verificationStr = null;
	private boolean remPwd = true;
	private SharedPreferences sp = null;
	private EditText phoneEdt;
	private EditText pwdEdt;
	private Bitmap verificationBitmap = null;
	/**
	 * Session cookie shared by the captcha fetch, the login request and the handler. Null or blank
	 * means there is no usable session.
	 */
	private String resultCookie = null;
	/**
	 * Text of the last "200" login reply. The handler either matches it for success or shows it as
	 * the error toast.
	 */
	private String requestContent = null;
	
}
