/*
 * Lists the second-level apps under one category, whose id arrives as the "pid" extra. The apps
 * are loaded with getTypeAppSecList on a background thread, and the adapter is attached through a
 * Handler on the UI thread. Each row's button adds or cancels the app, then reloads the whole list
 * from the database and refreshes the adapter so the row rebinds with its stored state. The home
 * button broadcasts "finsh_myApp", which closes MyAppAddActivity, and then finishes this screen.
 */
package com.mivotro.hangzhou.ui.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.SearchActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAppTypeActivity extends Activity implements OnClickListener{
	
	private ImageButton searchBtn = null;
	private Button homeBtn = null;
	private ListView tuiList;
	
	private List<MyApp> dataList = new ArrayList<MyApp>();
	/**
	 * Category id taken from the intent, 0 if the extra is absent; DataThread reads it, and so
	 * does every reload after a button click.
	 */
	int pid = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The content view is set before initView because initView's findViewById calls look up
		// views in this layout.
		setContentView(R.layout.layout_myapp_list_2);
		initView();
		// Must be read before DataThread starts, since the thread queries with it.
		pid = getIntent().getIntExtra("pid", 0);
		CustomProgressDialog.createDialog(MyAppTypeActivity.this, R.string.string_loading);
		DataThread newThread = new DataThread();
		newThread.setDaemon(true);
		newThread.start();
	}
	
	private void initView(){
		searchBtn = (ImageButton) findViewById(R.id.collect_search_btn);
		searchBtn.setOnClickListener(this);
		homeBtn = (Button) findViewById(R.id.collect_home_btn);
		homeBtn.setOnClickListener(this);
		tuiList = (ListView)findViewById(R.id.list_view);
	}
	
	public void onClick(View v) {
		if(v==searchBtn){
			Intent searchIntent= new Intent(MyAppTypeActivity.this, SearchActivity.class);
			startActivity(searchIntent);
		}else if(v==homeBtn){		
			// Unlike MyAppAddActivity, this screen sets no result; the broadcast closes
			// MyAppAddActivity if it is still running.
			sendBroadcast(new Intent("finsh_myApp"));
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

	public class TuiListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This code sets no tag on the rows, so unless the layout supplies one, a new row is
			// inflated on every call.
			if(convertView==null||convertView.getTag()==null){
				convertView = ((LayoutInflater) getSystemService
						(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.layout_myapp_list_style_1, null);
			}	
			ImageView itemImg = (ImageView)convertView.findViewById(R.id.list_item_icon);
			itemImg.setLayoutParams(new LinearLayout.LayoutParams( (int)(HzHomePageApp.appIconSize*HzHomePageApp.screenDensityDpiRadio), (int)(HzHomePageApp.appIconSize*HzHomePageApp.screenDensityDpiRadio)) );
			TextView itemTxt = (TextView)convertView.findViewById(R.id.list_item_title);
			ImageButton itemBtn = (ImageButton)convertView.findViewById(R.id.list_item_btn);
			MyApp app = dataList.get(position);	
			int id = app.get_id();
			String appName = app.getAppName();
			String hasAdd = app.getHasAdd();
			itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(MyAppTypeActivity.this,app.getAppIconName()));
			itemTxt.setText(appName);
			// 按钮动作取自绑定时的hasAdd，点击后重读列表并刷新
			if("0".equals(hasAdd)){
				itemBtn.setImageResource(R.drawable.myapp_btn_add);
				itemBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyappDBManager db = new MyappDBManager(MyAppTypeActivity.this);
						db.addCollect(id);
						itemBtn.setImageResource(R.drawable.myapp_btn_cancel);
						// Reloading replaces dataList, so after notifyDataSetChanged every row
						// rebinds and gets a button and listener matching its stored state. For
						// example, a row shown as "0" comes back with the cancel button and a
						// cancel listener if addCollect stored "1".
						dataList = db.getTypeAppSecList(pid,-1);
						TuiListAdapter.this.notifyDataSetChanged();
					}
				});
			}else if("1".equals(hasAdd)){
				itemBtn.setImageResource(R.drawable.myapp_btn_cancel);
				itemBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyappDBManager db = new MyappDBManager(MyAppTypeActivity.this);
						db.cancleCollect(id);
						itemBtn.setImageResource(R.drawable.myapp_btn_add);
						dataList = db.getTypeAppSecList(pid,-1);
						TuiListAdapter.this.notifyDataSetChanged();
					}
				});
			}else if("2".equals(hasAdd)){
				// Status "2" gets no button.
				itemBtn.setVisibility(View.GONE);
			}
		return convertView;
		}
		
		
	}
	
	
	/**
	 * Attaches the adapter and closes the dialog on both success (0) and failure (1). After a
	 * failure, dataList is still the empty initial list, so no rows show.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tuiList.setAdapter(new TuiListAdapter());		
			CustomProgressDialog.stopProgressDialog();
			if(msg.what==1){
				Toast.makeText(MyAppTypeActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}		
	};
	
	private class DataThread extends Thread {
		@Override
		public void run() {
			try{
				MyappDBManager db = new MyappDBManager(MyAppTypeActivity.this);
				dataList = db.getTypeAppSecList(pid,-1);
				handler.sendEmptyMessage(0);
			}catch(Exception e){
				handler.sendEmptyMessage(1);
			}
		}
	}
}
