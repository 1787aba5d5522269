/*
 * Collects a booking form (name, phone, message and a date from three spinners) and posts it to a
 * server in two steps. On creation, a background thread posts action dingYueSaoView with the
 * com_url extra and stores the returned cookie and param. A valid submit then starts SubmitThread,
 * which posts action dingYueSao with those two values, the form text and the selected date
 * strings. Both threads report back through handler, which closes the progress dialog: message 0
 * checks that initialization succeeded, and message 1 shows the server's reply.
 */
package com.mivotro.hangzhou.ui.yuesao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预约月嫂信息登记
 */
public class YueSaoCommentActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private Button backBtn = null;// 返回按钮
	private TextView appTitleTxt = null;// 应用标题

	private EditText userEdt = null;// 预定人文本框
	private EditText phoneEdt = null;
	private EditText leaveMessageEdt = null;

	private Spinner yearSpi = null;
	private Spinner monthSpi = null;
	private Spinner daySpi = null;

	/**
	 * Spinner positions, set by onItemSelected and used to index the YueSaoMainActivity arrays
	 * when submitting. They default to 0, the first entry.
	 */
	private int currentYear, currentMonth;
	private Button submitBtn = null;

	private int currentDay = 0;

	private String resultMsg = null;// 返回消息
	private String resultContent = null;// 返回内容

	private String regUrl;

	/**
	 * Set by the init thread only when resultCode is "200", so they stay null after a failure.
	 * SubmitThread sends both, and a successful submit replaces resultCookie.
	 */
	private String resultCookie;
	private String resultParam;

	/**
	 * Created on the UI thread, so handleMessage runs there and can touch views that the worker
	 * threads must not touch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			CustomProgressDialog.stopProgressDialog();

			if (msg.what == 0) {
				// If either init value is missing or blank, submit is made unclickable and a toast
				// is shown. When both are present, nothing visible happens.
				if (resultCookie == null || resultCookie.trim().equals("")
						|| resultParam == null || resultParam.trim().equals("")) {
					submitBtn.setClickable(false);
					Toast.makeText(YueSaoCommentActivity.this, "数据初始化失败!",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						YueSaoCommentActivity.this);
				builder.setTitle("信息提示");
				// resultContent is only assigned when the submission returned "200". It is passed
				// through CodeString.getGBKString before display.
				builder.setMessage(CodeString.getGBKString(resultContent));
				builder.setPositiveButton("确 定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Dismissing the reply also disables submit, so the form cannot be
								// sent a second time from this screen.
								submitBtn.setClickable(false);
							}
						});
				final AlertDialog alertDialog = builder.create();

				alertDialog.show();

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on Umeng error reporting for this activity.
		MobclickAgent.onError(this);
		this.setContentView(R.layout.layout_yuesao_register);

		initView();
	}

	/**
	 * 
	 * 初始化view
	 */
	private void initView() {

		// YueSaoListActivity fills this extra from the selected entry's getDingUrl.
		regUrl = this.getIntent().getStringExtra("com_url");

		backBtn = (Button) this.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) this.findViewById(R.id.apptitle_txt);

		yearSpi = (Spinner) this.findViewById(R.id.year_spinner);
		monthSpi = (Spinner) this.findViewById(R.id.month_spinner);
		daySpi = (Spinner) this.findViewById(R.id.day_spinner);

		submitBtn = (Button) this.findViewById(R.id.submit_btn);

		appTitleTxt.setText(R.string.string_yuesao_appTitle);
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		userEdt = (EditText) this.findViewById(R.id.register_user_edt);
		phoneEdt = (EditText) this.findViewById(R.id.register_phone_edt);
		leaveMessageEdt = (EditText) this
				.findViewById(R.id.register_leaveMessage_edt);

		// All three spinners use the YueSaoMainActivity arrays. SubmitThread indexes the same
		// arrays with the selected positions, so labels and submitted values always match.
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, YueSaoMainActivity.years);
		yearAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, YueSaoMainActivity.months);
		monthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, YueSaoMainActivity.days);
		dayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpi.setAdapter(yearAdapter);
		monthSpi.setAdapter(monthAdapter);
		daySpi.setAdapter(dayAdapter);
		yearSpi.setOnItemSelectedListener(this);
		monthSpi.setOnItemSelectedListener(this);
		daySpi.setOnItemSelectedListener(this);

		// This dialog is closed by handler when message 0 arrives.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// 初始化对应数据
		new Thread() {
			@Override
			public void run() {
				String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/yueSao.jsp";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "dingYueSaoView");
				params.put("url", regUrl);

				String temp;
				try {
					temp = HttpConBase.getJsonByHttpPost(url, params);
					JSONObject jObject = new JSONObject(temp);
					String code = jObject.getString("resultCode");
					resultMsg = jObject.getString("resultMsg");

					if (code.equals("200")) {
						resultCookie = jObject.getString("resultCookie");
						// param is read from the nested resultContent object. A missing key
						// throws, and the catch below takes over.
						resultParam = jObject.getJSONObject("resultContent")
								.getString("param");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	public void onClick(View v) {
		if (v == backBtn) {
			YueSaoCommentActivity.this.finish();
		} else if (v == submitBtn) {

			String userName = userEdt.getText().toString().trim();
			String phone = phoneEdt.getText().toString().trim();
			String leaveMsg = leaveMessageEdt.getText().toString().trim();

			// Checks run in order: name, phone empty, phone shorter than 11 characters, message.
			// The first failure marks its field and stops. For example, "1381234" (7 characters)
			// fails the length check. Only length is checked, so 12 characters pass.
			if (userName.length() <= 0) {
				userEdt.setError("预订人不能为空!");
				return;
			}

			if (phone.length() <= 0) {
				phoneEdt.setError("手机号码不能为空!");
				return;
			}
			if (phone.length() < 11) {
				phoneEdt.setError("手机号码格式不正确!");
				return;
			}

			if (leaveMsg.length() <= 0) {
				leaveMessageEdt.setError("留言信息不能为空!");
				return;
			}

			// This dialog is closed by handler when message 1 arrives.
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			SubmitThread submitThread = new SubmitThread(userName, phone,
					leaveMsg);
			submitThread.start();
		}
	}

	/**
	 * Takes the trimmed text captured at click time, so edits made while the request runs do not
	 * change it.
	 */
	private class SubmitThread extends Thread {
		private String userName;
		private String phone;
		private String leaveMsg = null;

		public SubmitThread(String _userName, String _phone, String _leaveMsg) {
			userName = _userName;
			phone = _phone;
			leaveMsg = _leaveMsg;
		}

		public void run() {
			String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/yueSao.jsp";

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "dingYueSao");
			params.put("cookieStr", resultCookie);

			params.put("poster", userName);
			params.put("contact", phone);
			// The spinner positions become the actual strings. For example, index 2 sends
			// YueSaoMainActivity.months[2].
			params.put("year", YueSaoMainActivity.years[currentYear]);
			params.put("month", YueSaoMainActivity.months[currentMonth]);
			params.put("day", YueSaoMainActivity.days[currentDay]);
			params.put("str", leaveMsg);

			params.put("param", resultParam);

			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				// On "200", the fresh cookie and the reply text are stored for the dialog that
				// message 1 opens.
				if (code.equals("200")) {
					resultCookie = jObject.getString("resultCookie");

					resultContent = jObject.getString("resultContent");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Sent whether the request succeeded or threw.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * One listener serves all three spinners, and the source is identified by reference.
	 */
	public void onItemSelected(AdapterView<?> adapter, View view, int index,
			long id) {
		if (adapter == yearSpi) {
			currentYear = index;
		} else if (adapter == monthSpi) {
			currentMonth = index;
		} else if (adapter == daySpi) {
			currentDay = index;
		}
	}

	/**
	 * With no selection, the spinner falls back to index 0.
	 */
	public void onNothingSelected(AdapterView<?> adapter) {
		if (adapter == yearSpi) {
			currentYear = 0;
		} else if (adapter == monthSpi) {
			currentMonth = 0;
		} else if (adapter == daySpi) {
			currentDay = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
