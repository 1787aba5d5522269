/*
 * Shows a six-entry menu for one themed street, whose rows either open a detail page or expand an
 * inline list of links fetched from the server. onCreate shows a progress dialog and starts
 * DataThread, which POSTs three getListById requests and stores the parsed NameValueBean lists in
 * childDataMap. It then posts message 10 on success or -1 on any exception to handle. handle runs
 * on the main thread, attaches the parent adapter and click listener, and always closes the
 * dialog. The child adapter and child click listener read childDataMap by the clicked row's
 * position.
 */
package com.mivotro.hangzhou.ui.street;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.campus.ListViewUtilty;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreetHuBinActivity extends Activity {

	private TextView appTitleView;
	private Button backBtn;
	private ListView parentListView;
	/**
	 * Positions 0–2 open fixed detail pages; positions 3–5 expand child lists whose data is stored
	 * under the same position in childDataMap.
	 */
	private String[] dataList = { "特色街简介", "历史文化", "湖滨国际名品街", "风尚湖滨", "特色街区",
			"商家推荐" };
	private Button customBtn = null;
	
	/**
	 * Written by DataThread off the main thread and read later on the main thread by the child
	 * adapters and listeners; keys are row positions as strings ("3", "4", "5").
	 */
	private Map<String,List<Object>>childDataMap;
	
	/**
	 * Records the last expandable row that was toggled.
	 */
	private int clickParent = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with Umeng analytics error reporting.
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_campus_main);
		
		appTitleView = (TextView) findViewById(R.id.apptitle_txt);
		customBtn = (Button) findViewById(R.id.custom_btn);
		customBtn.setVisibility(View.GONE);
		appTitleView.setText("湖滨旅游商贸特色街");
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// The dialog stays up until handleMessage closes it, whichever message the thread sends.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		DataThread dataThread = new DataThread();
		// As a daemon, the loader thread does not keep the JVM alive on its own.
		dataThread.setDaemon(true);
		dataThread.start();
	}

	/**
	 * get data.
	 *
	 */
	private class DataThread extends Thread {

		@Override
		public void run() {
			String httpUrl = "http://wap.citygate.example/appWebServer/hangzhouzhuye/teSeStreet.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				// A fresh map is built on each run, so entries from an earlier load are dropped.
				childDataMap = null;
				childDataMap = new HashMap<String,List<Object>>();
				// map keys are the positions of the expandable parent items
				params.put("action","getListById");
				params.put("listId", "11");
				// If any request or parse throws, the later keys are never stored and only message
				// -1 is sent.
				String myJson = HttpConBase.getJsonByHttpPost(httpUrl, params);
				List<Object> tempList = ParseJsonCommon.parseJson(myJson, NameValueBean.class);
				childDataMap.put("3", tempList);
				
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("action","getListById");
				params2.put("listId", "12");
				String myJson2 = HttpConBase.getJsonByHttpPost(httpUrl, params2);
				List<Object> tempList2 = ParseJsonCommon.parseJson(myJson2, NameValueBean.class);
				childDataMap.put("4", tempList2);
				
				HashMap<String, String> params3 = new HashMap<String, String>();
				params3.put("action","getListById");
				params3.put("listId", "13");
				String myJson3 = HttpConBase.getJsonByHttpPost(httpUrl, params3);
				List<Object> tempList3 = ParseJsonCommon.parseJson(myJson3, NameValueBean.class);
				childDataMap.put("5", tempList3);
				
				// Sent only after all three lists are stored, so a tap on an expandable row finds
				// its entry.
				handle.sendEmptyMessage(10);
			} catch (Exception e) {
				handle.sendEmptyMessage(-1);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng session for this screen, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * big list view item click listener.
	 *
	 */
	private class ParentOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows 0–2 send a fixed detailId (101, 102, 103) plus the row's label as the page
			// title.
			if(position == 0){
			    Intent intent = new Intent(StreetHuBinActivity.this,StreetDetailActivity.class);
			    intent.putExtra("detailId", "101");
			    intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			}else if(position == 1){
			    Intent intent = new Intent(StreetHuBinActivity.this,StreetDetailActivity.class);
			    intent.putExtra("detailId", "102");
			    intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			}else if(position == 2){
			    Intent intent = new Intent(StreetHuBinActivity.this,StreetDetailActivity.class);
			    intent.putExtra("detailId", "103");
			    intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			}else{
				// Rows 3–5 toggle their own nested ListView, using its visibility as the expanded
				// flag.
				clickParent = position;
				ListView childListView = (ListView) view.findViewById(R.id.list_view_child);
				ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
				if (childListView.getVisibility() == View.VISIBLE) {
					childListView.setVisibility(View.GONE);
					// Collapsing resets the arrow image; expanding leaves the image unchanged.
					imageView.setImageResource(R.drawable.right_bg);
				} else {
					childListView.setVisibility(View.VISIBLE);
					// A new adapter and listener are built on every expand, so each reads the
					// current childDataMap entry for this row.
					childListView.setAdapter(new CampusChildrenListAdapter(position));
					// A ListView nested inside another row needs its height set from its rows so
					// that all children show.
					ListViewUtilty.setListViewHeightBasedOnChildren(childListView);
					childListView.setOnItemClickListener(new ChildrenOnItemClickListener(position));
				}
				
				parentListView.setFocusable(true);
				parentListView.requestFocus();
				parentListView.requestFocusFromTouch();
			}
		}
	}
	
	private class ChildrenOnItemClickListener implements AdapterView.OnItemClickListener{
		
		private int parentPosition = 0;
		private List<Object> childDataList;
		
		/**
		 * The list is looked up once, by position; for example, row 4 reads key "4", which holds
		 * the result for listId 12.
		 */
		public ChildrenOnItemClickListener(int position){
			this.parentPosition = position;
			this.childDataList = childDataMap.get(String.valueOf(parentPosition));
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The bean's name becomes the title and its value is sent as detailUrl, not detailId,
			// so the detail screen loads a URL for child items.
			String appTitle = ((NameValueBean)this.childDataList.get(position)).getName();
			String detailUrl = ((NameValueBean)this.childDataList.get(position)).getValue();
			
			Intent intent = new Intent(StreetHuBinActivity.this, StreetDetailActivity.class);
			intent.putExtra("app_title", CodeString.getGBKString(appTitle));
			intent.putExtra("detailUrl", CodeString.getGBKString(detailUrl));
			startActivity(intent);
		}
		
	}

	/**
	 * big list view adapter.
	 *
	 */
	public class CampusParentListAdapter extends BaseAdapter {
		/**
		 * The row count is fixed by dataList (six entries) and does not depend on the fetched
		 * data.
		 */
		public int getCount() {
			return dataList.length;
		}

		public Object getItem(int position) {
			return dataList[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call, with the right-arrow image as its initial state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_campus_list_parent_item, null);
			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.parent_list_item);
			TextView textView = (TextView) convertView.findViewById(R.id.text_view);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view );
			textView.setText(dataList[position]);
			imageView.setImageResource(R.drawable.right_bg);
			return convertView;
		}
	}

	public class CampusChildrenListAdapter extends BaseAdapter {

		private List<Object> childDataList;
		private int parentPosition = 0;
		
		/**
		 * Expects childDataMap to hold an entry for this position, which only rows 3–5 have after
		 * a completed load.
		 */
		public CampusChildrenListAdapter(int position){
			this.parentPosition = position;
			this.childDataList = childDataMap.get(String.valueOf(parentPosition));
		}
		
		public int getCount() {
			return childDataList.size();
		}

		public Object getItem(int position) {
			return childDataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_campus_list_children_item, null);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.children_list_item);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			TextView textView = (TextView) convertView
					.findViewById(R.id.text_view);
			
			String name = ((NameValueBean)this.childDataList.get(position)).getName();
			// The name goes through CodeString.getGBKString, the same conversion used when the
			// item is clicked.
			textView.setText(CodeString.getGBKString(name));
			
			return convertView;
		}
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 0 and 10 do the same setup; on -1 only a toast appears and the list stays
			// without an adapter.
			if(msg.what==0){
				parentListView = (ListView) findViewById(R.id.list_view);
				parentListView.setAdapter(new CampusParentListAdapter());
				parentListView.setOnItemClickListener(new ParentOnItemClickListener());
			}else if(msg.what==-1){
				Toast.makeText(StreetHuBinActivity.this, "获取数据出现异常，请稍后再试!",Toast.LENGTH_SHORT).show();
			}else if(msg.what==10){
			    parentListView = (ListView) findViewById(R.id.list_view);
				parentListView.setAdapter(new CampusParentListAdapter());
				parentListView.setOnItemClickListener(new ParentOnItemClickListener());
			}
			
			// Reached for every message, including unknown codes.
			CustomProgressDialog.stopProgressDialog();
		}
	};	
}
