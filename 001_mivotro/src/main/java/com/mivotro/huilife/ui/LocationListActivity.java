/*
 * List view of nearby businesses that goes with the map screen. It starts from the coordinates,
 * range index and business list passed in the intent. Picking a range in the spinner starts a
 * SearchBusinessThread, whose message 0 replaces businessList on the main thread and refreshes the
 * adapter. Leaving through the map button or the back key returns the current list and range index
 * as the result. Tapping a row opens that business's coupon.
 */
package com.mivotro.huilife.ui;

import android.app.Activity;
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

import com.mivotro.huilife.R;
import com.mivotro.huilife.entity.Business;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.hangzhou.ui.base.CustomBaseListActivity;
import com.mivotro.hangzhou.ui.huilife.TabLocationActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：搜索列表列表页面
 */
public class LocationListActivity extends CustomBaseListActivity {

	
	
	/**
	 * Search centre. When the intent has no coordinates, fixed default values are used.
	 */
	private double lat;
	private double lon;
	private BusListViewAdapter busListAdapter = null;
	private List<Business> businessList = null;
	private Button mapBtn = null;
	
	private Spinner location_spinner = null;
	private String[] array = null;
	/**
	 * Index of the range chosen in the spinner. It is returned to the caller so that the map can
	 * restore the same choice.
	 */
	private int currentIndex = 0;
	/**
	 * Radius sent as the "m" query parameter. It starts at 3000, is reset to 3000 when nothing is
	 * selected, and is otherwise parsed from the spinner label.
	 */
	private int range = 3000;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_tab_location_list);
		init();
	}

	
	private void init(){
		mapBtn = (Button)findViewById(R.id.location_map_btn);
		location_spinner = (Spinner)findViewById(R.id.location_list_spinner);
		
		Intent intent = getIntent();
		lat = intent.getDoubleExtra("lat_double", 30.2083907);
		lon = intent.getDoubleExtra("lon_double", 120.2092709);
		currentIndex = intent.getIntExtra("selectedIndex", 0);
		// The list may be absent or empty. In that case no adapter is set and a toast is shown,
		// and the handler creates the adapter later once results arrive.
		businessList = (List<Business>)intent.getSerializableExtra("business_list");
		
		if(businessList != null && businessList.size() > 0){
			busListAdapter = new BusListViewAdapter(this);
			this.setListAdapter(busListAdapter);
		}else{
			Toast.makeText(this, R.string.string_location_toast_noBusiness, Toast.LENGTH_LONG).show();
		}

		
		mapBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backFinsh();
			}
		});
		
		
		array = getResources().getStringArray(R.array.string_location_range);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_location_item, array);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		location_spinner.setAdapter(spinnerAdapter);
		// Android spinners normally report the initial selection to the listener as well, so a
		// search can start as soon as the page opens.
		location_spinner.setSelection(currentIndex); // 设置默认值
		location_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						currentIndex = arg2;
						String temp = arg0.getItemAtPosition(currentIndex).toString();
						// The number is taken from the label after dropping its first two
						// characters and its last one. For example, "ab 500m" gives substring(2,
						// 6) = " 500", which trims to 500. Every label in string_location_range
						// must keep that shape, or parseInt throws.
						range = Integer.parseInt(temp.substring(2, temp.length() - 1).trim());
						CustomProgressDialog.createDialog(LocationListActivity.this,R.string.string_loading);
						new SearchBusinessThread().start();
					}
					public void onNothingSelected(AdapterView<?> arg0) {	
						range = 3000;
					}
				});
		
		
		

	}
	
	/**
	 * Runs on the main thread. It first closes the progress dialog opened when the search started,
	 * for both an empty and a non-empty result.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				businessList = (List<Business>)msg.obj;
				if(businessList == null || businessList.size() == 0){
					Toast.makeText(LocationListActivity.this, R.string.string_location_toast_noBusiness, Toast.LENGTH_LONG).show();
					getListView().setVisibility(View.GONE);
				}else{
					getListView().setVisibility(View.VISIBLE);
					// the adapter is missing when the page opened without results
					if(busListAdapter == null){
						busListAdapter = new BusListViewAdapter(LocationListActivity.this);
						setListAdapter(busListAdapter);
					}
					busListAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	

	/**
	 * Returns false for every key, so the event is reported as not handled, even after backFinsh
	 * has run for the back key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backFinsh();
		}
		return false;
	}

	private void backFinsh(){
		Intent mapIntent = new Intent(this, TabLocationActivity.class);
		// The cast requires the list object itself to implement Serializable.
		mapIntent.putExtra("business_list", (Serializable)businessList);
		mapIntent.putExtra("selected_index", currentIndex);
		setResult(Activity.RESULT_OK, mapIntent);
		finish();	
		// Called after finish to replace the default closing animation with a slide to the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * The adapter keeps no copy of the data. Every method reads the activity's businessList field,
	 * so the handler only has to replace that field and call notifyDataSetChanged.
	 */
	private class BusListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		 public BusListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		 
		@Override
		public int getCount() {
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
			BusinessHolder holder;
			// A new row view is inflated only when none is recycled. Its TextViews are cached in a
			// BusinessHolder tag so that reused rows skip findViewById.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.business_list_item, null);
				holder = new BusinessHolder();
				holder.nameTxt = (TextView)convertView.findViewById(R.id.location_business_name_txt);
				holder.distanceTxt = (TextView)convertView.findViewById(R.id.location_business_distance_txt);
				holder.zhekouTxt = (TextView)convertView.findViewById(R.id.location_business_zhekou_txt);
				convertView.setTag(holder);
			}else{
				holder = (BusinessHolder)convertView.getTag();
			}
			
			holder.nameTxt.setText((position+1)+"."+businessList.get(position).getB_name());
			// Cuts the distance at its last dot and adds a unit character, so "1234.56" is shown
			// as 1234 followed by that character. A distance with no dot makes lastIndexOf return
			// -1, and substring then throws.
			holder.distanceTxt.setText(businessList.get(position).getB_distance().substring(0,businessList.get(position).getB_distance().lastIndexOf("."))+"米");
			holder.zhekouTxt.setText(businessList.get(position).getB_zhekou());
			
			return convertView;
		}

	}
	
	private class BusinessHolder{
		TextView nameTxt;
		TextView distanceTxt;
		TextView zhekouTxt;
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent couponIntent = new Intent(this,CouponActivity.class);
		// The coupon id comes from the business at the tapped position in the current
		// businessList.
		couponIntent.putExtra("coupon_id", businessList.get(position).getB_quanId());
		this.startActivity(couponIntent);
	}
	
	/**
	 * The network call runs off the main thread. It sends the new list with message 0, and the
	 * handler replaces businessList. The adapter reads that field directly, so notifyDataSetChanged shows the new list.
	 */
	private class SearchBusinessThread extends Thread{
		public void run(){
			// The query adds lat, lng and m to the base URL from resources. For example, with
			// range 500 it ends in "&m=500".
			String jsonString = HttpConBase.getStringFromGet(getResources().getString(R.string.url_string_searchByMapDistanceBase)+"&lat="+lat+"&lng="+lon+"&m="+range);
			List<Business> result = ParseJsonUtils.searchByMapDistance(jsonString);
			// The result is sent as message 0 even when it is null or empty, and the handler turns
			// that case into a toast and a hidden list.
			handler.obtainMessage(0, result).sendToTarget();
		}
	}
}
