/*
 * Lists the patient's booking records: onCreate reads the saved card number and password from the
 * "registered" preferences and shows a progress dialog. A background thread posts them to the
 * booking service and parses the JSON reply into historyList. The thread then messages the
 * handler, which runs on the main thread, binds the inner adapter, toasts when the list is empty
 * and closes the dialog. The adapter reads historyList directly, so the list must be assigned
 * before that message is sent. Tapping a row opens HistoryActivity with that record's cancelUrl.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.HistoryUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 作用描述：预约挂号_预约记录列表(按登录时保存的就诊卡/身份证号与密码查询)，点击记录查看详情与取消预约
 */
public class HistoryListActivity extends ListActivity {
	private Button backBtn = null;
	/**
	 * Written by the loader thread and read by the adapter and click handler; it stays null until
	 * the handler message arrives.
	 */
	private List<HashMap<String, String>> historyList = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh adapter is bound only after the thread has stored historyList, because
			// getCount and getView read that field.
			setListAdapter(new HistoryListAdapter(HistoryListActivity.this));
			if (historyList.size() <= 0) {
				Toast.makeText(HistoryListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_history_list);

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The same preference file and keys are filled at login; both values go through
		// CodeString.deciphering before use.
		SharedPreferences sp = getSharedPreferences("registered", MODE_PRIVATE);
		final String patientCard = CodeString.deciphering(sp.getString("userCode", ""));
		final String password = CodeString.deciphering(sp.getString("password", ""));
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread() {
			public void run() {
				String url = "http://wap.online-reg.example/appWebServer/OnlineRegService.jsp";
				// 卡号和密码放在POST正文中
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "historyList");
				params.put("patientCard", patientCard);
				params.put("password", password);
				String json = null;
				// If the POST throws, json stays null and is handed to the parser as is.
				try {
					json = HttpConBase.getJsonByHttpPost(url, params);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				historyList = HistoryUtils.getHistoryListFromJson(json);
				// Sent only after historyList is assigned, so the main thread sees the finished
				// list.
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent historyIntent = new Intent(this, HistoryActivity.class);
		// Each record map carries its own cancelUrl, which the detail screen receives under the
		// same key.
		historyIntent.putExtra("cancelUrl", historyList.get(position).get("cancelUrl"));
		startActivity(historyIntent);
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

	private class HistoryListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public HistoryListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_or_history_list_item, null);
			TextView contentTxt = (TextView) view.findViewById(R.id.or_historylist_item_txt);
			// Each row shows only the record's "content" entry; a new row view is inflated on
			// every call.
			contentTxt.setText(historyList.get(position).get("content"));
			return view;
		}
	}
}
