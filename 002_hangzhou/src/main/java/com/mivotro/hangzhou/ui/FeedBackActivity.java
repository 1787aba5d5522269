/*
 * Sends user feedback to a server. After a non-empty check, a background thread posts the text
 * with the phone number, IMEI and platform, and stores the parsed reply in responseContentStr. It
 * then signals a Handler, which closes the progress dialog and shows success or failure. The
 * worker thread and the Handler share responseContentStr, and the Handler reads it only after the
 * thread has finished writing it.
 */
package com.mivotro.hangzhou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{
	private Button backBtn;				//返回按钮
	private TextView appTitleTxt;
	private EditText feedbackEdt;		//反馈内容
	private Button submitBtn;			//提交按钮
	
	private String responseContentStr;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		initView();
	}
	private void initView()
	{
		backBtn=(Button)findViewById(R.id.back_btn);
		appTitleTxt=(TextView)findViewById(R.id.apptitle_txt);
		feedbackEdt=(EditText)findViewById(R.id.feedback_edt);
		submitBtn=(Button)findViewById(R.id.feedback_submit_btn);
		
		submitBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_feedback_appTitle);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v==backBtn) {
			this.finish();
		}else if(v==submitBtn)
		{
			/**
			 * 1.判断发送内容是否为空如果为空，提示为空
			 * 2.如果不为空则开始发送(使用线程进行提交，使用progressDialog提示) 
			 */
			final String feedbackStr=feedbackEdt.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and nothing
			// is sent.
			if(feedbackStr.length()<=0){
				Toast.makeText(FeedBackActivity.this, "提交的建议内容不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				CustomProgressDialog.createDialog(FeedBackActivity.this, R.string.string_feedback_submiting);
				new Thread(){
					public void run() {
						String url="http://api.example/appWebServer/hangzhouzhuye/hzComment.jsp";
						HashMap<String,String> params=new HashMap<String, String>();
						params.put("content", feedbackStr);
						// A null phone number is sent as an empty string instead of being left out
						// of the request.
						params.put("mobile", HzHomePageApp.PHONE_NUMBER==null?"":HzHomePageApp.PHONE_NUMBER);
						params.put("imei", HzHomePageApp.PHONE_IMEI);	//手机唯一标识
						params.put("platform", "android");				//平台
						try
						{
							String jsonStr=HttpConBase.getJsonByHttpPost(url, params);
							responseContentStr=ParseJsonCommon.parseJsonToString(jsonStr);
						} catch (Exception e1)
						{
							// Any network or parse exception leaves the reply null, which the
							// Handler reports as a failed send.
							responseContentStr=null;
							e1.printStackTrace();
						}
						handler.sendEmptyMessage(0);
					};
				}.start();
			}
		}
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and can touch
	 * the views the worker thread may not.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what==0){
				// A null or blank reply counts as failure; any other text counts as success and
				// clears the input box for the next message.
				if(responseContentStr==null||responseContentStr.trim().equals("")){
					Toast.makeText(FeedBackActivity.this, "消息发送失败，请重试！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FeedBackActivity.this, "消息发送成功，感谢你的支持！", Toast.LENGTH_SHORT).show();
					feedbackEdt.setText("");
				}
			}
		}
	};
	
}
