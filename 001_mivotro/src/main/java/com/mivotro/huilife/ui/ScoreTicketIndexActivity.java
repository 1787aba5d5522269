/*
 * Shows the points-for-cinema-ticket page: a header with a back button and title, three tab
 * buttons that switch between how-to-get, usage-rule and cinema-list panels, and text rows that
 * start exchanges, place a call or open cinema lists. onCreate builds the header, then initMain
 * finds every view, registers this activity as the single click listener and selects the starting
 * tab from the "indexNums" extra. Every click goes through onClick, which compares the view
 * against the stored fields. An exchange is a chain of two dialogs: a confirmation, then a result
 * built only after the NetWork check.
 */
package com.mivotro.huilife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.huilife.R;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.huilife.utils.PhoneState;
import com.mivotro.hangzhou.ui.huilife.ScoreTickeTownList;

/**
 * 积分兑换门票
 * 
 */

public class ScoreTicketIndexActivity extends Activity implements
		OnClickListener {

	private Button backBtn;

	private TextView appTitle;

	/**
	 * Tab buttons; each selected tab's background is swapped by changeButtonAndContent so exactly
	 * one of them looks pressed.
	 */
	private Button getWaysBtn, ruleBtn, cinemaBtn;

	/**
	 * Panels shown one at a time; index 0, 1 and 2 map to these in declaration order.
	 */
	private LinearLayout getWaysLayout, ruleLayout, cinemaLayout;

	private TextView toCityTv, toTownTv, problemTv, cityCinemaTv,
			townCinemaTv, dateMarkTv;

	/**
	 * Red span at 14..18 covers exactly "2700": the prefix before the digits is 14 characters
	 * long.
	 */
	SpannableString cityTicketSpan = new SpannableString(
			"兑换市区影院电影票，将扣除您2700积分");

	/**
	 * Red span at 15..19 covers "2200"; the extra character 非 shifts the digits one place right
	 * compared with the city string.
	 */
	SpannableString townTicketSpan = new SpannableString(
			"兑换非市区影院电影票，将扣除您2200积分");

	/**
	 * Span 15..20 marks the five digits of "10086", the same number that problemTv dials when
	 * clicked.
	 */
	SpannableString problemSpan = new SpannableString(
			"电影票兑换或使用存在问题，请拨10086咨询动感影剧院服务");

	/**
	 * Span 15..22 starts after eight spaces plus "(4)该电子券" and marks "有效期为30天", the 30-day
	 * validity.
	 */
	SpannableString ruleSpan = new SpannableString(
			"        (4)该电子券有效期为30天，逾期作废，积分不予退还。");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.huilife_scoreticket_index);

		// The header must be set up after setContentView, since findViewById returns views only
		// from the inflated layout.
		initHeader();
		initMain();
	}

	private void initHeader() {
		this.backBtn = (Button) findViewById(R.id.back_btn);
		this.backBtn.setOnClickListener(this);

		this.appTitle = (TextView) findViewById(R.id.appTitle_txt);
		this.appTitle.setText("积分兑换门票");
	}

	private void initMain() {
		// A missing extra gives 0, the how-to-get tab; a value outside 0..2 matches no switch
		// case, so panels and buttons keep their layout defaults.
		int indexNum = this.getIntent().getIntExtra("indexNums", 0);

		this.getWaysBtn = (Button) findViewById(R.id.scoreticket_getways_btn);
		this.ruleBtn = (Button) findViewById(R.id.scoreticket_rule_btn);
		this.cinemaBtn = (Button) findViewById(R.id.scoreticket_cinema_btn);

		this.toCityTv = (TextView) findViewById(R.id.scoreticket_tocity_tv);
		this.toTownTv = (TextView) findViewById(R.id.scoreticket_totown_tv);
		this.problemTv = (TextView) findViewById(R.id.scoreticket_problem_tv);
		this.cityCinemaTv = (TextView) findViewById(R.id.scoreticket_citycinema_tv);
		this.townCinemaTv = (TextView) findViewById(R.id.scoreticket_towncinema_tv);
		this.dateMarkTv = (TextView) findViewById(R.id.scoreticket_markred_tv);

		this.getWaysLayout = (LinearLayout) findViewById(R.id.scoreticket_getways_layout);
		this.ruleLayout = (LinearLayout) findViewById(R.id.scoreticket_rule_layout);
		this.cinemaLayout = (LinearLayout) findViewById(R.id.scoreticket_cinema_layout);

		getWaysBtn.setOnClickListener(this);
		ruleBtn.setOnClickListener(this);
		cinemaBtn.setOnClickListener(this);

		toCityTv.setOnClickListener(this);
		toTownTv.setOnClickListener(this);
		problemTv.setOnClickListener(this);
		cityCinemaTv.setOnClickListener(this);
		townCinemaTv.setOnClickListener(this);

		// Called only after every button and layout field is assigned, because
		// changeButtonAndContent dereferences them all.
		this.changeButtonAndContent(indexNum);

		// 对字体颜色进行设置
		cityTicketSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		townTicketSpan.setSpan(new ForegroundColorSpan(Color.RED), 15, 19,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		problemSpan.setSpan(new ForegroundColorSpan(Color.RED), 15, 20,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ruleSpan.setSpan(new ForegroundColorSpan(Color.RED), 15, 22,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The spans are set before the text is handed to the views, so the red ranges appear on
		// first display.
		toCityTv.setText(cityTicketSpan);
		toTownTv.setText(townTicketSpan);
		problemTv.setText(problemSpan);
		dateMarkTv.setText(ruleSpan);
	}

	/**
	 * 转换选项并且配置显示内容
	 * 
	 * @param indexNums
	 *            ：当前选项值，0：获取方式，1：使用规则，2：选择影院
	 */
	private void changeButtonAndContent(int indexNums) {
		// Each case hides two panels and shows one. It pairs the chosen button's doubled-digit
		// drawable (btn11, btn22, btn33) with the plain drawables on the other two.
		switch (indexNums) {
		case 0:
			getWaysLayout.setVisibility(View.VISIBLE);
			ruleLayout.setVisibility(View.GONE);
			cinemaLayout.setVisibility(View.GONE);

			getWaysBtn.setBackgroundResource(R.drawable.scenic_top_btn11);
			ruleBtn.setBackgroundResource(R.drawable.scenic_top_btn2);
			cinemaBtn.setBackgroundResource(R.drawable.scenic_top_btn3);
			break;

		case 1:
			getWaysLayout.setVisibility(View.GONE);
			ruleLayout.setVisibility(View.VISIBLE);
			cinemaLayout.setVisibility(View.GONE);

			getWaysBtn.setBackgroundResource(R.drawable.scenic_top_btn1);
			ruleBtn.setBackgroundResource(R.drawable.scenic_top_btn22);
			cinemaBtn.setBackgroundResource(R.drawable.scenic_top_btn3);
			break;

		case 2:
			getWaysLayout.setVisibility(View.GONE);
			ruleLayout.setVisibility(View.GONE);
			cinemaLayout.setVisibility(View.VISIBLE);

			getWaysBtn.setBackgroundResource(R.drawable.scenic_top_btn1);
			ruleBtn.setBackgroundResource(R.drawable.scenic_top_btn2);
			cinemaBtn.setBackgroundResource(R.drawable.scenic_top_btn33);
			break;
		}
	}

	/**
	 * Marks the city and town amount ranges red again before either string can be used as a dialog
	 * message. Each call attaches another span object to the same range.
	 */
	@Override
	public void onClick(View v) {
		// 对字体颜色进行设置
		cityTicketSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		townTicketSpan.setSpan(new ForegroundColorSpan(Color.RED), 15, 19,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// A fresh builder is made on every click, though only the two exchange branches use it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (v == backBtn) {
			this.finish();
		} else if (v == getWaysBtn) {
			this.changeButtonAndContent(0);
		} else if (v == ruleBtn) {
			this.changeButtonAndContent(1);
		} else if (v == cinemaBtn) {
			this.changeButtonAndContent(2);
		} else if (v == toCityTv) {
			// The confirmation dialog reuses the red-marked span, so the 2700 cost shows in red
			// there too.
			builder.setMessage(cityTicketSpan);
			builder.setPositiveButton("立即兑换",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirmation is closed first so the result dialog below replaces
							// it rather than stacking on it.
							dialog.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ScoreTicketIndexActivity.this);
							// Only when this check returns true is PhoneState.sendMsm called.
							// Otherwise nothing is sent and the user is told to switch the network
							// setting to cmwap and reopen the page.
							if (NetWork
									.isCNWAPNetWork(ScoreTicketIndexActivity.this)) {
								// The city exchange passes "10086" with code "571990"; the town
								// branch passes a different code, so the two exchanges differ only
								// in this argument and the message text.
								PhoneState.sendMsm(
										ScoreTicketIndexActivity.this,
										"10086", "571990");
								builder.setMessage("您兑换了市区影院电影票，2700个积分将从您的账号中扣除，稍后您将收到相关短信和电子通票券，请注意查收！如有问题，请拨打10086详询动感影聚院服务。");
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							} else {
								builder.setMessage("对不起，由于您的网络设置不正确，无法获取到您的手机号码，现在不能兑换，请将网络设置成cmwap后再重新登录此页面！");
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}
					});
			// Cancelling only closes the dialog; no request is sent and no points text changes.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else if (v == toTownTv) {
			builder.setMessage(townTicketSpan);
			builder.setPositiveButton("立即兑换",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Here the builder is made before dismissing. Both use the activity
							// context rather than the dialog, so the order does not matter.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ScoreTicketIndexActivity.this);
							dialog.dismiss();
							if (NetWork
									.isCNWAPNetWork(ScoreTicketIndexActivity.this)) {
								// Same call as the city branch but with code "571991", matching
								// the 2200-point town ticket.
								PhoneState.sendMsm(
										ScoreTicketIndexActivity.this,
										"10086", "571991");
								builder.setMessage("您兑换了非市区影院电影票，2200个积分将从您的账号中扣除，稍后您将收到相关短信和电子通票券，请注意查收！如有问题，请拨打10086详询动感影聚院服务。");
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							} else {
								builder.setMessage("对不起，由于您的网络设置不正确，无法获取到您的手机号码，现在不能兑换，请将网络设置成cmwap后再重新登录此页面！");
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else if (v == problemTv) {
			// ACTION_CALL dials 10086 directly without stopping at the dialer, which Android
			// permits only when the app holds the CALL_PHONE permission.
			Intent telIntent = new Intent();
			telIntent.setAction(Intent.ACTION_CALL);
			telIntent.setData(Uri.parse("tel:10086"));
			startActivity(telIntent);
		} else if (v == cityCinemaTv) {
			// Opens the city cinema list with no extras; this page stays on the back stack.
			Intent cityIntent = new Intent(this, ScoreTicketCityList.class);
			startActivity(cityIntent);
		} else if (v == townCinemaTv) {
			// Opens the town cinema list; unlike the city list it is a class from another package,
			// imported above.
			Intent townIntent = new Intent(this, ScoreTickeTownList.class);
			startActivity(townIntent);
		}
	}
}
