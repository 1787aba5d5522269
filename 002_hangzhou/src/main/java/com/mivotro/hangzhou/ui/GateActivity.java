/*
 * Lets a user sign in with phone number, service password and image captcha, then routes them by
 * binding status. On start a background thread fetches a captcha image and session cookie. Login
 * posts the fields plus that cookie on another thread. Both threads report back through handler,
 * which runs on the main thread and updates the UI. A successful login starts CampusBindThread,
 * whose result goes to bindHandler, which opens CampusBindActivity or CampusBaseActivity with the
 * returned cookie and finishes this screen. The fields resultCookie, requestContent,
 * verificationBitmap and json carry data between the worker threads and the handlers.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.campus.CampusBaseActivity;
import com.mivotro.hangzhou.ui.campus.CampusBindActivity;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.PhoneState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户登录页面。
 * 登录成功后核实该用户是否已绑定，如果已经绑定，则进入校园城市主页面CampusBaseActivity；
 * 如果没有绑定，则进入校园城市手机绑定页面CampusBindActivity。
 */
public class GateActivity extends Activity implements View.OnClickListener{

	private Button registerBtn = null;//注册按钮
	private ViewPager loginPager = null;//ViewPager
	private List<View> viewList = null;//视图列表
	
	private ImageView linkTxt = null;//版本链接文本
	private EditText phoneView = null;//手机号码框
	private EditText pwdView = null;//服务密码框
	private EditText codeView = null;//验证码框
	private ImageView codeImgView = null;//验证码图片框
	private TextView changeCodeImgTxt = null;//更换验证码图片文本
	private TextView forgetTxt = null;//忘记密码文本
	
	//微信城市界面
	private Button loginBtn = null;//登录按钮
	private Button testBtn = null;//游客按钮
	
	// 定义变量
	private String phoneStr = "";
	private String pwdStr = "";
	private String codeStr = "";
	/**
	 * Guards against overlapping captcha fetches: it is cleared when the user taps refresh and set
	 * again when handler receives message 0, so repeated taps during a fetch only show a toast.
	 */
	private boolean isCanChangeCodeImg = true;//能够更换
	private Bitmap verificationBitmap = null;
	/**
	 * Session cookie from the last captcha or login response; the login thread sends it back so
	 * the server can match the captcha, then overwrites or nulls it.
	 */
	private String resultCookie = null;
	private String requestContent = null;
	private String logId = null;
	/**
	 * Full response text of the binding check, kept only when the user is bound and passed on to
	 * CampusBaseActivity.
	 */
	private String json="";
	
	/**
	 * Created on the main thread, so both message kinds are handled there: what 0 ends a captcha
	 * fetch, what 1 ends a login attempt.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){//获取验证码线程
				isCanChangeCodeImg = true;
				// The image is shown only when the fetch produced a non-blank cookie and a bitmap;
				// otherwise the user is asked to retry.
				if(resultCookie != null && verificationBitmap != null && !resultCookie.trim().equals("")){
					codeImgView.setVisibility(View.VISIBLE);
					codeImgView.setImageBitmap(verificationBitmap);
				}else{
					Toast.makeText(GateActivity.this, "图片验证码获取失败，请重试!",
							Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 1){//登陆线程
				// The dialog opened by the login click is closed whatever the outcome.
				CustomProgressDialog.stopProgressDialog();
				if(resultCookie != null && requestContent != null && !resultCookie.trim().equals("")){
					//说明请求成功
					if(requestContent.matches(".*成功.*")){
						Toast.makeText(GateActivity.this, "登陆成功!",
								Toast.LENGTH_SHORT).show();
						//进入绑定相关内容
						CustomProgressDialog.createDialog(GateActivity.this, R.string.string_loading);
						// The binding check sends the resultCookie just set by the login thread,
						// so it can only start after this message.
						CampusBindThread bindThread = new CampusBindThread();
						bindThread.setDaemon(true);
						bindThread.start();
					}else{//提示登陆失败
						isCanChangeCodeImg = true;
						// A failed attempt has used up the captcha, so a new image and cookie are
						// fetched before the user retries.
						VerificationThread verificationThread = new VerificationThread();
						verificationThread.setDaemon(true);
						verificationThread.start();
						Toast.makeText(GateActivity.this, requestContent,
								Toast.LENGTH_SHORT).show();
					}
				}else{//登陆失败
					// Reached when the request failed or its JSON lacked a known resultCode,
					// because the login thread nulls resultCookie before parsing.
					Toast.makeText(GateActivity.this, "登陆失败，请重试!",
							Toast.LENGTH_SHORT).show();
					isCanChangeCodeImg = true;
					VerificationThread verificationThread = new VerificationThread();
					verificationThread.setDaemon(true);
					verificationThread.start();
				}
			}
		};
	};
	
	/**
	 * Receives the outcome of CampusBindThread; msg.obj holds the cookie from that response, or
	 * null if the request or parse failed first.
	 */
	private Handler bindHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CustomProgressDialog.stopProgressDialog();
			String cookieStr=(String)msg.obj;
			// -1 covers both an unknown binding state and any failure, and leaves the user on this
			// screen.
			if(msg.what==-1){
				Toast.makeText(GateActivity.this, "该应用暂无法使用!", Toast.LENGTH_SHORT).show();
			}else if(msg.what==0){
				Intent intent=new Intent(GateActivity.this,CampusBindActivity.class);
				intent.putExtra("cookieStr", cookieStr);
				startActivity(intent);
				// Finishing removes the login screen from the back stack once the user moves on.
				GateActivity.this.finish();
			}else if(msg.what==1){
				Intent intent=new Intent(GateActivity.this,CampusBaseActivity.class);
				intent.putExtra("cookieStr", cookieStr);
				intent.putExtra("json",json);
				startActivity(intent);
				GateActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gate);
		
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		// onCreate already set layout_gate; this inflates a second copy and makes it the content
		// at the end, so the pager found here is the visible one.
		View mainView = inflater.inflate(R.layout.layout_gate, null);
		View wxcsLoginView = inflater.inflate(R.layout.layout_wxcs_login, null);
		
