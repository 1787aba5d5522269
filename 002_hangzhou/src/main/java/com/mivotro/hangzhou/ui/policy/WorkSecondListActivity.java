/*
 * Shows a paged list of second-level guide entries for the content URL that WorkListActivity
 * passes in, and opens PolicyDetailActivity for a tapped entry. initView reads the intent extras,
 * adds a "more" footer and starts the first load behind a loading dialog. WorkThread fetches a
 * page with an HTTP GET, stores the parsed list in the shared tempList field and signals
 * workHandler with code 1 for the first page or 11 for a further page. The handler then reads
 * tempList back on the UI thread.
 */
package com.mivotro.hangzhou.ui.policy;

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
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 办事指南二级列表
 */
public class WorkSecondListActivity extends ListActivity implements View.OnClickListener{

	// action bar
	private Button backBtn = null;
	private TextView titleTxt = null;

	private ListView workListView = null;
	protected Button moreBtn = null;
	protected View moreView = null;
	/**
	 * One-based page number; it is raised on the UI thread before a "more" request and read by the
	 * worker when it builds the URL.
	 */
	private int pageNum = 1;
	/**
	 * Hand-off between worker and handler: WorkThread writes it just before sending its message,
	 * and the handler reads it when that message arrives.
	 */
	private List<Object> tempList = null;
	private String contentUrl = "";
	private WorkAdapter workAdapter = null;
	/**
	 * Replaced in initView by the resource string and passed to the detail screen as its title.
	 * The header title comes from the intent instead.
	 */
	private String appTitle = "办事指南";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);
		setContentView(R.layout.layout_policy_secondwork_list);
		initView();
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
	private void initView(){
		appTitle = this.getResources().getString(R.string.string_policy_work_appTitle);
		Intent intent = getIntent();
		contentUrl = intent.getStringExtra("request_url");
		backBtn = (Button) findViewById(R.id.back_btn);
		titleTxt = (TextView) findViewById(R.id.apptitle_txt);
		titleTxt.setText(intent.getStringExtra("app_title"));
		backBtn.setOnClickListener(this);
		// ListActivity finds this list by the platform's list id in the layout.
		workListView = getListView();
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		workListView.addFooterView(moreView);
		
		// 线程开始
		CustomProgressDialog.createDialog(this, R.string.string_loading );
		WorkThread workThread = new WorkThread(1);
		workThread.setDaemon(true);
		workThread.start();
	}

	private Handler workHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				CustomProgressDialog.stopProgressDialog();
				// An empty first page shows a toast and creates no adapter, so the "more" button
				// has no listener and onListItemClick returns early.
				if(tempList!=null && tempList.size()>0){
					workAdapter = new WorkAdapter(WorkSecondListActivity.this, tempList);
					workListView.setAdapter(workAdapter);
					moreBtn.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The button is disabled while loading so that one click cannot start
							// overlapping requests that share tempList. The code 11 branch enables
							// it again.
							moreBtn.setEnabled(false);
							pageNum ++;
							moreBtn.setText(R.string.string_select_moreing);
							WorkThread workThread = new WorkThread(11);
							workThread.setDaemon(true);
							workThread.start();
						}
					});
				}else{
					Toast.makeText(WorkSecondListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 11){
				moreBtn.setText(R.string.string_select_more);
				moreBtn.setEnabled(true);
				if(tempList!=null && tempList.size()>0){
					workAdapter.initList(tempList);
					workAdapter.notifyDataSetChanged();
				}else{
					// An empty further page ends paging by removing the footer.
					workListView.removeFooterView(moreView);
				}
			}
		}
	};
	
	/**
	 * list item listener
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent listIntent = new Intent(this, PolicyDetailActivity.class);
		// Stops clicks that come before any adapter exists and clicks on the footer, whose
		// position equals the item count. With 10 items, for example, tapping the footer gives
		// position 10 and returns.
		if (workAdapter == null || position >= workAdapter.getCount()) {
			return;
		}
		AbstractPolicy policyObj = (AbstractPolicy) workAdapter.getObjList().get(position);
		listIntent.putExtra("request_url", policyObj.getContentUrl());
		listIntent.putExtra("app_title", appTitle);
		listIntent.putExtra("type_id", 2);
		startActivity(listIntent);
	}
	
	/**
	 * 线程
	 */
	private class WorkThread extends Thread{
		private int index = 1;
		
		public WorkThread(int _index){
			index = _index;
		}
		@Override
		public void run() {
			// Builds the query by plain concatenation. With pageNum 2 the URL ends in
			// ?action=getSecondLevelList&requestUrl=<contentUrl>&pageNum=2, with contentUrl
			// inserted as-is.
			String RequestUrlStr = "&requestUrl=" + contentUrl;
			String pageNoStr = "&pageNum=" +pageNum;
			String baseUrl = "http://portal.example/appWebServer/hangzhouzhuye/thingGuide.jsp";
			baseUrl += "?action=getSecondLevelList";
			baseUrl += RequestUrlStr;
			baseUrl += pageNoStr;
			tempList = null;
			tempList = ParseJsonCommon.parseJson(HttpConBase.getStringFromGet(baseUrl), AbstractPolicy.class);
			// The message carries only the code; the handler takes the list from tempList.
			workHandler.sendEmptyMessage(index);
		}
	}
	
	/**
	 * list adapter
	 */
	private class WorkAdapter extends BaseAdapter{

		private LayoutInflater inflater = null; 
		/**
		 * Copies the first page's references in the constructor and appends each further page
		 * through initList.
		 */
		private List<Object> objectList = new ArrayList<Object>();
		
		public WorkAdapter(Context context, List<Object> _objectList) {
			inflater = LayoutInflater.from(context);
			objectList.addAll(_objectList);
		}

		@Override
		public int getCount() {
			return objectList == null ? 0:objectList.size();
		}

		protected void initList(List<Object> tempList){
			this.objectList.addAll(tempList);
		}
		
		protected List<Object> getObjList(){
			return objectList;
		}
		
		@Override
		public Object getItem(int position) {
			return objectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder in its tag, so only new rows are inflated
			// and searched.
			EducationHolder holder = null;
			if( convertView == null){
				holder = new EducationHolder();
				convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			}else{
				holder = (EducationHolder) convertView.getTag();
			}
			AbstractPolicy policyObj = (AbstractPolicy) objectList.get(position);
			holder.titleTxt.setText(CodeString.getGBKString(policyObj.getTitle()));
			return convertView;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Only backBtn is registered with this listener.
		if (v == backBtn) {
			finish();
		}
	}

	private class EducationHolder{
		TextView titleTxt;
	}
}
