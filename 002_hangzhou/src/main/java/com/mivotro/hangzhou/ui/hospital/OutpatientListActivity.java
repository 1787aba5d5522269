package com.mivotro.hangzhou.ui.hospital;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 作用描述：热门医院_科室列表，点击科室查看医生列表，也可按关键字搜索本院医生
 */
public class OutpatientListActivity extends ListActivity implements View.OnClickListener {

	private Button backBtn, searchBtn = null;
	private TextView appTitleTxt = null;
	private EditText keywordEdt = null;
	private List<Object> objList = null;
	private String hosCookie = "";
	private String outpatientUrl = null;
	private String resultCookie = "";
	private String resultMsg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_hospital_keshi_list);

		hosCookie = getIntent().getStringExtra("hos_cookie");
		outpatientUrl = getIntent().getStringExtra("outpatient_url");
		resultCookie = hosCookie;

		backBtn = (Button) findViewById(R.id.back_btn);
		searchBtn = (Button) findViewById(R.id.search_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		keywordEdt = (EditText) findViewById(R.id.keyword_edt);
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_hospital_appTitle);

		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new OutpatientListThread().start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, DoctorListActivity.class);
		intent.putExtra("cookieStr", resultCookie);
		intent.putExtra("url", ((AbstractPolicy) objList.get(position)).getContentUrl());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == searchBtn) {
			String keyword = keywordEdt.getText().toString().trim();
			if (keyword.length() <= 0) {
				keywordEdt.setError("关键字不能为空!");
				return;
			}
			// type=1 按关键字直接搜索医生
			Intent intent = new Intent(this, DoctorListActivity.class);
			intent.putExtra("cookieStr", resultCookie);
			intent.putExtra("url", outpatientUrl);
			intent.putExtra("type", 1);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (objList != null && objList.size() > 0) {
				setListAdapter(new OutpatientListAdapter(OutpatientListActivity.this));
			} else {
				Toast.makeText(OutpatientListActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};

	private class OutpatientListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public OutpatientListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return objList.size();
		}

		public Object getItem(int position) {
			return objList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_policy_list_item, null);
			TextView nameTxt = (TextView) view.findViewById(R.id.policy_item_txt);
			nameTxt.setText(((AbstractPolicy) objList.get(position)).getTitle());
			return view;
		}
	}

	private class OutpatientListThread extends Thread {
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getKeShiList");
			params.put("cookieStr", hosCookie);
			params.put("url", outpatientUrl);
			try {
				String temp = HttpConBase.getJsonByHttpPost(HospitalListActivity.hospitalBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				if (code.equals("200")) {
					resultCookie = jObject.getString("resultCookie");
					objList = ParseJsonCommon.parseJson(temp, AbstractPolicy.class);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			handler.sendEmptyMessage(0);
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
