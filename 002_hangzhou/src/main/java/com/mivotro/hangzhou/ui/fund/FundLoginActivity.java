/*
 * Logs a user in to the fund query service and, on success, opens FundMainActivity with the
 * returned data. On creation a VerificationThread fetches a verification image and a session
 * cookie. The search button validates the three inputs and starts a login thread that sends that
 * cookie with the credentials, the chosen login type and the device IMEI. Both threads write
 * shared fields and then signal the handler, which either shows the image or decides between
 * moving on and fetching a new image; a deleteVerifyImg request is sent when Back is pressed and
 * from onDestroy.
 */
package com.mivotro.hangzhou.ui.fund;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.PhoneState;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 公积金查询
 */
public class FundLoginActivity extends CustomBaseActivity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView titleTxt = null;
	
	private RadioGroup radioGroup = null;
	private ImageView veriImg = null;
	private TextView updateImgTxt = null;
	private EditText userCodeEdt  , pwdEdt , verificationEdt = null;
	private Button searchBtn = null;
	
	/**
	 * The user_type sent at login; the radio listener sets it to 1, 3 or 4, and 1 is used until
	 * another option is checked.
	 */
	private int login_type = 1;
	private String userCodeStr , pwdStr , verificationStr = null;
	/**
	 * Cookie from the last verification-image request, sent with the login and then replaced by
	 * the login reply's cookie; null or blank tells the handler that the last step failed.
	 */
	private String requestCookie = null;
	/**
	 * Server message from the last login reply; the handler looks for 成功 in it to tell success
	 * from failure.
	 */
	private String requestContent = null;
	private Bitmap verificationBitmap = null;
	/**
	 * Page contents from the login reply, passed on to FundMainActivity under "reponse_result".
	 */
	private HashMap<String, String> fundMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fund_login);
		initCustomButton("公积金查询");
		initView();
	}
	
	private void initView(){
		
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		updateImgTxt = (TextView)findViewById(R.id.update_img_txt);
		backBtn.setOnClickListener(this);
		updateImgTxt.setOnClickListener(this);
		
		searchBtn = (Button)findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		
		userCodeEdt = (EditText)findViewById(R.id.userCode_edt);
		pwdEdt = (EditText)findViewById(R.id.pwd_edt);
		verificationEdt = (EditText)findViewById(R.id.verification_edt);
		
		titleTxt.setText(R.string.string_fund_appTitle);
		radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		veriImg = (ImageView)findViewById(R.id.verification_img);
		radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
		
		//获取图片内容
		VerificationThread thread = new VerificationThread();
		// A daemon thread, so a pending request does not keep the process alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			deleteVerificationImg();
			finish();
		} else if(v == updateImgTxt){
			//更新验证码图片
			VerificationThread thread = new VerificationThread();
			thread.setDaemon(true);
			thread.start();
		} else if(v == searchBtn){
			//查询
			userCodeStr = userCodeEdt.getText().toString().trim();
			pwdStr = pwdEdt.getText().toString().trim();
			verificationStr = verificationEdt.getText().toString().trim();
			// Inputs are checked in order, so only the first empty one gets an error; a value of
			// only spaces counts as empty after trim.
			if(userCodeStr.length() <= 0){
				userCodeEdt.setError("输入框内容部不能为空!");
				return;
			} else if(pwdStr.length() <= 0){
				pwdEdt.setError("密码不能为空!");
				return;
			} else if(verificationStr.length() <= 0){
				verificationEdt.setError("验证码不能为空!");
				return;
			}
			CustomProgressDialog.createDialog(FundLoginActivity.this, R.string.string_loading);
			Thread searchThread = new Thread(){
				@Override
				public void run() {
					String url = "http://wap.hzservice.example/appWebServer/hangzhouzhuye/funds.jsp";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "login");
					params.put("imei",PhoneState.getPhoneIMEI(FundLoginActivity.this));
					params.put("custNo", userCodeStr);
					params.put("pwd", pwdStr);
					params.put("verifyCode", verificationStr);
					// The cookie obtained along with the verification image goes with the code the
					// user typed.
					params.put("cookieStr", requestCookie);
					params.put("user_type", login_type+"");
					String temp = HttpConBase.getJsonByHttpPost(url, params);
					// Cleared before parsing, so a failed post, bad JSON or any other resultCode
					// leaves it null and the handler reports a failed login.
					requestCookie = null;
					try{
						// A fresh map on each attempt, so entries from an earlier reply never
						// carry over.
						fundMap = new HashMap<String, String>();
						JSONObject jObject = new JSONObject(temp);
						String resultCode = jObject.getString("resultCode");
						// Both 200 and 1001 are accepted here; whether the login worked is decided
						// later from resultContent.
						if(resultCode.equals("200") || resultCode.equals("1001")){
							requestCookie = jObject.getString("resultCookie");
							requestContent = jObject.getString("resultContent");
							//缴存信息
							fundMap.put("jiaoCun", jObject.getString("jiaoCun"));
							//月缴信息
							fundMap.put("yueJiao", jObject.getString("yueJiao"));
							//月缴信息 - 更多
							fundMap.put("yueJiaoMoreUrl", jObject.getString("yueJiaoMoreUrl"));
							//对账信息
							fundMap.put("duiZhang", jObject.getString("duiZhang"));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// what 1 selects the login branch of the handler, and it is sent on failure
					// too.
					handler.sendEmptyMessage(1);
				}
			};
			searchThread.setDaemon(true);
			searchThread.start();
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog();
				// The image is shown only when both a non-blank cookie and a decoded bitmap are
				// present.
				if(requestCookie == null || verificationBitmap == null || requestCookie.trim().equals("")){
					Toast.makeText(FundLoginActivity.this, "图片验证码获取失败，请重试!", Toast.LENGTH_SHORT).show();
					return;
				}
				veriImg.setVisibility(View.VISIBLE);
				veriImg.setImageBitmap(verificationBitmap);
			} else if(msg.what == 1){
				CustomProgressDialog.stopProgressDialog();
				if(requestCookie == null || requestCookie.trim().equals("")){
					Toast.makeText(FundLoginActivity.this, "登陆失败，请重试!", Toast.LENGTH_SHORT).show();
					return;
				}
				// matches needs the whole string to match, and . does not match line breaks, so a
				// message that spans lines never counts as success.
				if(requestContent.matches(".*成功.*")){
					Toast.makeText(FundLoginActivity.this, "登陆成功!", Toast.LENGTH_SHORT).show();
					Intent mainIntent = new Intent(FundLoginActivity.this, FundMainActivity.class);
					mainIntent.putExtra("cookie", requestCookie);
					mainIntent.putExtra("reponse_result", fundMap);
					startActivity(mainIntent);
					finish();
				} else {
					//重新生成验证码
					VerificationThread thread = new VerificationThread();
					thread.setDaemon(true);
					thread.start();
					Toast.makeText(FundLoginActivity.this, requestContent, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	private class VerificationThread extends Thread{
		@Override
		public void run() {
			String url = "http://wap.hzservice.example/appWebServer/hangzhouzhuye/funds.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getVerifyCode");
			params.put("imei",PhoneState.getPhoneIMEI(FundLoginActivity.this));
			String temp = HttpConBase.getJsonByHttpPost(url, params);
			try{
				JSONObject jObject = new JSONObject(temp);
				String resultCode = jObject.getString("resultCode");
				// On a 200 reply, resultContent is the image location; the bitmap is downloaded
				// and decoded on this worker thread.
				if(resultCode.equals("200")){
					requestCookie = jObject.getString("resultCookie");
					verificationBitmap = null;
					//图片验证码
					String resultContent = jObject.getString("resultContent");
					verificationBitmap = BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(resultContent));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Sent even on failure, so the handler can show the error toast.
			handler.sendEmptyMessage(0);
		}
	}
	
	private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other id leaves login_type unchanged.
			switch(checkedId){
			case R.id.login_type1_cbx:
				login_type = 1;
				break;
			case R.id.login_type2_cbx:
				login_type = 3;
				break;
			case R.id.login_type3_cbx:
				login_type = 4;
				break;
			}
		}
	}
	
	/**
	 * Asks the server to delete the verification image for this device's IMEI; it runs on a daemon
	 * thread and ignores the reply and any exception.
	 */
	private void deleteVerificationImg(){
		Thread deleteThread = new Thread(){
			@Override
			public void run() {
				String url = "http://wap.hzservice.example/appWebServer/hangzhouzhuye/funds.jsp";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "deleteVerifyImg");
				params.put("imei", PhoneState.getPhoneIMEI(FundLoginActivity.this));
				try{
					HttpConBase.getJsonByHttpPost(url, params);
				} catch (Exception ex){
					ex.printStackTrace();
				}
			}
		};
		deleteThread.setDaemon(true);
		deleteThread.start();
	}

	@Override
	protected void onDestroy() {
		// Sent before the superclass teardown, however the activity ends.
		deleteVerificationImg();
		super.onDestroy();
	}
}
