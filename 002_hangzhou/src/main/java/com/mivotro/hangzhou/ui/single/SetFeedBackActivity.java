/*
 * Sends the text the user types as feedback to a fixed server address. A submit click checks the
 * trimmed text, shows a progress dialog and starts a worker thread. That thread posts the form
 * parameters, stores the parsed reply in responseContentStr, then signals handler. handler runs on
 * the main thread, stops the dialog and shows a success or failure toast. The back button finishes
 * the activity.
 */
package com.mivotro.hangzhou.ui.single;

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
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.HashMap;

/**
 * 意见反馈
 * 
 */
public class SetFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private Button backBtn;
	private TextView appTitleTxt;
	private EditText feedbackEdt;
	private Button submitBtn;
	/**
	 * Written by the worker thread before it calls handler.sendEmptyMessage(0), and read in
	 * handleMessage. It is set to null when the request throws, so a reply left from an earlier
	 * submission cannot count as success for this one.
	 */
	private String responseContentStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_set_yjfk);
		initView();
	}

	private void initView() {
		backBtn = (Button) this.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) this.findViewById(R.id.apptitle_txt);
		feedbackEdt = (EditText) this.findViewById(R.id.feedback_edt);
		submitBtn = (Button) this.findViewById(R.id.feedback_submit_btn);

		submitBtn.setOnClickListener(this);

		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_feedback_appTitle);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		} else if (v == submitBtn) {
			// Final so that the anonymous thread can capture it. Because of the trim,
			// whitespace-only input counts as empty.
			final String feedbackStr = feedbackEdt.getText().toString().trim();
			if (feedbackStr.length() <= 0) {
				Toast toast = Toast.makeText(this, "提交的建议内容不能为空！", Toast.LENGTH_SHORT);
				View view = toast.getView();
				view.setBackgroundResource(R.drawable.firstgp_set_yjfk_bg);// 设置Toast背景图片的代码
				toast.setView(view);
				toast.show();
			} else {
				// The dialog is stopped only in handleMessage. That always runs, because the
				// message is sent after the try/catch.
				CustomProgressDialog.createDialog(this,
						R.string.string_feedback_submiting);
				// 开启线程提交
				new Thread() {
					@Override
					public void run() {
						String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/hzComment.jsp";
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("content", feedbackStr);
						// A null phone number becomes "", so the mobile parameter is always
						// present. The IMEI is passed exactly as it is.
						params.put("mobile", HzHomePageApp.PHONE_NUMBER==null ? "" : HzHomePageApp.PHONE_NUMBER);
						params.put("imei", HzHomePageApp.PHONE_IMEI);
						params.put("platform", "android");
						try {
							// The HTTP post and the parsing run here on the worker thread, because
							// Android forbids network access on the main thread.
							responseContentStr = ParseJsonCommon.parseJsonToString(HttpConBase.getJsonByHttpPost(url, params));
						} catch (Exception e) {
							responseContentStr = null;
							e.printStackTrace();
						}
						// Sent outside the try/catch, so the screen gets a message whether the
						// request succeeded or failed.
						handler.sendEmptyMessage(0);
					};
				}.start();
			}
		}
	};

	/**
	 * Created with no Looper, so it binds to the thread that constructs the activity, which is the
	 * main thread. That lets handleMessage update views and the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();// 停止加载动画
			switch (msg.what) {
			case 0:
				// Success is judged only by a non-blank parsed reply; the reply's content is not
				// examined.
				if (responseContentStr != null
						&& !responseContentStr.trim().equals("")) {
					Toast toast = Toast.makeText(SetFeedBackActivity.this,
							"消息发送成功，感谢你的支持！", Toast.LENGTH_SHORT);
					View view = toast.getView();
					view.setBackgroundResource(R.drawable.firstgp_set_yjfk_bg);// 设置Toast背景图片的代码
					toast.setView(view);
					toast.show();
					// 清除输入内容
					feedbackEdt.setText("");
				} else {
					Toast toast = Toast.makeText(SetFeedBackActivity.this,
							"消息发送失败，请重试！", Toast.LENGTH_SHORT);
					View view = toast.getView();
					view.setBackgroundResource(R.drawable.firstgp_set_yjfk_bg);// 设置Toast背景图片的代码
					toast.setView(view);
					toast.show();
				}
				break;
			default:
				break;
			}
		}
	};
}
