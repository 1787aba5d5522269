/*
 * Sends feedback text to a web service. On submit, the trimmed text is checked for emptiness and a
 * modal progress dialog is shown. A worker thread then sends the text with the stored user phone
 * as a GET request, reduces the reply to -1, 0 or 1, and posts that to handler. handler runs on
 * the UI thread, dismisses the dialog and shows a toast with the outcome.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;

/**
 * 会员意见反馈
 */
public class MemberFeedbackActivity extends Activity implements View.OnClickListener {
	
	/** 反馈内容编辑 **/
	private EditText contextEdit = null;
	/** 提交意见按钮 **/
	private Button sumbitBtn = null;
	/** 返回按钮 **/
	private Button backBtn = null;
	/** 反馈进度条 **/
	private ProgressDialog feedbackProDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_member_feedback);
		init();
	}
	
	// 初始化
	private void init() {
		contextEdit = (EditText) findViewById(R.id.member_feedback_content_txt);
		sumbitBtn = (Button) findViewById(R.id.member_feedback_sumbit_btn);
		backBtn = (Button) findViewById(R.id.member_feedback_back_btn);
		sumbitBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	// 按钮事件监听
	@Override
	public void onClick(View v) {
		if(v == backBtn) {
			finish();
		}else if(v == sumbitBtn) {
			// 意见反馈
			final String context = contextEdit.getText().toString().trim();
			// Because of the trim, input that is only whitespace is rejected too.
			if(context.equals("")){
				Toast.makeText(this, R.string.string_member_feedback_toast_nocontext, Toast.LENGTH_LONG).show();
			}else{
				// The dialog is not cancelable, so it stays until handler dismisses it. handler
				// relies on this field being set before the thread starts.
				feedbackProDialog = ProgressDialog.show(this, "发送提示", "正在提交您的意见信息，请稍等...", false, false);
				
				new Thread() {
					@Override
					public void run() {
						SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
						// The content is URI-encoded. The phone comes from the "data" preferences,
						// or is "" if none was saved.
						String responseNumber = HttpConBase.getStringFromGet("http://wap.huilife.example/appWebServer/huish/huiShService.jsp?action=comment&mobile="+sp.getString("user_phone", "")+"&content=" +Uri.encode(context));
						int responseInt = -1;
						// responseInt starts at -1, so any reply other than "0" or "1" is treated
						// like a network error.
						if(responseNumber == null || responseNumber.equals("-1")) {
							//网络连接异常
							responseInt = -1;
						}else if(responseNumber.equals("0")) {
							//意见发送失败
							responseInt = 0;
						}else if(responseNumber.equals("1")) {
							//意见发送成功
							responseInt = 1;
						}
						handler.sendEmptyMessage(responseInt);
					}
				}.start();
			}
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			feedbackProDialog.dismiss();
			String toastContent = "";
			if(msg.what == -1) {
				toastContent = "意见发送异常，请查看您的网络设置!";
			}else if(msg.what == 0) {
				toastContent = "意见发送失败,请重新填写!";
			}else if(msg.what == 1) {
				toastContent = "意见发送成功!";
			}else {
				toastContent = "连接服务器出现异常!";
			}
			Toast.makeText(MemberFeedbackActivity.this, toastContent, Toast.LENGTH_LONG).show();
			// Selecting all the text lets the user overwrite it simply by typing.
			contextEdit.selectAll();
		}
	};
}
