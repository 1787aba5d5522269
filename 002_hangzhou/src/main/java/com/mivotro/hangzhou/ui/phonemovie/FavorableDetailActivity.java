/*
 * Collects a phone number, ticket count and all-Chinese name for a coupon whose name, id and
 * cookie arrive as intent extras, then posts a claim request on a background thread. onClick
 * checks the fields in order and stops at the first error, then shows a progress dialog and starts
 * the thread. The thread stores the server's message in resultMsg and signals favorableHandler
 * with 0 on success or 1 otherwise. The handler runs on the main thread, closes the progress
 * dialog and shows resultMsg in an alert, finishing the activity only after a successful claim.
 */
package com.mivotro.hangzhou.ui.phonemovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 优惠券领取界面
 */
public class FavorableDetailActivity extends Activity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private TextView ticketNameTxt = null;
	private EditText phoneEdt = null;
	private EditText numberEdt = null;
	private EditText userNameEdt = null;
	private RadioGroup sexRadioGroup = null;
	private Button getBtn = null;
	
	/**
	 * Sent as clientSex. The radio group listener sets it to 1 for sex_man_rad and 0 for
	 * sex_woman_rad, so it stays 1 if the user never touches the group.
	 */
	private int sex = 1; // 默认为男
	private String phoneStr;
	private String numberStr;
	private String userNameStr = null;
	
	private Intent intent = null;
	
	/**
	 * Written by the request thread before it sends a message and read by favorableHandler when
	 * building the alert, so it must be set before sendEmptyMessage is called.
	 */
	private String resultMsg = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_favorabledetail);
		initView();
	}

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
	
	private void initView(){
		intent = this.getIntent();
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		ticketNameTxt = (TextView)findViewById(R.id.favorable_name_txt);
		phoneEdt = (EditText)findViewById(R.id.phone_edt);
		numberEdt = (EditText)findViewById(R.id.ticket_number_edt);
		userNameEdt = (EditText)findViewById(R.id.username_edt);
		sexRadioGroup = (RadioGroup)findViewById(R.id.sex_radioGroup);
		getBtn = (Button)findViewById(R.id.getfavorable_btn);
		
		appTitleTxt.setText(R.string.string_phonemovie_appTitle);
		// The coupon name extra is displayed after decoding through CodeString.getGBKString, while
		// the request sends the raw extra unchanged.
		ticketNameTxt.setText(CodeString.getGBKString(intent.getStringExtra("favorable_name")));
		
		backBtn.setOnClickListener(this);
		getBtn.setOnClickListener(this);
		
		// 性别选项设置
		sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.sex_man_rad){
					sex = 1;
				}else if(checkedId == R.id.sex_woman_rad){
					sex = 0;
				}
			}
			
		});
	}
	
	// 页面按钮事件监听
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			this.finish();
		}else if(v == getBtn){
			phoneStr = phoneEdt.getText().toString().trim();
			numberStr = numberEdt.getText().toString().trim();
			userNameStr = userNameEdt.getText().toString().trim();
			
			// Checks use the trimmed text. An empty phone fails first; anything shorter than 11
			// characters, e.g. a 10-character entry, gets the format error; 11 or more characters
			// pass.
			if(phoneStr.length()<=0){
				phoneEdt.setError("手机号码不能为空!");
				return;
			}else if(phoneStr.length()<11){
				phoneEdt.setError("手机号码格式不正确!");
				return;
			}
			if(numberStr.length()<=0){
				numberEdt.setError("优惠券票数不能为空!");
				return;
			}
			if(userNameStr.length()<=0){
				userNameEdt.setError("姓名不能为空!");
				return;
			}else{
				if(!CodeString.isChinese(userNameStr)){
					userNameEdt.setError("姓名必须全为汉字!");
					return;
				}
			}
			
			// Only favorableHandler stops this dialog, and every path of the thread below ends by
			// messaging that handler.
			CustomProgressDialog.createDialog(FavorableDetailActivity.this, R.string.string_loading);
			new Thread(){
				public void run(){
					String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/movie.jsp";
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("action", "getMovieHui");
					params.put("name", intent.getStringExtra("favorable_name"));
					params.put("pid", intent.getStringExtra("favorable_pid"));
					params.put("clientName", userNameStr);
					params.put("clientSex", sex+"");
					params.put("mobile", phoneStr);
					params.put("productNumber", numberStr);
					params.put("cookie", intent.getStringExtra("favorable_cookie"));
					String temp = null;
					try {
						temp = HttpConBase.getJsonByHttpPost(url, params);
						JSONObject jObject = new JSONObject(temp);
						String code = jObject.getString("resultCode");
						resultMsg = jObject.getString("msg");
						// Only a resultCode of exactly "200" counts as success. Any other code
						// still shows the server's msg but keeps the page open for another try.
						if(code.equals("200")){
							favorableHandler.sendEmptyMessage(0);
						}else{
							favorableHandler.sendEmptyMessage(1);
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
						resultMsg = "获取失败，请重试!";
						favorableHandler.sendEmptyMessage(1);
					}
				}
			}.start();
		}
	}
	
	// 线程通知处理
	private Handler favorableHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			final int what = msg.what;
			final AlertDialog.Builder builder = new AlertDialog.Builder(FavorableDetailActivity.this);
			builder.setTitle("信息提示");
			builder.setMessage(resultMsg);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// what is captured so the dialog's button can decide whether to leave. After
					// success the page closes; after a failure the form stays open so the user can
					// edit it and resubmit.
					if(what == 0){
						FavorableDetailActivity.this.finish();
					}
				}
			});
			builder.create().show();
		};
	};

}
