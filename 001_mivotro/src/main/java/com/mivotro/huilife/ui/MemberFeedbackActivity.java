/*
 * Sends free-text feedback. The text is trimmed and checked, a modal progress dialog is shown, and
 * a background thread sends the text with the stored phone number in an HTTP GET. The thread
 * reduces the server's reply to -1, 0 or 1 and posts it to a Handler on the main thread, which
 * closes the dialog and shows the matching toast.
 */
package com.mivotro.huilife.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 会员意见反馈
 * 
 *
 */
public class MemberFeedbackActivity extends CustomBaseActivity implements View.OnClickListener {

	private EditText contextEdit;
	private Button sumbitBtn, backBtn;
	private ProgressDialog feedbackProDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_member_feedback);
		
		contextEdit = null;
		sumbitBtn = backBtn = null;
		feedbackProDialog = null;
		
		init();
		
		
	}
	
	private void init(){
		contextEdit = (EditText)findViewById(R.id.member_feedback_content_txt);
		
		sumbitBtn = (Button)findViewById(R.id.member_feedback_sumbit_btn);
		backBtn = (Button)findViewById(R.id.member_feedback_back_btn);
		
		sumbitBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == sumbitBtn){
			final String context = contextEdit.getText().toString().trim();
			
			// Because trim ran first, whitespace-only text is rejected too, and no request is
			// made.
			if(context.equals("")){
				Toast.makeText(this, R.string.string_member_feedback_toast_nocontext, Toast.LENGTH_LONG).show();
			}else{
				// The dialog cannot be cancelled, so submit cannot be tapped again until the
				// handler dismisses it.
				feedbackProDialog = ProgressDialog.show(this, "发送提示", "正在提交您的意见信息，请稍等...", false, false);
				
				new Thread(){
					public void run() {
						// user_phone is written by the login and register screens; if none is
						// stored, the mobile parameter is sent empty.
						SharedPreferences sp = getSharedPreferences("data.xml",
								MODE_PRIVATE);
						
						// Only the content is encoded, with Uri.encode; the returned string, or
						// null, is read as a status code.
						String responseNumber = HttpConBase.getStringFromGet(
								getResources().getString(R.string.url_string_yijianfankui)+
								"&mobile="+sp.getString("user_phone", "")+"&content="+Uri.encode(context));
						
						// Any reply other than "0" or "1", including null, stays -1.
						int responseInt = -1;
						if(responseNumber == null || responseNumber.equals("-1")){
							responseInt = -1;
						}else if(responseNumber.equals("0")){
							responseInt = 0;
						}else if(responseNumber.equals("1")){
							responseInt = 1;
						}
						
						//发送请求结果消息
						handler.sendEmptyMessage(responseInt);
					}
				}.start();
			}
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views;
	 * feedbackProDialog is always set before the thread that posts here starts.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			feedbackProDialog.dismiss();	//关闭进度条窗口
			
			String toastContent = "";
			
			if(msg.what == -1){
				toastContent = "意见发送异常，请查看您的网络设置!";
			}else if(msg.what == 0){
				toastContent = "意见发送失败,请重新填写!";
			}else if(msg.what == 1){
				toastContent = "意见发送成功!";
			}else{
				toastContent = "连接服务器出现异常!";
			}
			
			Toast.makeText(MemberFeedbackActivity.this, toastContent, Toast.LENGTH_LONG).show();
			
			// The text is kept and selected after every outcome, so it can be resent or typed
			// over.
			contextEdit.selectAll();
		}
	};
}
