/*
 * Lists the body parts handed over in the first_list extra and opens the symptom list for the
 * tapped part. No network call is made here. The list and a cookie string arrive from the previous
 * screen, and the adapter shows each item's title. A tap forwards the same cookie, together with
 * that item's content URL and title, to SelfCheckList2Activity.
 */
package com.mivotro.hangzhou.ui.scheck;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 作用描述：症状自检 部位列表(由上一界面带入)，点击部位进入该部位的症状列表
 */
public class SelfCheckList1Activity extends ListActivity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private List<AbstractPolicy> objList = null;
	/**
	 * Received from the caller and forwarded unchanged with every tap.
	 */
	private String resultCookie = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_symptom_selfcheck_list1);

		// This is an unchecked cast. If the extra is missing, objList stays null and getCount
		// reports an empty list.
		objList = (List<AbstractPolicy>) getIntent().getSerializableExtra("first_list");
		resultCookie = getIntent().getStringExtra("cookie");

		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_selfCheck_appTitle);
		setListAdapter(new SelfCheckAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, SelfCheckList2Activity.class);
		intent.putExtra("cookie", resultCookie);
		// The content URL goes under the key value, and the item title under app_title.
		intent.putExtra("value", objList.get(position).getContentUrl());
		intent.putExtra("app_title", objList.get(position).getTitle());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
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

	private class SelfCheckAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public SelfCheckAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The null check makes a missing list show as zero rows instead of throwing.
			return objList == null ? 0 : objList.size();
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_policy_list_item, null);
			TextView nameTxt = (TextView) view.findViewById(R.id.policy_item_txt);
			nameTxt.setText(objList.get(position).getTitle());
			return view;
		}
	}
}
