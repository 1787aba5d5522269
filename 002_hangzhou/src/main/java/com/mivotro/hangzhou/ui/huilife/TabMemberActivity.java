/*
 * Member tab screen that shows login and register buttons until a phone number is known, then
 * swaps that layout for a welcome line. Login and register are both started for a result under one
 * request code, and onActivityResult reads the returned user_phone extra. onResume instead reads
 * the phone saved in the private "data" preferences, and also requires the application's isLogon
 * flag. Settings and feedback open only while isLogon is true; otherwise a toast is shown and
 * login is started for a result. The three recommend buttons hand fixed web addresses to an
 * outside viewer.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

public class TabMemberActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared by the login and register launches, so onActivityResult cannot tell which screen
	 * returned and handles both the same way.
	 */
	private final static int REQUEST_CODES = 0;
	/* 登陆按钮 */
	private Button loginBtn = null;
	/* 注册按钮 */
	private Button registerBtn = null;
	/* 用户登录后显示的文字 */
	private TextView userStateTxt = null;
	/* 用户设置按钮，打开设置页面 */
	private Button userSetBtn = null;
	/* 意见反馈按钮 */
	private Button userFeedbackBtn = null;
	/* 推荐位置1 */
	private Button recommendBtn1 = null;
	/* 推荐位置2 */
	private Button recommendBtn2 = null;
	/* 推荐位置3 */
	private Button recommendBtn3 = null;
	/* 登录前显示的布局 */
	private LinearLayout userStateLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers Umeng error reporting for this activity before the layout is set.
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_tab_member);
		
		init();
	}
	
	private void init() {
		userStateLayout = (LinearLayout) findViewById(R.id.member_user_states_layout);
		loginBtn = (Button) findViewById(R.id.member_user_login_btn);
		registerBtn = (Button) findViewById(R.id.member_user_register_btn);
		userStateTxt = (TextView) findViewById(R.id.member_user_states_txt);
		userSetBtn = (Button) findViewById(R.id.member_user_setting_btn);
		userFeedbackBtn = (Button) findViewById(R.id.member_user_feedback_btn);
		recommendBtn1 = (Button) findViewById(R.id.member_recommend1_btn);
		recommendBtn2 = (Button) findViewById(R.id.member_recommend2_btn);
		recommendBtn3 = (Button) findViewById(R.id.member_recommend3_btn);

		// All clicks go to onClick, which tells the buttons apart by comparing the view reference
		// with each field.
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		userSetBtn.setOnClickListener(this);
		userFeedbackBtn.setOnClickListener(this);
		recommendBtn1.setOnClickListener(this);
		recommendBtn2.setOnClickListener(this);
		recommendBtn3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String url1;
		if (v == loginBtn) {// 登陆按钮
			Intent loginIntent = new Intent(this,
					MemberLoginActivity.class);
			// 登陆成功后返回值
			startActivityForResult(loginIntent, REQUEST_CODES);
		} else if (v == registerBtn) {// 注册按钮
			Intent registerIntent = new Intent(this,
					MemberRegisterActivity.class);
			startActivityForResult(registerIntent, REQUEST_CODES);
		} else if (v == userSetBtn) {
			// isLogon is read from the application object on every click, so a login done in
			// another screen is seen here without restarting this activity.
			HzHomePageApp app = (HzHomePageApp) getApplicationContext();
			if (app.isLogon) {
				Intent userSetIntent = new Intent(this,
						MemberSettingActivity.class);
				startActivity(userSetIntent);
			} else {
				// When not logged in, a toast explains why, and login is started for a result so
				// the welcome text can be filled in on return.
				Toast.makeText(this, R.string.string_member_toast_loginInfo,
						Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(this,
						MemberLoginActivity.class);
				// 登陆成功后返回值
				startActivityForResult(loginIntent, REQUEST_CODES);
			}
		} else if (v == userFeedbackBtn) {
			HzHomePageApp app = (HzHomePageApp) getApplicationContext();
			if (app.isLogon) {
				Intent feedbackIntent = new Intent(this,
						MemberFeedbackActivity.class);
				startActivity(feedbackIntent);
			} else {
				Toast.makeText(this, R.string.string_member_toast_loginInfo,
						Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(this,
						MemberLoginActivity.class);
				// 登陆成功后返回值
				startActivityForResult(loginIntent, REQUEST_CODES);
			}
		}
		else if(v==recommendBtn1){
			url1="http://m.cityportal.example/wap/m.do;jsessionid=YOUR_SESSION_ID" +
				"?action=bs-transfer@mdp&" +
				"url=http://192.168.10.11/index.php?m=dhmi%26c=index%26a=hotel" +
				"%26page=1%26area=440100&nologin=true&area=440100&version=5" +
				"&screenwidth=320&_MSC_CMD_=QRY&appid=YOUR_APP_ID";
			// toWeb hands the address to another app; nothing is loaded inside this activity.
			toWeb(url1);
		}else if(v==recommendBtn2){
			url1="http://m.lifeportal.example/wap2/hw/dianying/?&token=&userid=&pt=wap" +
				"&mobile=&area=440100&version=5&columnid=8111" +
				"&resid=SHZ30961068201201130012460887&screenwidth=320";
			toWeb(url1);
		}else if(v==recommendBtn3){
			url1="http://m.lifeportal.example/wap2/hw/xlfc/?&token=&userid=&pt=wap" +
					"&mobile=&area=440100&version=5&columnid=2745" +
					"&resid=SHZ86627355201206142046450673&screenwidth=320";
				toWeb(url1);
		}
	}
	private void toWeb(String url){
		// ACTION_VIEW with an explicit text/html type lets the system pick an app that can show
		// the page.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri,"text/html");startActivity(intent);  
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return counts; a cancelled login or register leaves the layout
		// unchanged.
		if (requestCode == REQUEST_CODES && resultCode == Activity.RESULT_OK) {
			// 获取返回的数据
			if (data != null) {
				final String userPhone = data.getStringExtra("user_phone");
				// A null or empty phone is ignored, so a result without the extra keeps the login
				// buttons visible.
				if (userPhone != null && !userPhone.equals("")) {
					userStateTxt.setText(userPhone + "，欢迎您!");
					/* 布局相关 */
					userStateLayout.setVisibility(View.GONE);
					// Hiding the login/register layout and showing the text puts the tab into its
					// logged-in state.
					userStateTxt.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		SharedPreferences usermsg = getSharedPreferences("data", MODE_PRIVATE);
		String userPhone = usermsg.getString("user_phone", "");
		HzHomePageApp app = (HzHomePageApp) getApplicationContext();
		// Both checks must pass; for example, a stored phone while isLogon is false keeps the
		// login buttons showing.
		if (!userPhone.equals("") && app.isLogon) {
			userStateTxt.setText(userPhone + "，欢迎您!");
			/* 布局相关 */
			userStateLayout.setVisibility(View.GONE);
			userStateTxt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so Umeng can time each visit to this screen.
		MobclickAgent.onPause(this);
	}
}
