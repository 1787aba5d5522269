/*
 * Opens the symptom self-check. It collects age and sex, checks the age, then posts both to the
 * server on a daemon thread to fetch the first-level list. On success the main-thread handler
 * opens SelfCheckList1Activity with that list and the session cookie; if no cookie came back it
 * shows a failure toast. A notice dialog appears every time the screen is created.
 */
package com.mivotro.hangzhou.ui.scheck;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 症状自检 一级list
 * 
 */
public class SelfCheckMainActivity extends CustomBaseActivity implements View.OnClickListener {
	
	private Button        backBtn = null;
	private TextView appTitleTxt = null; // 应用标题
	private EditText    ageEdt = null; // 年龄
	private RadioGroup sexRadioGroup = null; // 性别
	private Button     submitBtn = null; // 提交按钮
	/**
	 * "M" until the radio group changes it; the listener sets "M" or "F".
	 */
	private String        sexStr = "M"; // 默认为男性
	private String         ageStr = null;
	
	/**
	 * A non-empty cookie is the only success signal the handler checks.
	 */
	private String resultCookie  = null;     // 获得的cookie
	private String resultContent = null;     // 获取的描述信息
	private List<AbstractPolicy> objList = null;     // 获取的列表信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_symptom_selfcheck_main);
		initCustomButton("症状自检");
		initView();
	}

	private void initView(){
		this.backBtn = (Button)findViewById(R.id.back_btn);
		this.appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		this.backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_selfCheck_appTitle);// 初始化标题
		ageEdt  = (EditText) findViewById(R.id.selfCheck_age_edt); // 年龄
		submitBtn  = (Button) findViewById(R.id.search_btn);   // 提交
		sexRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		submitBtn.setOnClickListener(this);
		sexRadioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
		createDialog();// 出提示框
	}
	private void createDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout layout = new LinearLayout(this);
		// Width is 80% of HzHomePageApp.screenWidth, e.g. 720 pixels gives 576.
		LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams((int)(HzHomePageApp.screenWidth * 0.8),LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		// Padding and margin values here are raw pixels, not dp.
		layout.setPadding(12, 12, 12, 12);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView  noticeTxt = new TextView(this);
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams((int)(HzHomePageApp.screenWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		noticeTxt.setLayoutParams(txtParams);
		noticeTxt.setText(R.string.string_selfCheck_notice);
		noticeTxt.setTextColor(getResources().getColor(R.color.white));
		noticeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(0, 8, 0, 0);
		
		Button okBtn = new Button(this);
		btnParams.gravity = Gravity.CENTER_HORIZONTAL;
		okBtn.setPadding(30, 0, 30, 0);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setText(R.string.string_ok);
		okBtn.setTextColor(getResources().getColor(R.color.black));
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		okBtn.setLayoutParams(btnParams);
		

		layout.addView(noticeTxt);
		layout.addView(okBtn);
		builder.setView(layout);
		// Kept final so the ok button's listener can dismiss this same dialog.
		final AlertDialog dialog = builder.create();

		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();	
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == backBtn){
			finish();
		}else if(v == submitBtn){
			// Trimmed first, so input made only of spaces counts as empty.
			ageStr = ageEdt.getText().toString().trim();
			if(ageStr.length()<=0){
				ageEdt.setError("年龄输入不能为空!");
			}else{
				// Ages above 110 are rejected, e.g. "120" gets an error while "110" is accepted.
				if(Integer.parseInt(ageStr)>110){
					ageEdt.setError("您输入的年龄不规范!");
				}else{
					CustomProgressDialog.createDialog(this,R.string.string_loading);// 自定义进度条
					// The request runs off the main thread; ageStr and sexStr are read from the
					// fields when run starts.
					Thread searchThread = new Thread(){
						@Override
						public void run() {
							String url = "http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp";
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("action", "getBuWeiList");
							params.put("age", ageStr);
							params.put("sex", sexStr);
							String temp = HttpConBase.getJsonByHttpPost(url, params);
							// Cleared before parsing so any failure leaves it null, which the
							// handler reports as failure.
							resultCookie = null;
							try {
								JSONObject jObject = new JSONObject(temp);
								if (jObject.getString("resultCode").equals("200")){
									objList = new ArrayList<AbstractPolicy>();
									resultCookie = jObject.getString("resultCookie");
									resultContent = jObject.getString("resultMsg");
									JSONArray array = jObject.getJSONArray("resultContent");
									for (int i = 0; i < array.length(); i++) {
										AbstractPolicy aTemp = new AbstractPolicy();
										JSONObject object = array.getJSONObject(i);
										aTemp.setTitle((String) object.get("name"));
										aTemp.setContentUrl((String) object.get("value"));
										objList.add(aTemp);
									}
								}							
							} catch (Exception e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(0);
						}
						
					};
					// Marked daemon so this worker does not keep the VM from exiting.
					searchThread.setDaemon(true);
					searchThread.start();// 启动线程
				}
				
			}
		}
	}
	
	// 选择性别监听
	private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener{
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.selfcheck_sexman_cbx:
				sexStr = "M";
				break;
			case R.id.selfcheck_sexmeman_cbx:
				sexStr = "F";
				break;
			default:
				break;
			}
		}
	}
	// 消息响应机制
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed for any incoming message, before msg.what is checked.
			CustomProgressDialog.stopProgressDialog(); // 关闭进度条提示
			if(msg.what == 0){
				if(resultCookie == null || resultCookie.trim().equals("")){
					Toast.makeText(SelfCheckMainActivity.this, "操作失败，请重试!", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(SelfCheckMainActivity.this, SelfCheckList1Activity.class);
					// objList is an ArrayList when a cookie was set, and the cast selects the
					// Serializable putExtra overload.
					intent.putExtra("first_list", (Serializable)objList); // 部位列表
					intent.putExtra("cookie", resultCookie); // cookie
					startActivity(intent);// 启动下一Activity
				}
			}
		}
	};

}
