/*
 * Lets a patient sign in to the online registration service with a card or ID number and a
 * password, prefilled from stored preferences. A login click validates the input, shows a progress
 * dialog and posts the credentials from a background thread. That thread reduces the JSON reply to
 * a Message whose arg1 is 1 for success and 0 otherwise, with obj holding the text to show. The
 * main-thread handler closes the dialog, toasts that text and, on success, saves the checkbox
 * choices to the "registered" preferences and opens MainActivity with the user name. The
 * userCodeStr and pwdStr fields carry the entered values from the click to the thread and the
 * handler.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 预约挂号_登录
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private static final String Tag = "LoginActivity";
	private Button backBtn = null;
	// 就诊卡/身份证号输入框
	private EditText userCodeEdt = null;
	// 密码输入框
	private EditText pwdEdt = null;
	// 记住就诊卡/身份证号选择框
	private CheckBox remUserCodeChb = null;
	// 记住密码选择框
	private CheckBox remPwdChb = null;
	// 自动登陆选择框
	private CheckBox autoChb = null;
	// 忘记密码按钮
	private TextView forgetPwdTxt = null;
	// 注册按钮
	private Button registerBtn = null;
	// 登录按钮
	private Button loginBtn = null;
	// 配置文件对象
	private SharedPreferences sp = null;
	// 是否记住就诊卡
	private boolean remUserCode = false;
	// 是否记住密码
	private boolean remPw = false;
	// 是否自动登陆
	private boolean auto = false;

	/**
	 * Trimmed input captured on each login click and read later by the worker thread and by the
	 * handler when saving, so both are set before the thread starts.
	 */
	private String userCodeStr = null;
	private String pwdStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		initView();
	}

	// 初始化界面
	private void initView() {
		setContentView(R.layout.layout_or_login);
		backBtn = (Button) findViewById(R.id.back_btn);
		registerBtn = (Button) findViewById(R.id.register_btn);
		loginBtn = (Button) findViewById(R.id.login_btn);
		userCodeEdt = (EditText) findViewById(R.id.usercode_edt);
		pwdEdt = (EditText) findViewById(R.id.pwd_edt);
		remUserCodeChb = (CheckBox) findViewById(R.id.or_isrememberusercode_cbx);
		remPwdChb = (CheckBox) findViewById(R.id.or_isrememberpw_cbx);
		autoChb = (CheckBox) findViewById(R.id.or_isautologin_cbx);
		forgetPwdTxt = (TextView) findViewById(R.id.forget_pwd_txt);
		backBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		forgetPwdTxt.setOnClickListener(this);
		// 将配置文件所存内容显示到相应控件上
		sp = getSharedPreferences("registered", MODE_PRIVATE);
		// These locals shadow the fields of the same name, which stay null until a login click; an
		// empty string, the default when nothing is saved, leaves the box blank.
		String userCodeStr = sp.getString("userCode", "");
		String pwdStr = sp.getString("password", "");
		if (!userCodeStr.equals("")) {
			userCodeEdt.setText(CodeString.deciphering(userCodeStr));
		}
		if (!pwdStr.equals("")) {
			pwdEdt.setText(CodeString.deciphering(pwdStr));
		}
		// The flags start from the layout's initial checkbox states, not from saved preferences,
		// and the listeners below keep them in step.
		remUserCode = remUserCodeChb.isChecked();
		remPw = remPwdChb.isChecked();
		auto = autoChb.isChecked();

		// 是否记住就诊卡选择框监听
		remUserCodeChb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						remUserCode = isChecked;
					}
				});
		// 是否记住密码选择框监听
		remPwdChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 如果选择记住了密码就也要记住就诊卡/身份证号
				if (isChecked) {
					// Checking this box also checks the card box, which fires that box's listener;
					// unchecking it leaves the card box as it is.
					remUserCode = isChecked;
					remUserCodeChb.setChecked(remUserCode);
				}
				remPw = isChecked;
			}
		});
		// 自动登陆
		autoChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 如果选择了自动登陆就要记住密码和就诊卡/身份证号
				if (isChecked) {
					// Checking auto-login checks both other boxes, and each setChecked runs that
					// box's listener; unchecking auto-login changes neither.
					remUserCode = isChecked;
					remPw = isChecked;
					remUserCodeChb.setChecked(remUserCode);
					remPwdChb.setChecked(remPw);
				}
				auto = isChecked;
			}
		});
	}

	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == registerBtn) {
			Intent registerIntent = new Intent();
			registerIntent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivityForResult(registerIntent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v == loginBtn) {
			// 验证输入就诊卡/身份证号码密码
			userCodeStr = userCodeEdt.getText().toString().trim();
			pwdStr = pwdEdt.getText().toString().trim();
			// Checks run in order and the first failure sets one field error and stops; a
			// 3-character password fails the 4-16 length rule, while one of 16 characters goes on
			// to the CodeString.userCodeFormat check.
			if (userCodeStr.length() <= 0) {
				userCodeEdt.setError("身份证号或密码不能为空!");
			} else if (pwdStr.length() <= 0) {
				pwdEdt.setError("密码不能为空!");
			} else if (pwdStr.length() < 4 || pwdStr.length() > 16) {
				pwdEdt.setError("密码长度为4-16位!");
			} else if (!CodeString.userCodeFormat(pwdStr)) {
				pwdEdt.setError("密码格式输入不正确!");
			} else {
				// 进度框
				CustomProgressDialog
						.createDialog(
								this,
								R.string.string_or_login_progress_message);
				// 调用线程登陆，不阻塞
				Thread loginThread = new Thread() {

					public void run() {
						String url = "http://wap.onlinereg.example/appWebServer/OnlineRegService.jsp";
						// 卡号和密码放在POST正文中
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("action", "login2");
						params.put("patientCard", userCodeStr);
						params.put("password", pwdStr);
						// Any exception from the POST leaves this null, which falls to the generic
						// failure message below.
						String responseContent = null;
						try {
							responseContent = HttpConBase.getJsonByHttpPost(url, params);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// what is 0 on every path here; the branches below fill arg1 and obj, and
						// the message goes to the main-thread handler.
						Message msg = handler.obtainMessage();
						msg.what = 0;
						if (responseContent != null
								&& !responseContent.trim().equals("")) {
							try {
								// getString throws when a key is missing, so a reply lacking
								// isSuccess, content or name lands in the catch block as a failure
								// even if it reports success.
								JSONObject jObject = new JSONObject(
										responseContent);
								String isSuccess = jObject
										.getString("isSuccess");
								String reponseStr = jObject
										.getString("content");
								String name = jObject.getString("name");
								if (isSuccess == null
										|| isSuccess.trim().equals("")
										|| isSuccess.trim().equals("false")) {
									msg.arg1 = 0;
									msg.obj = reponseStr;
								} else {
									// Success needs both the exact text "true" and content
									// starting with the expected page prefix; isSuccess "TRUE" or
									// any other content gives arg1 0 and shows the content as the
									// error.
									if (isSuccess.trim().equals("true")
											&& reponseStr
													.trim()
													.startsWith(
															"http://203.0.113.10:9903/main.do")) {
										msg.arg1 = 1;
										msg.obj = "登陆成功!";
										Bundle bundle = new Bundle();
										bundle.putString("user_name", name);
										msg.setData(bundle);
									} else {
										msg.arg1 = 0;
										msg.obj = reponseStr;
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Log.e(Tag, "预约挂号登陆解析JSON数据出错!");
								msg.arg1 = 0;
								msg.obj = "登陆出现问题，请稍后再试!";
							}
						} else {
							msg.arg1 = 0;
							msg.obj = "登陆出现问题，请稍后再试!";
						}
						msg.sendToTarget();
					}
				};
				// setDaemon must come before start(), which otherwise throws
				// IllegalThreadStateException.
				loginThread.setDaemon(true);
				loginThread.start();
			}
		} else if (v == forgetPwdTxt) {
			Intent forgetIntent = new Intent();
			forgetIntent.setClass(this, ForgetPwdActivity.class);
			startActivity(forgetIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent registerIntent) {

		// Only the result code is checked: RESULT_OK fills both boxes from the usercode and
		// password extras, and other codes leave them unchanged.
		switch (resultCode) {
		case RESULT_OK:
			userCodeEdt.setText(registerIntent.getStringExtra("usercode"));
			pwdEdt.setText(registerIntent.getStringExtra("password"));
			break;
		default:
			break;
		}
	}

	/**
	 * Built in a field initializer while the activity is created on the main thread, so this
	 * no-argument Handler uses the main looper and handleMessage can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 进度框停止
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				Toast.makeText(LoginActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				if (msg.arg1 == 1) {
					// 登陆成功
					try {
						// Pauses this main-thread callback for 1000 ms before saving and leaving
						// the screen.
						SystemClock.sleep(1000);
						// 打开配置文件的编辑模式,再进行处理
						SharedPreferences.Editor editor = sp.edit();
						// 若勾选记住就诊卡
						if (remUserCode) {
							// 将就诊卡/身份证号加密后保存到配置文件中
							editor.putString("userCode",
									CodeString.encryption(userCodeStr));
						}
						// 若勾选记住密码
						if (remPw) {
							// 将密码加密后保存到配置文件中
							editor.putString("password",
									CodeString.encryption(pwdStr));

						} else {
							// A stored card number is kept when its box is unchecked, but the
							// stored password is removed, so it is not prefilled next time.
							editor.remove("password");
						}
						// 是否自动登陆包括记住就诊卡、密码
						editor.putBoolean("loginAuto", auto);
						// commit writes synchronously; the auto-login flag is saved even when
						// false, and any exception here is only printed, so MainActivity still
						// opens.
						editor.commit();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					Intent mainIntent = new Intent(LoginActivity.this,
							MainActivity.class);
					mainIntent.putExtra("user_name", msg.getData().getString(
							"user_name"));
					startActivity(mainIntent);
					// finish removes this screen, so going back from MainActivity does not return
					// to the login form.
					finish();
				}
			}
		}
	};

	protected void onResume() {
		super.onResume();
		// Session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
