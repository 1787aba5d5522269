/*
 * Lets a registered user change their password or the mobile number on file, through a two-page
 * ViewPager and a sliding indicator image. On create, init() starts a background request for a
 * record id, and initView() builds both pages from the stored registration data. Each submit
 * button runs a POST on a worker thread and reports back to one Handler using a message code: 0
 * for the id load, 1 for the password, 2 for the phone. The worker threads and the Handler share
 * the fields id, reponseContent and isSuccess. The id must load before a phone change can send it.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ModificationActivity extends Activity implements View.OnClickListener{
	
	private ViewPager updatePager=null;		//ViewPager控件
	private Button backBtn=null;			//返回按键
	private ImageView markImg=null;			//引导图标
	
	//修改密码相关
	private EditText oldPwdEdt=null;		//原密码文本框
	private EditText newPwdEdt=null;		//新密码文本框
	private EditText affirmPwdEdt=null;     //确认密码文本框
	private Button submitPwdBtn=null;   	//提交按钮
	
	//修改手机相关
	private TextView usercodeTxt=null;		//身份证号标签
	private TextView usernameTxt=null;		//真实姓名标签
	private EditText userNameEdt=null;		//姓名文本框
	private EditText phoneEdt=null;         //手机号码文本框
	private Button submitPhoneBtn=null;   	//提交按钮
	
	private List<View> viewList=null;  //视图集合
	/**
	 * Current left offset of markImg, either 0 or screenWidth/2. It is passed as the start point
	 * of each slide and then updated, so the next animation begins where the last one ended.
	 */
	private int startLeft=0;
	
	/**
	 * Filled in initView from the "registered" preferences. It is sent as idCard in both requests
	 * and shown on the phone page.
	 */
	private String userCode=null;
	private String userName=null;
	private SharedPreferences sp=null;
	
	/**
	 * Written by a worker thread just before it posts message 1 or 2. The Handler then reads it
	 * and replaces it with the text for the dialog.
	 */
	private String reponseContent=null;
	/**
	 * Record id from the getModifyInfo request. It is null or blank if loading failed, and it is
	 * sent as "id" in the modifyPhone request.
	 */
	private String id=null;
	/**
	 * Set by the Handler when the response was non-empty, and read later when OK is pressed, to
	 * decide whether to close the screen.
	 */
	private boolean isSuccess=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_modification);
		init();
		initView();
	}
	
	/**
	 * Shows the loading dialog and fetches the record id off the main thread. The Handler only
	 * runs after onCreate returns, so the buttons it may disable already exist by then.
	 */
	private void init(){
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		Thread InitThread=new Thread(){
			public void run() {
				String url="http://wap.appserver.example/appWebServer/hangzhouzhuye/onlineReg.jsp";
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("action", "getModifyInfo");
				
				String temp=HttpConBase.getJsonByHttpPost(url, params);
				try{
					JSONObject jObject=new JSONObject(temp);
					// Only the "id" of the first element of resultContent is kept. A missing
					// array, empty array or unparsable reply throws, and id becomes null.
					id=((JSONObject)jObject.getJSONArray("resultContent").get(0)).getString("id");
				}catch(Exception ex){
					ex.printStackTrace();
					id=null;
				}
				// Sent even on failure, so the Handler always dismisses the progress dialog and
				// can disable the submit buttons.
				handler.sendEmptyMessage(0);
			}
		};
		// A daemon thread does not keep the process alive if the user leaves while the request is
		// pending.
		InitThread.setDaemon(true);
		InitThread.start();
	}
	
	private void initView(){
		LayoutInflater inflater = getLayoutInflater();
		viewList=new ArrayList<View>();

		sp=getSharedPreferences("registered", Context.MODE_PRIVATE);
		// The stored value goes through CodeString.deciphering before use. A missing key passes ""
		// to it.
		userCode=CodeString.deciphering(sp.getString("userCode", ""));
		userName=sp.getString("userName", "");
			
		//********************************修改密码ViewPager********************************
		View updatePwdView=inflater.inflate(R.layout.layout_or_update_pwd, null);
		oldPwdEdt=(EditText)updatePwdView.findViewById(R.id.oldpwd_edt);
		newPwdEdt=(EditText)updatePwdView.findViewById(R.id.newpwd_edt);
		affirmPwdEdt=(EditText)updatePwdView.findViewById(R.id.affirmpwd_edt);
		submitPwdBtn=(Button)updatePwdView.findViewById(R.id.submitpwd_btn);
		submitPwdBtn.setOnClickListener(this);
		viewList.add(updatePwdView);
		
		//********************************修改手机ViewPager********************************
		View updatePhoneView=inflater.inflate(R.layout.layout_or_update_phone, null);
		usercodeTxt=(TextView)updatePhoneView.findViewById(R.id.update_phone_usercode_txt);
		usernameTxt=(TextView)updatePhoneView.findViewById(R.id.update_phone_username_txt);
		userNameEdt=(EditText)updatePhoneView.findViewById(R.id.userName_edt);
		phoneEdt=(EditText)updatePhoneView.findViewById(R.id.phone_edt);
		submitPhoneBtn=(Button)updatePhoneView.findViewById(R.id.submitphone_btn);
		submitPhoneBtn.setOnClickListener(this);
		
		// The "" prefix turns a null name into the text "null" instead of passing null.
		userNameEdt.setText(""+userName);
		viewList.add(updatePhoneView);
		
		//主界面
		View mainView=inflater.inflate(R.layout.layout_or_modification, null);
		backBtn=(Button)mainView.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		markImg=(ImageView)mainView.findViewById(R.id.mark_img);
		updatePager=(ViewPager)mainView.findViewById(R.id.or_modification_Viewpager);

		// The indicator is half the screen wide, one half per page. For example, with screenWidth
		// 720 it is 360 wide and slides between x=0 and x=360.
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(HzHomePageApp.screenWidth/2,LinearLayout.LayoutParams.WRAP_CONTENT);
		markImg.setLayoutParams(params);
	
		//绑定Adapter
		updatePager.setAdapter(new ViewPagerAdapter());
		
		updatePager.setCurrentItem(0);
		// Keeps the indicator in step with the page. The only other state it changes is the
		// one-time filling of the phone-page labels.
		updatePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private boolean isFirst=true;
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {		//当界面切换时
				if(position==0){
					MoveBg.moveBgImage(markImg,startLeft,0,0,0,500);
					startLeft=0;
				}else if(position==1){
					// Per-listener flag, so the ID and name labels are set only on the first visit
					// to page 1, using the values read in initView.
					if(isFirst){
						isFirst=false;
						usercodeTxt.setText("身份证号："+userCode);
						usernameTxt.setText("真实姓名："+userName);
					}
					MoveBg.moveBgImage(markImg,startLeft,HzHomePageApp.screenWidth/2,0,0,500);
					startLeft=HzHomePageApp.screenWidth/2;
				}
			}
		});
		
		// Replaces the layout set in onCreate with this inflated copy. backBtn, markImg and
		// updatePager were looked up in this copy, so they only appear on screen once it becomes
		// the content view.
		this.setContentView(mainView);
	}
	
	//类ViewPagerAdapter的实现
	private class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {	//获取当前窗体界面数
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {	//初始化position位置的界面
			((ViewPager)container).addView(viewList.get(position));
			// Each page's own View is returned as its key object, which is why isViewFromObject
			// below compares by identity.
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {	//判断是否由对象生成界面
			return (arg0==(View)arg1);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {//销毁position位置的界面
			((ViewPager)container).removeView(viewList.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view with the three stored buttons.
		if(v==backBtn){
			finish();
		}else if(v==submitPwdBtn){
			String oldStr=oldPwdEdt.getText().toString().trim();
			String newStr=newPwdEdt.getText().toString().trim();
			String affirmStr=affirmPwdEdt.getText().toString().trim();
			
			// Checks run in order and stop at the first error: empty old password, then empty new
			// password, then a confirmation mismatch. For example, "abc" and "abd" fail only the
			// mismatch check. The values are trimmed first, so all-space input counts as empty.
			if(oldStr.length()<=0){
				oldPwdEdt.setError("原密码不能为空!");
			}else if(newStr.length()<=0){
				newPwdEdt.setError("新密码不能为空!");
			}else if(!newStr.equals(affirmStr)){
				affirmPwdEdt.setError("确认密码与新密码不相同!");
			}else{
				CustomProgressDialog.createDialog(this,R.string.string_loading);
				Thread registerThread=new Thread(){
					public void run() {
						String url="http://wap.appserver.example/appWebServer/hangzhouzhuye/onlineReg.jsp";
						HashMap<String, String> params=new HashMap<String, String>();
						params.put("action", "modifyPwd");
						params.put("oldPwd", oldStr);
						params.put("newPwd", newStr);
						params.put("newPwd2", affirmStr);
						params.put("idCard", userCode);
						
						// Cleared first so that a stale message from an earlier attempt is never
						// read as this request's result.
						reponseContent=null;
						reponseContent=ParseJsonCommon.parseJsonToString(HttpConBase.getJsonByHttpPost(url, params),"msg");
						handler.sendEmptyMessage(1);
					}
				};
				registerThread.setDaemon(true);
				registerThread.start();
			}
		}else if(v==submitPhoneBtn){
			final String phoneStr=phoneEdt.getText().toString().trim();
			final String nameStr=userNameEdt.getText().toString().trim();

			if(phoneStr.length()<=0){
				phoneEdt.setError("手机号码不能为空!");
			}else{
				CustomProgressDialog.createDialog(this,R.string.string_loading);
				Thread registerThread=new Thread(){
					public void run() {
						String url="http://wap.appserver.example/appWebServer/hangzhouzhuye/onlineReg.jsp";
						HashMap<String, String> params=new HashMap<String, String>();
						params.put("action", "modifyPhone");
						// Uses the id loaded by init(). If loading failed, the button was
						// disabled, so this runs only after a non-blank id was received.
						params.put("id", id);
						params.put("idCard", userCode);
						params.put("mobile", phoneStr);
						params.put("name", nameStr);
						
						reponseContent=null;
						reponseContent=ParseJsonCommon.parseJsonToString(HttpConBase.getJsonByHttpPost(url, params),"msg");
						handler.sendEmptyMessage(2);
					}
				};
				registerThread.setDaemon(true);
				registerThread.start();
			}
		}
	}
	
	/**
	 * Runs on the main thread for all three message codes. It always dismisses the loading dialog
	 * first, because each request opened one.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();

			if(msg.what==0){
				// A null or blank id blocks both changes for the rest of this screen. The only way
				// back is to leave and reopen it.
				if(id==null || id.trim().equals("")){
					Toast.makeText(ModificationActivity.this, "数据加载失败,退出请重试!", Toast.LENGTH_LONG).show();
					submitPwdBtn.setEnabled(false);
					submitPhoneBtn.setEnabled(false);
				}
			}else if(msg.what==1 || msg.what==2){
				// Any non-empty "msg" from the server counts as success, and its text is replaced
				// with a fixed message. For example, msg "ok" on code 2 shows the phone-success
				// text. A null or blank msg shows the retry text.
				if(reponseContent!=null && !reponseContent.trim().equals("")){
					isSuccess=true;
					if(msg.what==1){
						reponseContent="密码修改成功！";
					}else{
						reponseContent="手机号码修改成功!";
					}
				}else{
					reponseContent="操作失败,请重试!";
					isSuccess=false;
				}
				
				AlertDialog.Builder builder=new AlertDialog.Builder(ModificationActivity.this);
				builder.setTitle("修改提示");
				builder.setMessage(reponseContent);
				builder.setPositiveButton(R.string.string_ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// A successful change closes the screen after OK. A failure keeps it open
						// so the user can edit and submit again.
						if(isSuccess){
							finish();
						}
					}
				});	
				AlertDialog dialog=builder.create();
				dialog.show();
			}
		}
	};
	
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
