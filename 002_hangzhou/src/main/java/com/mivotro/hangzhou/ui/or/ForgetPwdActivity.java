/*
 * Resets a forgotten password. onClick validates ID number, real name and phone number in order
 * and marks only the first failing field. It then posts them with action forgetPwd on a daemon
 * thread and extracts the msg field of the reply. The handler turns that reply into a success or
 * failure notice in an alert dialog. The dialog's OK button closes the screen only after success,
 * with reponseContent and isSuccess carrying the outcome from the thread to the handler and
 * dialog.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener{
	private EditText userCodeEdt, userNameEdt;
	private Button backBtn, submitBtn = null;
	private EditText phoneEdt = null;
	/**
	 * Captured on the main thread just before the worker starts; the worker then reads them.
	 */
	private String userCodeStr, userNameStr, phoneStr = null;

	// 服务器响应结果
	private String reponseContent = "";
	// 是否重置成功
	private boolean isSuccess = false;

	/**
	 * Only the reply's emptiness decides the outcome. Any non-empty msg, whatever it says, counts
	 * as success and is replaced by a fixed success text; null or blank gives a fixed failure
	 * text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				if (reponseContent == null
						|| reponseContent.trim().equals("")) {
					reponseContent = "操作失败,请重试!";
					isSuccess = false;
				} else {
					isSuccess = true;
					reponseContent = "恭喜您找回密码!我们为您生成了新密码,请注意查收手机短信!";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ForgetPwdActivity.this);
				builder.setTitle("修改提示");
				builder.setMessage(reponseContent);
				builder.setPositiveButton(R.string.string_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								// On failure the dialog only closes, so the user can edit the
								// fields and submit again.
								if (isSuccess) {
									// 修改成功,则结束该界面!
									finish();
								}
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.setContentView(R.layout.layout_or_forget_pwd);
		initView();
	}

	//初始化视图
	private void initView() {
		backBtn = (Button) this.findViewById(R.id.back_btn);
		submitBtn = (Button) this.findViewById(R.id.submit_btn);
		userCodeEdt = (EditText) this.findViewById(R.id.usercode_edt);
		userNameEdt = (EditText) this.findViewById(R.id.username_edt);
		phoneEdt = (EditText) this.findViewById(R.id.phone_edt);

		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == submitBtn) {
			// 得到输入的信息
			userCodeStr = userCodeEdt.getText().toString().trim();
			userNameStr = userNameEdt.getText().toString().trim();
			phoneStr = phoneEdt.getText().toString().trim();
			// 身份证号是否为空
			if (userCodeStr.length() <= 0) {
				userCodeEdt.setError("身份证号不能为空!");
				// 真实姓名是否为空
			} else if (userNameStr.length() <= 0) {
				userNameEdt.setError("真实姓名不能为空!");
				// 真实姓名是否全为汉字
			} else if (!CodeString.isChinese(userNameStr)) {
				userNameEdt.setError("真实姓名必须全为汉字!");
				// 手机号码长度是否正确
			} else if (!(phoneStr.length() > 0 && phoneStr.length() <= 11)) {
				phoneEdt.setError("手机号码格式不正确!");
			} else {
				// 身份证号,真实姓名,手机号码都满足基本要求
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				Thread registerThread = new Thread() {
					public void run() {
						String url = "http://api.example/appWebServer/hangzhouzhuye/onlineReg.jsp";
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("action", "forgetPwd");
						params.put("idCard", userCodeStr);
						params.put("name", userNameStr);
						params.put("mobile", phoneStr);

						String temp = HttpConBase.getJsonByHttpPost(url,
								params);
						// 解析json数据
						reponseContent = ParseJsonCommon.parseJsonToString(
								temp, "msg");
						// Sent after reponseContent is set, so the handler reads the parsed reply.
						handler.sendEmptyMessage(0);
					};
				};
				registerThread.setDaemon(true);
				registerThread.start();
			}
		}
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
}
