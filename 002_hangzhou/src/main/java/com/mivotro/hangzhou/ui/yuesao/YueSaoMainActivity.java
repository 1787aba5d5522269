/*
 * Lets the user pick a grade and an expected due date, then opens YueSaoListActivity with the four
 * choices as string extras. The static years, months and days arrays are filled once when the
 * class loads, and are public so that other screens can reuse the same options. Every spinner gets
 * its adapter from createAdapter, so all of them share the platform's simple spinner layouts.
 */
package com.mivotro.hangzhou.ui.yuesao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 作用描述：月嫂预约 查询条件(等级与预产期)，查询后进入月嫂列表；年月日选项也供预约登记使用
 */
public class YueSaoMainActivity extends Activity implements View.OnClickListener {

	public static String[] years, months, days;

	static {
		// Computed once when the class loads: for a current year Y, years holds "Y" and "Y+1". The
		// options do not change if the process keeps running into a new year.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		years = new String[] { year + "", (year + 1) + "" };
		months = new String[12];
		for (int i = 0; i < months.length; i++) {
			// Entries run from "1" to "12" without leading zeros.
			months[i] = (i + 1) + "";
		}
		// Always 31 entries; the day options do not depend on the chosen month.
		days = new String[31];
		for (int i = 0; i < days.length; i++) {
			days[i] = (i + 1) + "";
		}
	}

	private Button backBtn, searchBtn = null;
	private TextView appTitleTxt = null;
	private Spinner gradeSpi, yearSpi, monthSpi, daySpi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_yuesao_main);

		backBtn = (Button) findViewById(R.id.back_btn);
		searchBtn = (Button) findViewById(R.id.search_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		gradeSpi = (Spinner) findViewById(R.id.grade_spinner);
		yearSpi = (Spinner) findViewById(R.id.year_spinner);
		monthSpi = (Spinner) findViewById(R.id.month_spinner);
		daySpi = (Spinner) findViewById(R.id.day_spinner);
		appTitleTxt.setText(R.string.string_yuesao_appTitle);
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// Grade options come from a string array resource, while the date spinners use the static
		// arrays.
		gradeSpi.setAdapter(createAdapter(getResources().getStringArray(R.array.string_yuesao_grades)));
		yearSpi.setAdapter(createAdapter(years));
		monthSpi.setAdapter(createAdapter(months));
		daySpi.setAdapter(createAdapter(days));
	}

	private ArrayAdapter<String> createAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == searchBtn) {
			Intent intent = new Intent(this, YueSaoListActivity.class);
			// getSelectedItem returns the displayed string, so each extra is the visible text, for
			// example "3" for March.
			intent.putExtra("grade", gradeSpi.getSelectedItem().toString());
			intent.putExtra("year", yearSpi.getSelectedItem().toString());
			intent.putExtra("month", monthSpi.getSelectedItem().toString());
			intent.putExtra("day", daySpi.getSelectedItem().toString());
			startActivity(intent);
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
