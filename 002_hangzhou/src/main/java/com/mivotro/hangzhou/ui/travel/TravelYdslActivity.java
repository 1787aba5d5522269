/*
 * A two-panel service screen that swaps between an introduction text panel and an order panel. The
 * "indexNums" extra chooses the panel shown first and defaults to 0. The two subscription options
 * each open a confirmation dialog, and a fixed SMS is sent through AndroidUtils.sendMsm only after
 * the user confirms. One click handler serves every control, telling them apart by reference
 * against the fields set in initView.
 */
package com.mivotro.hangzhou.ui.travel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;

public class TravelYdslActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button btnIntroduce, btnOrder, btnHome, btnBack, btnCustom;
	private TextView ivMonth, ivYear;
	private LinearLayout textLinearLayout, orderLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_travel_ydsl);
		initView();
	}

	private void initView() {

		// Read before the views are bound; the value is applied only after every listener is
		// attached.
		int indexNum = this.getIntent().getIntExtra("indexNums", 0);
		btnIntroduce = (Button) findViewById(R.id.travel_ydsl_introduce_btn);
		btnOrder = (Button) findViewById(R.id.travel_ydsl_bldg_btn);
		btnHome = (Button) findViewById(R.id.ydsl_home_btn);
		btnBack = (Button) findViewById(R.id.ydsl_back_btn);
		btnCustom = (Button) findViewById(R.id.ydsl_custom_btn);

		ivMonth = (TextView) findViewById(R.id.travel_ydsl_month_btn);
		ivYear = (TextView) findViewById(R.id.travel_ydsl_year_btn);

		textLinearLayout = (LinearLayout) findViewById(R.id.travel_ydsl_text_layout);
		orderLinearLayout = (LinearLayout) findViewById(R.id.travel_bldg_layout);

		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnCustom.setOnClickListener(this);
		ivMonth.setOnClickListener(this);
		ivYear.setOnClickListener(this);
		btnIntroduce.setOnClickListener(this);
		btnOrder.setOnClickListener(this);

		changeButtonAndContent(indexNum);
	}

	/**
	 * Only 0 (introduction) and 1 (order) change visibility. Any other value leaves both panels as
	 * the layout defines them.
	 */
	private void changeButtonAndContent(int indexNums) {

		switch (indexNums) {
		case 0:
			textLinearLayout.setVisibility(LinearLayout.VISIBLE);
			orderLinearLayout.setVisibility(LinearLayout.GONE);
			break;
		case 1:
			orderLinearLayout.setVisibility(LinearLayout.VISIBLE);
			textLinearLayout.setVisibility(LinearLayout.GONE);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Home and back behave the same here: both just finish this activity.
		if (v == btnBack || v == btnHome) {
			finish();
		} else if (v == btnOrder) {
			changeButtonAndContent(1);
		} else if (v == btnIntroduce) {
			changeButtonAndContent(0);
		} else if (v == btnCustom) {
			// This button only shows a hint to subscribe from this page; it navigates nowhere.
			Toast.makeText(this, "请直接在本页面开通！", Toast.LENGTH_SHORT).show();
		} else if (v == ivMonth) {
			AlertDialog.Builder sendMsmDialog = new AlertDialog.Builder(this);
			sendMsmDialog.setTitle("短信发送提醒");
			sendMsmDialog
					.setMessage("将发送短信581291到10086 , 按提示回复 , 开通移动商旅业务(资费:5元/月)");
			sendMsmDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed before the send, so a failure in sendMsm
							// does not leave the prompt open.
							dialog.dismiss();
							AndroidUtils.sendMsm(TravelYdslActivity.this,
									"10086", "581291");
						}
					});
			sendMsmDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			sendMsmDialog.create().show();
		} else if (v == ivYear) {
			AlertDialog.Builder sendMsmDialog = new AlertDialog.Builder(this);
			sendMsmDialog.setTitle("短信发送提醒");
			sendMsmDialog
					.setMessage("将发送短信581301到10086 , 按提示回复 , 开通移动商旅业务(资费:48元/月)");
			sendMsmDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AndroidUtils.sendMsm(TravelYdslActivity.this,
									"10086", "581301");
						}
					});
			sendMsmDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			sendMsmDialog.create().show();
		}
	}
}
