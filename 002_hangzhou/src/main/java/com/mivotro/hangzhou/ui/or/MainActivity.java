/*
 * Shows the appointment hub, greeting the user by the name passed from LoginActivity, and opens
 * the area list, booking history or account change screen when its layout is tapped. The first
 * time a name is seen, it is also stored in the "registered" preferences that LoginActivity uses.
 */
package com.mivotro.hangzhou.ui.or;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 预约挂号主界面,提供几个功能,预约挂号,预约记录,用户更改
 * 
 */
public class MainActivity extends CustomBaseActivity implements View.OnClickListener {

	private Button backBtn = null;
	// 预约挂号
	private LinearLayout orderingLayout;
	// 预约记录
	private LinearLayout orderHistoryLayout;
	// 用户更改
	private LinearLayout orderUpdateLayout = null;
	// 显示用户信息
	private TextView memberTxt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_or_main);
		initCustomButton("预约挂号");
		initView();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		orderingLayout = (LinearLayout) findViewById(R.id.main_ordering_layout);
		orderHistoryLayout = (LinearLayout) findViewById(R.id.main_orderHistory_layout);
		orderUpdateLayout = (LinearLayout) findViewById(R.id.main_orderUpdate_layout);
		memberTxt = (TextView) findViewById(R.id.main_member_txt);
		String userName = getIntent().getStringExtra("user_name");
		// An empty user_name extra is replaced with a generic word for user in the greeting.
		memberTxt.setText("欢迎您，"+(userName.equals("") ? "用户" : userName));
		backBtn.setOnClickListener(this);
		orderingLayout.setOnClickListener(this);
		orderHistoryLayout.setOnClickListener(this);
		orderUpdateLayout.setOnClickListener(this);
		// 配置文件中尚无用户名时保存当前用户名
		SharedPreferences sp = getSharedPreferences("registered",
				MODE_PRIVATE);
		// This reads the same preferences file where LoginActivity keeps userCode, password and
		// loginAuto, so userName sits beside those keys.
		String userNameStr = sp.getString("userName", "");
		// The name is written only while the stored value is empty. For example, after logging in
		// as A and then as B, the preference still holds A.
		if (userNameStr.equals("")) {
			// 打开配置文件的编辑模式,再进行处理
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userName", userName);
			editor.commit();
		}

	}

	/**
	 * Each tap starts a new screen and keeps this one on the back stack; only the back button
	 * finishes it.
	 */
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == orderingLayout) {
			// 预约挂号
			Intent areaIntent = new Intent(MainActivity.this,
					AreaListActivity.class);
			startActivity(areaIntent);
		} else if (v == orderHistoryLayout) {
			// 预约记录
			Intent historyIntent = new Intent(MainActivity.this,
					HistoryListActivity.class);
			startActivity(historyIntent);
		} else if (v == orderUpdateLayout) {
			// 用户信息修改
			Intent modificationIntent = new Intent(MainActivity.this,
					ModificationActivity.class);
			startActivity(modificationIntent);
		}

	}

}
