/*
 * Lists the businesses around a centre point and lets the user change the search radius. The
 * centre, the selected radius index and a first business list arrive as intent extras. Picking a
 * radius starts SearchBusinessThread, which fetches and parses results off the UI thread and posts
 * them to handler. handler replaces businessList and refreshes BusListViewAdapter, which reads
 * that same field on every call. The map button, the back button and the back key all leave
 * through backFinsh, which returns the current list and radius index as the activity result.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Business;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 周边商家列表显示
 */
public class LocationListActivity extends ListActivity {

	/** 待显示的商家列表 **/
	private List<Business> businessList = null;
	/** 商家列表显示的Adapter **/
	private BusListViewAdapter busListAdapter = null;
	/** 地图显示 **/
	private Button mapBtn = null;
	/** 距离范围设置 **/
	private Spinner location_spinner = null;
	/** 返回按钮 **/
	private Button backBtn = null;
	/** 中心点纬度 **/
	private double lat;
	/** 中心点经度 **/
	private double lon;
	/** 待显示的Spinner数组 **/
	private String[] array = null;
	/** 当前选择状态Index **/
	private int currentIndex = 0;
	/** 周边商家的显示距离范围 **/
	private int range = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_tab_location_list);
		init();
	}

	/** 初始化 **/
	private void init() {
		backBtn = (Button) findViewById(R.id.back_btn);
		mapBtn = (Button) findViewById(R.id.location_map_btn);
		location_spinner = (Spinner) findViewById(R.id.location_list_spinner);
		Intent intent = getIntent();
		// If the extras are missing, the centre falls back to a fixed pair, the same one
		// HelpHelpActivity gives its Branch, and the index falls back to 0.
		lat = intent.getDoubleExtra("lat_double", 30.2083907);
		lon = intent.getDoubleExtra("lon_double", 120.2092709);
		currentIndex = intent.getIntExtra("selectedIndex", 0);
		// If the list is absent or empty, busListAdapter stays null and no adapter is set; handler
		// checks for this later.
		businessList = (List<Business>) intent.getSerializableExtra("business_list");
		if (businessList != null && businessList.size() > 0) {
			busListAdapter = new BusListViewAdapter(this);
			setListAdapter(busListAdapter);
		} else {
			Toast.makeText(this, R.string.string_location_toast_noBusiness, Toast.LENGTH_LONG).show();
		}
		// 界面事件监听
		mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFinsh();
			}
		});
		// 初始化距离设置
		array = getResources().getStringArray(R.array.string_location_range);
		// These resource strings are parsed back into metres in onItemSelected, so their text
		// format matters.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item2, array);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		location_spinner.setAdapter(spinnerAdapter);
		// Restoring the index keeps the radius chosen earlier across a round trip through the map
		// screen, because backFinsh returns currentIndex.
		location_spinner.setSelection(currentIndex);
		location_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				currentIndex = arg2;
				String temp = arg0.getItemAtPosition(currentIndex).toString();
				// The radius is the text between the first two characters and the last one,
				// trimmed. For an entry "ab 500m", substring(2, 6) gives " 500", which parses to
				// 500. An entry not shaped this way makes parseInt throw.
				range = Integer.parseInt(temp.substring(2, temp.length() - 1).trim());
				// handler closes this dialog once the search result arrives.
				CustomProgressDialog.createDialog(LocationListActivity.this, R.string.string_loading);
				new SearchBusinessThread().start();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				range = 3000;
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFinsh();
			}
		});
	}

	/** 回退事件监听 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backFinsh();
		}
		// super.onKeyDown is never called, so the default back handling does not run. Back always
		// exits through backFinsh and its result.
		return false;
	}
	
	/** 回退到地图,并带回数据 **/
	private void backFinsh() {
		Intent mapIntent = new Intent(this, TabLocationActivity.class);
		// The caller's result handler receives these extras. The TabLocationActivity component is
		// not used to start anything, because setResult only hands the intent back.
		mapIntent.putExtra("business_list", (Serializable) businessList);
		mapIntent.putExtra("selected_index", currentIndex);
		setResult(RESULT_OK, mapIntent);
		finish();
		// This must follow finish so that the closing animation is replaced by a slide to the
		// right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/** ListItem 被点击事件 **/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent couponIntent = new Intent(this, CouponActivity.class);
		// position indexes businessList directly, which matches the rows because the adapter reads
		// the same list.
		couponIntent.putExtra("coupon_id", businessList.get(position).getB_quanId());
		startActivity(couponIntent);
	}

	/** Umeng 统计 **/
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
	
	/** 接口异步请求 **/
	private class SearchBusinessThread extends Thread {
		@Override
		public void run() {
			// The blocking GET runs on this worker thread, not the UI thread. lat, lon and range
			// are read when the thread runs, so each spinner change starts a fresh thread with its
			// own values.
			String requestStrForBusiness = HttpConBase.getStringFromGet("http://wap.huilife.example/appWebServer/huish/huiShService.jsp?action=searchByMapDistance&lat=" + lat + "&lng=" + lon + "&m=" + range);
			List<Business> result = ParseJsonUtils.searchByMapDistance(requestStrForBusiness);
			// The message has what 0 and the parsed list, possibly null, as obj. handler was
			// created on the UI thread and applies the result there.
			handler.obtainMessage(0, result).sendToTarget();
		}
	}
	
	/** 消息处理器 **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is stopped for every message, before the result is checked.
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				businessList = (List<Business>) msg.obj;
				if (businessList == null || businessList.size() == 0) {
					Toast.makeText(LocationListActivity.this, R.string.string_location_toast_noBusiness, Toast.LENGTH_LONG).show();
					// On an empty or null result the list is hidden, so no rows from an earlier
					// search stay visible.
					getListView().setVisibility(View.GONE);
				} else {
					getListView().setVisibility(View.VISIBLE);
					// 初始无商家时尚未设置Adapter
					if (busListAdapter == null) {
						busListAdapter = new BusListViewAdapter(LocationListActivity.this);
						setListAdapter(busListAdapter);
					}
					// The adapter holds no copy of its own; it reads businessList, which was just
					// replaced, so this call is the whole refresh.
					busListAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/** ListView - Adapter 显示商家 **/
	private class BusListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public BusListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// This reads the activity's current businessList on every call, which is why replacing
			// the field is enough to change the rows.
			return businessList.size();
		}

		@Override
		public Object getItem(int position) {
			return businessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BusinessHolder holder = null;
			// Rows are recycled. A row is inflated and its TextViews cached in a BusinessHolder
			// tag only when convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.business_list_item, null);
				holder = new BusinessHolder();
				holder.nameTxt = (TextView) convertView.findViewById(R.id.location_business_name_txt);
				holder.distanceTxt = (TextView) convertView.findViewById(R.id.location_business_distance_txt);
				holder.zhekouTxt = (TextView) convertView.findViewById(R.id.location_business_zhekou_txt);
				convertView.setTag(holder);
			} else {
				holder = (BusinessHolder) convertView.getTag();
			}
			// Numbering starts at 1, so position 0 shows "1." before the name.
			holder.nameTxt.setText((position + 1) + "." + businessList.get(position).getB_name());
			// The distance is cut at its last dot and given the 米 suffix, so "1234.56" shows as
			// "1234米". A distance with no dot makes substring throw.
			holder.distanceTxt.setText(businessList.get(position).getB_distance().substring(0, businessList.get(position).getB_distance().lastIndexOf(".")) + "米");
			holder.zhekouTxt.setText(businessList.get(position).getB_zhekou());
			return convertView;
		}
		
	}
	
	/**
	 * Holds the three TextViews of one row so that recycled rows skip findViewById.
	 */
	private class BusinessHolder {
		TextView nameTxt;
		TextView distanceTxt;
		TextView zhekouTxt;
	}
	
}
