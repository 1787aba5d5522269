/*
 * Shows a paged list of hospitals with a "more" footer button. HospitalListThread posts the page
 * number and the last cookie, stores the parsed page in tempList, and signals the handler with its
 * type: 0 for the first load, 1 for each later page. On 0 the handler copies tempList into objList
 * and attaches the adapter and the footer listener. On 1 it appends the page, or removes the
 * footer when a page comes back empty. A row tap opens the outpatient list, and each row's intro
 * button opens HospitalActivity; both pass the saved cookie.
 */
package com.mivotro.hangzhou.ui.hospital;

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
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.hosiptal.AbstractHospital;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseListActivity;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 医院列表界面
 *
 */
public class HospitalListActivity extends CustomBaseListActivity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private Button moreBtn = null;
	private View moreView = null;
	private ListView hospitalListView = null;
	private HospitalListAdapter hospitalAdapter = null;
	/**
	 * Every hospital shown so far; rebuilt on the first load and appended to for later pages.
	 */
	private List<Object> objList = null;
	/**
	 * Holds only the latest page; the thread resets it to null at the start of each request, so a
	 * failed request reads as empty.
	 */
	private List<Object> tempList;
	/**
	 * Page to request next; it starts at 1 and goes up before each "more" request, so the first
	 * tap sends pageNo 2.
	 */
	private int pageNum = 1;
	/**
	 * Replaced by each successful reply and sent with the next page request; it is also passed to
	 * the detail and outpatient screens.
	 */
	private String resultCookie = "";
	private String resultMsg = null;
	/**
	 * webService接口地址
	 */
	protected static String hospitalBaseUrl = "http://wap.app.example/appWebServer/hangzhouzhuye/hotHospital.jsp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hospital_main);

		initView();
		initCustomButton("热门医院");
	}

	private void initView() {

		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);

		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_hospital_appTitle);

		hospitalListView = getListView();
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		// Added before setAdapter is called, which older ListView versions require for footers.
		hospitalListView.addFooterView(moreView);

		CustomProgressDialog.createDialog(this, R.string.string_loading);

		// Type 0 marks the first load, so the handler builds a new list instead of appending.
		new HospitalListThread(0).start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, OutpatientListActivity.class);// 点击医院名称跳转到门诊列表
		intent.putExtra("hos_cookie", resultCookie);
		// Passes the values under hos_cookie and outpatient_url, which differ from the cookieStr
		// and url keys the detail screens read.
		intent.putExtra("outpatient_url", ((AbstractHospital) objList.get(position)).getKeShiUrl());
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 根据返回的结果生成相对应的页面显示
				if (tempList != null && tempList.size() > 0) {
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					hospitalAdapter = new HospitalListAdapter(HospitalListActivity.this);
					hospitalListView.setAdapter(hospitalAdapter);
					// Attached only after a successful first page, so the footer does nothing
					// while that load is pending or after it fails.
					moreBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Incremented before the thread starts, because the thread reads
							// pageNum when it builds the request.
							pageNum++;
							moreBtn.setText(R.string.string_select_moreing);
							new HospitalListThread(1).start();
						}
					});
				} else {
					Toast.makeText(HospitalListActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
				}

				// 释放进度显示器
				CustomProgressDialog.stopProgressDialog();
			} else if (msg.what == 1) {
				// Restores the label that was switched to the loading text when the request
				// started.
				moreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					objList.addAll(tempList);
					hospitalAdapter.notifyDataSetChanged();
				} else {
					// An empty or failed page removes the footer, which ends further paging.
					hospitalListView.removeFooterView(moreView);
				}
			}
		}
	};

	private class HospitalHolder {
		TextView nameTxt;
		Button introBtn;
	}

	private class HospitalListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public HospitalListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return objList == null ? 0 : objList.size();
		}

		public Object getItem(int position) {
			return objList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HospitalHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.layout_hospital_list_item, null);
				holder = new HospitalHolder();
				holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
				holder.introBtn = (Button) convertView.findViewById(R.id.intor_btn);
				convertView.setTag(holder);

			} else {
				holder = (HospitalHolder) convertView.getTag();
			}

			final AbstractHospital temp = (AbstractHospital) objList.get(position);

			holder.nameTxt.setText(temp.getName());

			// Set on every bind because recycled rows show different hospitals; the final temp
			// holds this position's hospital.
			holder.introBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent detailIntent = new Intent(HospitalListActivity.this, HospitalActivity.class);
					detailIntent.putExtra("cookieStr", resultCookie);
					detailIntent.putExtra("url", temp.getIntroUrl());

					HospitalListActivity.this.startActivity(detailIntent);

				}
			});

			return convertView;
		}

	}

	private class HospitalListThread extends Thread {
		private int currentType = 0;

		public HospitalListThread(int _type) {
			this.currentType = _type;
		}

		public void run() {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getHospitalList");
			params.put("cookieStr", resultCookie);
			params.put("pageNo", pageNum + "");

			try {

				// Cleared first, so the handler sees null unless this request parsed a page.
				tempList = null;

				String temp = HttpConBase.getJsonByHttpPost(hospitalBaseUrl, params);

				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");

				if (code.equals("200")) {
					resultCookie = jObject.getString("resultCookie");
					tempList = ParseJsonCommon.parseJson(temp, AbstractHospital.class);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// currentType selects the handler branch: 0 builds the list, 1 appends a page.
			handler.sendEmptyMessage(currentType);
		}
	}

}
