/*
 * Runs the first registration step. It fetches an image captcha and a cookie from the server, then
 * posts the phone number, the typed captcha and that cookie, and on success opens the confirmation
 * screen. Every network call runs on a daemon background thread. These threads write the shared
 * fields resultCookie, resultCode, requestContent and verificationBitmap, then post message 0
 * (captcha loaded) or 1 (registration answered) to handler, which reads those fields on the UI
 * thread. A captcha fetch must finish before Next is pressed, because its cookie is sent with the
 * registration request.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.PhoneState;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册用户操作界面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/* 
	 * 控件区域
	 */
	//下一步按钮
	private Button nextBtn=null;
	//手机号码
	private EditText phoneView;	
	//验证码
	private EditText codeView=null;
	//图片验证码
	private ImageView codeImgView=null;
	//更换图片验证码
	private TextView changeCodeImgTxt=null;
	
	/*
	 * 全局变量区域
	 */
	private String phoneStr="";
	private String codeStr="";	
	//是否可以更新验证码,点击一次后在获取完成前无法再次更新
	private boolean isCanChangeCodeImg=true;
	//验证码图片
	private Bitmap verificationBitmap=null;
	
	/**
	 * Status of the last registration reply; handler treats 3001 as success and 3002 as a
	 * rejection that needs a new captcha.
	 */
	private String resultCode=null;  
	/**
	 * Cookie from the captcha fetch, sent back with registration and then replaced by the cookie
	 * in the registration reply.
	 */
	private String resultCookie=null;
	/**
	 * Content field of the registration reply: passed to the confirmation screen on success, or
	 * shown as a toast on 3002.
	 */
	private String requestContent=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_register);
	}
     
	@Override
	protected void onResume() {
		super.onResume();
		// initView runs on every resume, so each return to this screen binds the views again and
		// starts a new captcha fetch.
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		phoneView=(EditText) findViewById(R.id.register_phone_edt);
		codeView=(EditText) findViewById(R.id.register_pwd_edt);
		codeImgView=(ImageView) findViewById(R.id.register_verification_img);
		changeCodeImgTxt=(TextView) findViewById(R.id.register_veri_update_btn);		
		changeCodeImgTxt.setOnClickListener(this);		
		nextBtn=(Button) findViewById(R.id.register_next_btn);
		nextBtn.setOnClickListener(this);
		
		Toast.makeText(this, "正在获取验证码,如未显示，请稍等!", Toast.LENGTH_SHORT).show();		
		VerificationThread thread=new VerificationThread();
		thread.setDaemon(true);
		thread.start();		
	}
	
	@Override
	public void onClick(View v) {
		if(v==nextBtn){
			phoneStr=phoneView.getText().toString().trim();
			codeStr=codeView.getText().toString().trim();
			
			// Phone is checked before code, so at most one field error is shown per click.
			if(phoneStr.length()<=0){
				phoneView.setError(Html.fromHtml("<font color='black'>手机号码不能为空!</font>"));
			}else if(codeStr.length()<=0){
				codeView.setError(Html.fromHtml("<font color='black'>验证码不能为空!</font>"));
			}else{
				// handler closes this dialog on message 1, which the request thread sends whether
				// or not the request worked.
				CustomProgressDialog.createDialog(RegisterActivity.this,R.string.string_loading);
				Thread nextThread=new Thread(){
					public void run(){
						String url="http://wap.portal.example/appWebServer/hangzhouzhuye/user.jsp";
						HashMap<String,String> params=new HashMap<String,String>();
						params.put("action", "register2");
						params.put("imei", PhoneState.getPhoneIMEI(RegisterActivity.this));
						params.put("uname",phoneStr);
						params.put("imgPwd",codeStr);
						params.put("cookieStr",resultCookie);
						
						String temp=HttpConBase.getJsonByHttpPost(url, params);
						// Cleared before parsing, so a reply that is not JSON or lacks
						// resultCookie leaves it null, and handler then reports failure and
						// fetches a new captcha.
						resultCookie=null;
						try{
							JSONObject jObject=new JSONObject(temp);
							resultCode=jObject.getString("resultCode");
							resultCookie=jObject.getString("resultCookie");
							requestContent=jObject.getString("resultContent");
						}catch(Exception ex){
							ex.printStackTrace();
						}
						handler.sendEmptyMessage(1);
					}
				};
				nextThread.setDaemon(true);
				nextThread.start();
			}
		}else if(v == changeCodeImgTxt){
			// Blocks a second fetch until handler sets the flag again on message 0.
			if(isCanChangeCodeImg){
				isCanChangeCodeImg=false;
				VerificationThread thread=new VerificationThread();
				thread.setDaemon(true);
				thread.start();
			}else{
				Toast.makeText(this, "您已经点击过了，正在获取，请耐心等待!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 删除服务器生成的验证图片
	 */
	private void deleteVerificationImg(){
		// Posts deleteVerifyImg with this device's IMEI and ignores the reply.
		Thread deleteThread=new Thread(){
			public void run(){
				String url="http://wap.portal.example/appWebServer/hangzhouzhuye/user.jsp";
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("action", "deleteVerifyImg");
				params.put("imei", PhoneState.getPhoneIMEI(RegisterActivity.this));				
				HttpConBase.getJsonByHttpPost(url, params);
			}
		};
		deleteThread.setDaemon(true);
		deleteThread.start();
	}
	
	/**
	 * 用于获取验证码图片及Cookie
	 */
	private class VerificationThread extends Thread{
		/**
		 * Posts register1 with the IMEI. Only when resultCode is 200 does it store the cookie and
		 * decode the image downloaded from the URL in resultContent. Message 0 is sent after
		 * success and after any caught exception alike.
		 */
		public void run(){
			String url="http://wap.portal.example/appWebServer/hangzhouzhuye/user.jsp";
			HashMap<String,String> params=new HashMap<String,String>();
			params.put("action", "register1");
			params.put("imei", PhoneState.getPhoneIMEI(RegisterActivity.this));
			try{
				String temp=HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject=new JSONObject(temp);
				if(jObject.getString("resultCode").equals("200")){
					resultCookie=jObject.getString("resultCookie");
					verificationBitmap=BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(jObject.getString("resultContent")));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}
	
	
	private Handler handler=new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//处理生成数字图片消息
			if(msg.what==0){
				isCanChangeCodeImg=true;
				// A null or blank cookie, or an image that failed to decode, counts as failure;
				// any image shown earlier stays on screen.
				if(resultCookie==null || verificationBitmap==null || resultCookie.trim().equals("")){
					Toast.makeText(RegisterActivity.this, "图片验证码获取失败，请重试!", Toast.LENGTH_SHORT).show();
				}else{
					codeImgView.setVisibility(View.VISIBLE);
					codeImgView.setImageBitmap(verificationBitmap);
				}
			}else if(msg.what==1){//处理页面跳转消息
				CustomProgressDialog.stopProgressDialog();
				// A null cookie here means the reply could not be parsed; the flow restarts with a
				// fresh captcha fetch.
				if(resultCookie==null || requestContent==null || resultCookie.trim().equals("")){
					Toast.makeText(RegisterActivity.this, "操作失败，请稍后再试!", Toast.LENGTH_SHORT).show();
					isCanChangeCodeImg=true;
					VerificationThread thread=new VerificationThread();
					thread.setDaemon(true);
					thread.start();
				}else{
					// 3001 passes cookie, phone and content to RegConfirmActivity and closes this
					// screen; 3002 fetches a new captcha and shows the server's text. Any other
					// code only closes the dialog.
					if("3001".equals(resultCode)){
						Toast.makeText(RegisterActivity.this, "操作成功,进入下一步!", Toast.LENGTH_SHORT).show();
						Intent confirmIntent=new Intent(RegisterActivity.this,RegConfirmActivity.class);
						confirmIntent.putExtra("cookie", resultCookie);
						confirmIntent.putExtra("phone",phoneStr);
						confirmIntent.putExtra("content", requestContent);
						startActivity(confirmIntent);
						finish();
					}else if("3002".equals(resultCode)){
						isCanChangeCodeImg=true;
						VerificationThread thread=new VerificationThread();
						thread.setDaemon(true);
						thread.start();
						Toast.makeText(RegisterActivity.this, requestContent, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
}
