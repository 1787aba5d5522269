/*
 * Lists the areas for appointment booking, fetched from the online registration service, and opens
 * the hospital list for the tapped area. onCreate shows a progress dialog and starts a thread that
 * parses the service's JSON into areas, then posts an empty message. The handler runs on the UI
 * thread, sets a fresh adapter and closes the dialog. The adapter and the click handler both read
 * the shared areas field, so they depend on that message having arrived.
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
import com.mivotro.hangzhou.entity.or.Area;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.AreaUitls;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 作用描述：预约挂号_区域列表，点击区域进入该区域的医院列表
 */
public class AreaListActivity extends ListActivity {
	private Button backBtn = null;
	private List<Area> areas = null;
	/**
	 * Created on the main thread, so handleMessage runs there; this is why the adapter is set here
	 * and not in the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter keeps no copy of the data; it reads the areas field on every call.
			setListAdapter(new AreaListAdapter(AreaListActivity.this));
			CustomProgressDialog.stopProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_area_list);

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread() {
			public void run() {
				// A fixed service endpoint with action=areaList and no other parameters.
				String url = "http://wap.online-reg.example/appWebServer/OnlineRegService.jsp?action=areaList";
				areas = AreaUitls.getAreaListFromJson(HttpConBase.getStringFromGet(url));
				// The message's what value is not checked by the handler; any message triggers the
				// update.
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent hospitalIntent = new Intent(this, HospitalListActivity.class);
		// position indexes areas directly because the adapter shows areas in the same order.
		hospitalIntent.putExtra("areaCode", areas.get(position).getAreaCode());
		startActivity(hospitalIntent);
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

	private class AreaListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public AreaListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_or_area_list_item, null);
			TextView areaNameTxt = (TextView) view.findViewById(R.id.or_arealist_item_areaname_txt);
			areaNameTxt.setText(areas.get(position).getAreaName());
			return view;
		}
	}
}
