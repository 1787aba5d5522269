/*
 * Changes an account's password. The save button checks that the phone and new password are
 * non-empty and that the password matches its confirmation. It then sends both to the account
 * service on a background thread, with oldPwd left blank. The reply is reduced to -1, 0 or 1 and
 * posted to handler. handler dismisses the progress dialog, toasts the outcome and finishes the
 * activity in every case.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MemberSettingActivity extends Activity implements View.OnClickListener {
	private Button backBtn = null;
	private EditText phoneNumberEdit = null;
	private EditText newPwdEdit = null;
	private EditText affirmEdit = null;
	private Button saveBtn = null;
	private ProgressDialog settingProDialog = null;
	/**
	 * Runs on the UI thread. It depends on onClick having shown settingProDialog before the
	 * request thread started.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			settingProDialog.dismiss();
			String toastContent = "";
			if (msg.what == -1) {
				toastContent = "修改出现异常，请查看您的网络设置!";
			} else if (msg.what == 0) {
				toastContent = "手机号码或者新密码出错,请重新填写!";
			} else if (msg.what == 1) {
				toastContent = "修改账户信息成功!";

			} else {
				toastContent = "连接服务器出现异常!";
			}
			Toast.makeText(MemberSettingActivity.this, toastContent,
					Toast.LENGTH_LONG).show();
			// Unlike the login screen, finish runs for every code, so after a failure the user
			// must reopen this screen to retry.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_member_setting);
		init();
	}

	private void init() {
		backBtn = (Button) findViewById(R.id.member_setting_back_btn);
		saveBtn = (Button) findViewById(R.id.menber_setting_save_btn);
		phoneNumberEdit = (EditText) findViewById(R.id.member_setting_phoneNumber_txt);
		newPwdEdit = (EditText) findViewById(R.id.member_setting_newpwd_txt);
		affirmEdit = (EditText) findViewById(R.id.member_setting_affirmpwd_txt);
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	// 对URL参数进行编码
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == saveBtn) {
			final String phone = phoneNumberEdit.getText().toString().trim();
			final String pwd = newPwdEdit.getText().toString().trim();
			String affirmPwd = affirmEdit.getText().toString().trim();
			// Both checks run, so both toasts can appear together; isSuccess alone decides whether
			// the request is sent.
			boolean isSuccess = true;
			if (phone.equals("") || pwd.equals("")) {
				isSuccess = false;
				String content = "手机号码或新密码不能为空!";
				Toast.makeText(MemberSettingActivity.this, content,
						Toast.LENGTH_LONG).show();

			}
			if (!pwd.equals(affirmPwd)) {
				isSuccess = false;
				String content = "新密码和确认密码不相同!";
				Toast.makeText(MemberSettingActivity.this, content,
						Toast.LENGTH_LONG).show();
			}
			if (isSuccess) {
				// Not cancelable, so the dialog blocks further taps until handler dismisses it.
				settingProDialog = ProgressDialog.show(MemberSettingActivity.this,
						"修改提示", "正在修改你的设置，请稍等...", false, false);
				new Thread() {
					@Override
					public void run() {
						String responseNumber = HttpConBase
								.getStringFromGet("http://wap.cityportal.example/appWebServer/huish/huiShService.jsp?action=modifyAccount&userName="
										+ encodeParam(phone) + "&oldPwd=" + "&newPwd="
										+ encodeParam(pwd));
						// The default of -1 covers null and unexpected replies. For example, "2"
						// stays -1 and is reported as a network problem.
						int responseInt = -1;
						if (responseNumber == null
								|| responseNumber.equals("-1")) {
							responseInt = -1;
						} else if (responseNumber.equals("0")) {
							responseInt = 0;
						} else if (responseNumber.equals("1")) {
							responseInt = 1;
						}
						handler.sendEmptyMessage(responseInt);
					}
				}.start();
			}
		}
	}
}