		linkTxt = (ImageView)wxcsLoginView.findViewById(R.id.gate_top_linkurl_txt);
		linkTxt.setOnClickListener(this);
		registerBtn = (Button)wxcsLoginView.findViewById(R.id.gate_btn);
		registerBtn.setOnClickListener(this);
		phoneView = (EditText)wxcsLoginView.findViewById(R.id.gate_phone_edt);
		pwdView = (EditText)wxcsLoginView.findViewById(R.id.gate_pwd_edt);
		codeView = (EditText)wxcsLoginView.findViewById(R.id.gate_verification_edt);
		codeImgView = (ImageView)wxcsLoginView.findViewById(R.id.gate_verification_img);
		changeCodeImgTxt = (TextView)wxcsLoginView.findViewById(R.id.gate_veri_update_btn);
		changeCodeImgTxt.setOnClickListener(this);
		forgetTxt = (TextView)wxcsLoginView.findViewById(R.id.gate_forgetPwd_btn);
		forgetTxt.setOnClickListener(this);
		
		//微信城市界面控件初始化
		loginBtn = (Button)wxcsLoginView.findViewById(R.id.gate_login_btn);
		loginBtn.setOnClickListener(this);
		testBtn = (Button)wxcsLoginView.findViewById(R.id.gate_tourist_btn);
		testBtn.setOnClickListener(this);
		
		// The pager holds this single page.
		viewList.add(wxcsLoginView);
		
		loginPager = (ViewPager)mainView.findViewById(R.id.gate_login_Viewpager);
		loginPager.setAdapter(new ViewPagerAdapter());
		loginPager.setCurrentItem(0);

		setContentView(mainView);
		
