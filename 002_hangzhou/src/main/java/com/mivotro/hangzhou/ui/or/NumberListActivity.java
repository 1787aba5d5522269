/*
 * Lists the available appointment numbers for one outpatient schedule and opens confirmation for
 * the tapped number. The caller supplies scheme_numberUrl and scheme_outpatientName. The name is
 * shown at once, while a worker thread sends the URL as the numListUrl parameter of the numList
 * request, parses the JSON into numberList and signals the handler. The handler sets the adapter
 * and closes the dialog. The top return button and the back button both close the screen through
 * the shared onClick.
 */
package com.mivotro.hangzhou.ui.or;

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
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.NumberUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 作用描述：预约挂号_号源列表，点击号源进入预约确认
 */
public class NumberListActivity extends ListActivity implements View.OnClickListener {
	private TextView outpatientNameTxt = null;
	private Button backBtn = null;
	private Button returnBtn = null;
	/**
	 * Each map is one number: num is the row label and numUrl is forwarded to ConfirmActivity.
	 */
	private List<HashMap<String, String>> numberList = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setListAdapter(new NumberListAdapter(NumberListActivity.this));
			CustomProgressDialog.stopProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_number_list);

		Intent intent = getIntent();
		// Declared final so that the worker thread below can read it.
		final String numberUrl = intent.getStringExtra("scheme_numberUrl");
		outpatientNameTxt = (TextView) findViewById(R.id.or_numberlist_outpatient_name_txt);
		outpatientNameTxt.setText(intent.getStringExtra("scheme_outpatientName"));
		returnBtn = (Button) findViewById(R.id.or_numberlist_top_return);
		backBtn = (Button) findViewById(R.id.back_btn);
		returnBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread() {
			public void run() {
				// The schedule URL from the caller is appended directly after numListUrl=.
				String url = "http://wap.online-reg.example/appWebServer/OnlineRegService.jsp?action=numList&numListUrl=" + numberUrl;
				numberList = NumberUtils.getNumberListFromJson(HttpConBase.getStringFromGet(url));
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// There is no view check: both registered buttons, return and back, close the screen.
		finish();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent confirmIntent = new Intent(this, ConfirmActivity.class);
		// Only the tapped entry's numUrl is passed on to the confirmation screen.
		confirmIntent.putExtra("numberUrl", numberList.get(position).get("numUrl"));
		startActivity(confirmIntent);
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

	private class NumberListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public NumberListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return numberList.size();
		}

		@Override
		public Object getItem(int position) {
			return numberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_or_number_list_item, null);
			TextView numberTxt = (TextView) view.findViewById(R.id.or_numberlist_item_numbername_txt);
			numberTxt.setText(numberList.get(position).get("num"));
			return view;
		}
	}
}
