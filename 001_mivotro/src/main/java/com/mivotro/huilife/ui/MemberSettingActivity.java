/*
 * Lets a member change the account password. The save handler checks that the phone number and new
 * password are not empty and that the new password matches the confirmation. It then shows a
 * blocking progress dialog and sends a GET request on a background thread. That thread turns the
 * server's reply into a numeric code and posts it to the handler. The handler runs on the main
 * thread, dismisses the dialog, shows a matching toast and closes the screen whatever the outcome.
 */
package com.mivotro.huilife.ui;

import android.app.ProgressDialog;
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
 * 会员账户设置
 */
public class MemberSettingActivity extends CustomBaseActivity implements View.OnClickListener {

	private Button backBtn = null;
	private EditText phoneNumberEdit = null;
	private EditText newPwdEdit = null;
	private EditText affirmEdit = null;
	private Button saveBtn = null;

	/**
	 * Created only when validation passes; the handler dismisses it, so a message must never reach
	 * the handler before the dialog has been shown.
	 */
	private ProgressDialog settingProDialog = null;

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

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == saveBtn) {
			final String phone = phoneNumberEdit.getText().toString().trim();
			final String pwd = newPwdEdit.getText().toString().trim();
			String affirmPwd = affirmEdit.getText().toString().trim();
			// Both checks run independently, so an empty password with a non-empty confirmation
			// shows two toasts before the request is skipped.
			boolean isSuccess = true;
			if (phone.equals("") || pwd.equals("")) {
				Toast.makeText(this, "手机号码或新密码不能为空!", Toast.LENGTH_LONG).show();
				isSuccess = false;
			}
			if (!pwd.equals(affirmPwd)) {
				Toast.makeText(this, "新密码和确认密码不相同!", Toast.LENGTH_LONG).show();
				isSuccess = false;
			}
			if (isSuccess) {
				settingProDialog = ProgressDialog.show(this, "修改提示",
						"正在修改你的设置，请稍等...", false, false);
				new Thread() {
					public void run() {
						// Phone and password are URI-encoded so characters such as '&' or spaces
						// cannot split the query string; oldPwd is always sent empty.
						String str = getResources().getString(
								R.string.url_string_setting)
								+ "&userName="
								+ Uri.encode(phone) + "&oldPwd=&newPwd=" + Uri.encode(pwd);
						// Starts at -1, so a null reply, "-1", or any reply other than "0" or "1"
						// is reported as a failure; for example, a reply of "2" leaves code at -1.
						int code = -1;
						String responseNumber = HttpConBase
								.getStringFromGet(str);
						if (responseNumber == null
								|| responseNumber.equals("-1")) {
							code = -1;
						} else if (responseNumber.equals("0")) {
							code = 0;
						} else if (responseNumber.equals("1")) {
							code = 1;
						}
						// The network call runs off the main thread, so all UI work is handed to
						// the handler through this message.
						handler.sendEmptyMessage(code);
					}
				}.start();
			}
		}
	}

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where dismissing the dialog and showing a toast are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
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
			// Closes the screen after every outcome, including failures, so the user must reopen
			// it to try again.
			finish();
		}
	};

}