		// 获取验证码图片及会话cookie，供登陆时使用
		VerificationThread verificationThread = new VerificationThread();
		verificationThread.setDaemon(true);
		verificationThread.start();
	}
	
	@Override
	public void onClick(View v) {
		if(v == registerBtn){
			// 注册按钮点击事件
			Intent regIntent = new Intent(GateActivity.this, RegisterActivity.class);
			startActivity(regIntent);
		}else if(v == linkTxt){
			// 链接图片点击不做处理
		}else if(v == changeCodeImgTxt){
			// 点击更换验证码图片
			if(isCanChangeCodeImg == true){
				isCanChangeCodeImg = false;
				VerificationThread verificationThread = new VerificationThread();
				verificationThread.setDaemon(true);
				verificationThread.start();
			}else{
				Toast.makeText(GateActivity.this, "您已经点击过了，正在获取，请耐心等待!",
						Toast.LENGTH_SHORT).show();
			}
		}else if(v == forgetTxt){
			// 密码找回按钮点击事件
			Intent forgetIntent = new Intent(GateActivity.this, ForgetActivity.class);
			startActivity(forgetIntent);
		}else if(v == loginBtn){
			phoneStr = phoneView.getText().toString().trim();
			pwdStr = pwdView.getText().toString().trim();
			codeStr = codeView.getText().toString().trim();
			// Fields are checked in order and only the first empty one gets an error; the request
			// goes out only when all three are non-empty after trimming.
			if(phoneStr.length() <= 0)
				phoneView.setError(Html.fromHtml("<font color='black'>手机号码不能为空!</font>"));
			else if(pwdStr.length() <= 0)
				pwdView.setError(Html.fromHtml("<font color='black'>服务密码不能为空!</font>"));
			else if(codeStr.length() <= 0)
				codeView.setError(Html.fromHtml("<font color='black'>验证码不能为空!</font>"));
			else{
				CustomProgressDialog.createDialog(GateActivity.this, R.string.string_loading);
				Thread loginThread = new Thread(){

					@Override
					public void run() {
						String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/user.jsp";
						HashMap<String, String> params = new HashMap<String, String>();
						
						params.put("action", "loginWXCS");
						params.put("imei", PhoneState.getPhoneIMEI(GateActivity.this));
						params.put("mobile", phoneStr);
						params.put("pwd", pwdStr);
						params.put("verifyCode", codeStr);
						// The cookie from the last captcha fetch ties this login to that captcha;
						// it is null if that fetch failed.
						params.put("cookieStr", resultCookie);
						
						String temp = HttpConBase.getJsonByHttpPost(url, params);
						// Cleared first so that a failed request, an unparsable reply or an
						// unexpected resultCode reaches handler as a failure.
						resultCookie = null;
						try {
							JSONObject jObject = new JSONObject(temp);
							String code = jObject.getString("resultCode");
							// Only resultCode 1001 also carries logId; 1002 gives just cookie and
							// content; any other code leaves resultCookie null.
							if(code.equals("1001")){
								resultCookie = jObject.getString("resultCookie");
								requestContent = jObject.getString("resultContent");
								logId = jObject.getString("logId");
							}else if(code.equals("1002")){
								resultCookie = jObject.getString("resultCookie");
								requestContent = jObject.getString("resultContent");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Sent in every case, after the fields are written, so the progress dialog
						// is always dismissed.
						handler.sendEmptyMessage(1);
					}

				};
				loginThread.setDaemon(true);
				loginThread.start();
			}
		}else if(v == testBtn){
			// 游客按钮
			this.finish();
		}
	}
	
	/**
	 * ViewPagerAdapter
	 */
	private class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The count comes straight from viewList, which initView fills before the adapter is
			// set.
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

	}
	
	/*
	 * 去除验证服务器上的验证码图片----清空缓存
	*/
	private void deleteVerificationImg(){
		Thread deleteThread = new Thread(){

			@Override
			public void run() {
				String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/user.jsp";
				HashMap<String, String> params = new HashMap<String, String>();
				
				params.put("action", "deleteVerifyImg");
				params.put("imei", PhoneState.getPhoneIMEI(GateActivity.this));
				
				HttpConBase.getJsonByHttpPost(url, params);
			}

		};
		deleteThread.setDaemon(true);
		deleteThread.start();
	}
	
	private class CampusBindThread extends Thread{

		@Override
		public void run() {
			String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("action", "hasBind");
			// Sends the cookie returned by the successful login to ask the server whether this
			// account is bound.
			params.put("cookieStr", resultCookie);
			Message msg=new Message();
			try {
				String temp=HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String hasBind=jObject.getString("hasBind");
				// resultCookie must be present for every outcome; a missing key throws and is
				// reported as -1 with msg.obj still null.
				String rCookie=jObject.getString("resultCookie");
				msg.obj=rCookie;
				// 未知 maps to -1 and 未绑定 to 0; any other value is treated as bound (1), with the
				// whole reply kept in json.
				if(hasBind.equals("未知")){
					msg.what=-1;
				}else if(hasBind.equals("未绑定")){
					msg.what=0;
				}else{
					msg.what=1;
					json=temp;
				}
			} catch (Exception e) {
				msg.what=-1;
			}
			// The message is sent even after an exception, so the progress dialog is closed.
			bindHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * 验证码线程
	 */
	private class VerificationThread extends Thread{

		@Override
		public void run() {
			String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/user.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("action", "getVerifyCode");
			params.put("imei", PhoneState.getPhoneIMEI(GateActivity.this));
			
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				// Only resultCode 200 updates the cookie and image; resultContent is used as the
				// image address and fetched with a second request.
				if(code.equals("200")){
					resultCookie = jObject.getString("resultCookie");
					verificationBitmap = BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(jObject.getString("resultContent")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Always sent, so isCanChangeCodeImg is restored even after a failed fetch.
			handler.sendEmptyMessage(0);
			
		}
		
	}

}
