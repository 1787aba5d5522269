/*
 * Lists the hospitals of one area and routes the user onward from each row. The areaCode extra is
 * sent to the server on a worker thread, the parsed result is stored in hospitals, and the handler
 * then installs the adapter on the main thread and closes the dialog. In each row the button opens
 * HospitalActivity with the hospital's detail address and name, while tapping the name opens
 * OutpatientListActivity with its department address and name.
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
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.or.Hospital;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.HospitalUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HospitalListActivity extends ListActivity{
	private Button backBtn = null;
	/**
	 * Assigned by the loading thread before the handler runs; the adapter reads it directly.
	 */
	private List<Hospital> hospitals = null;
	private String areaCode = null;
	/**
	 * The adapter is only built here, after hospitals is set, so getCount is not called while the
	 * list is still unset.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setListAdapter(new HospitalListAdapter(HospitalListActivity.this));
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_history_list);
		
		initView();
	}
	
	private void initView() {
		// Appended unencoded to the hospital list request.
		areaCode = getIntent().getStringExtra("areaCode");
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HospitalListActivity.this.finish();
			}
		});
		
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread(){
			public void run() {
				String url = "http://wap.online-reg.example/appWebServer/OnlineRegService.jsp?action=hospitalList&areaCode="+areaCode;
				hospitals = HospitalUtils.getHospitalListFromJson(HttpConBase.getStringFromGet(url));
				handler.sendEmptyMessage(0);
			};
		}.start();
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
	
	private class HospitalListAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;
		
		public HospitalListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// One row per hospital returned by the server.
			return hospitals.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Hospital; callers must index hospitals
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so each row carries fresh
			// listeners bound to its own position.
			View view = inflater.inflate(R.layout.layout_or_hospital_list_item, null);
			Button detailBtn = (Button) view.findViewById(R.id.or_hospitallist_item_btn);
			TextView hospitalName = (TextView) view.findViewById(R.id.or_hospitallist_item_hospitalname_txt);
			hospitalName.setText(hospitals.get(position).getH_name());
			detailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent hospitalIntent = new Intent();
					hospitalIntent.setClass(HospitalListActivity.this, HospitalActivity.class);
					// This key must match the one HospitalActivity reads, including its spelling.
					hospitalIntent.putExtra("hospital_detaiUrl", hospitals.get(position).getH_detaiUrl());
					hospitalIntent.putExtra("hospital_name", hospitals.get(position).getH_name());
					startActivity(hospitalIntent);
				}
			});
			
			// The name is a second tap target in the row, distinct from the detail button, leading
			// to the department list instead.
			hospitalName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent outpatientIntent = new Intent();
					outpatientIntent.setClass(HospitalListActivity.this, OutpatientListActivity.class);
					outpatientIntent.putExtra("hospital_departUrl", hospitals.get(position).getH_departUrl());
					outpatientIntent.putExtra("hospital_name", hospitals.get(position).getH_name());
					startActivity(outpatientIntent);
				}
			});
			
			return view;
		}
	}

}
