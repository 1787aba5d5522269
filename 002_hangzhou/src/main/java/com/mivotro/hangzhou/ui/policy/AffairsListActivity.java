/*
 * Shows a paged list of government affairs titles and opens PolicyDetailActivity with a tapped
 * item's content URL. initView adds a more footer and starts AffairsThread(0) for page 1. Each
 * thread fetches page currentPage into the shared tempList and posts its type as the message code.
 * Message 0 builds objList and the adapter and attaches the more-button and item listeners.
 * Message 1 appends the next page, or removes the footer once a page comes back empty or fails.
 */
package com.mivotro.hangzhou.ui.policy;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 政务动态
 *
 */
public class AffairsListActivity extends CustomBaseActivity implements View.OnClickListener{
	private Button backBtn = null;
	private TextView titleTxt = null;
	private ListView affairsListView = null;
	
	//更多
	protected Button moreBtn = null;
	protected View moreView = null;
	//当前页数
	private int currentPage = 1;
	private List<Object> objList = null;
	private List<Object> tempList = null;
	//政务适配器
	private AffairsAdapter affairsAdapter = null;
	/**
	 * Overwritten in initView by the resource string, then passed to the detail screen as
	 * app_title.
	 */
	private String appTitle = "政务动态";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_policy_affairs_list);
		initCustomButton("政务动态");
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
		appTitle = this.getResources().getString(R.string.string_policy_affairs_appTitle);
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		affairsListView = (ListView)findViewById(R.id.policy_listView);
		
		titleTxt.setText(R.string.string_policy_affairs_appTitle);
		backBtn.setOnClickListener(this);
		
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		affairsListView.addFooterView(moreView);
		
		CustomProgressDialog.createDialog(AffairsListActivity.this,R.string.string_loading);
		// Type 0 selects the handler's initial-load branch. As a daemon thread it does not keep
		// the JVM alive.
		AffairsThread affairsThread = new AffairsThread(0);
        affairsThread.setDaemon(true);
        affairsThread.start();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}
	
	private Handler affairsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog();
				if(tempList != null && tempList.size() > 0){
					// Copying into a fresh objList means the next thread's reassignment of
					// tempList cannot change the rows already shown.
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					affairsAdapter = new AffairsAdapter(AffairsListActivity.this);
					affairsListView.setAdapter(affairsAdapter);
					// Listeners are attached only after a non-empty first page, so until then the
					// more button and rows do nothing.
					moreBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							currentPage++;
							// The button stays disabled until message 1 re-enables it, so this
							// button has only one page request in flight at a time.
							moreBtn.setEnabled(false);
							moreBtn.setText(R.string.string_select_moreing);
							AffairsThread logisThread = new AffairsThread(1);
					           logisThread.setDaemon(true);
					           logisThread.start();
						}});
					affairsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							Intent policyDetailIntent = new Intent(AffairsListActivity.this,PolicyDetailActivity.class);
							// Position indexes objList directly, the same list the adapter reads.
							policyDetailIntent.putExtra("request_url", ((AbstractPolicy)objList.get(position)).getContentUrl());
							policyDetailIntent.putExtra("app_title", appTitle);
							policyDetailIntent.putExtra("type_id", 0);
							startActivity(policyDetailIntent);
						}});
				}else{
					Toast.makeText(AffairsListActivity.this, R.string.string_info_notfound_message,Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 1){
				moreBtn.setText(R.string.string_select_more);
				moreBtn.setEnabled(true);
				// Appends to the list the adapter reads, so notifyDataSetChanged shows the new
				// rows below the old ones.
				if(tempList != null && tempList.size() > 0){
					objList.addAll(tempList);
					affairsAdapter.notifyDataSetChanged();
				}else{
					// An empty or failed page ends paging by dropping the footer. For example, if
					// page 3 is empty, currentPage stays at 3 and no more requests can be made.
					affairsListView.removeFooterView(moreView);
				}
			}
		}
	};
	
	private class AffairsHolder{
		TextView titleTxt;
	}
	private class AffairsAdapter extends BaseAdapter{
		//转换布局工具
    	private LayoutInflater inflater = null;
    	/**
    	 * Holds no list of its own. Every method reads the activity's objList, which the handler
    	 * replaces or extends.
    	 */
    	public AffairsAdapter(Context context){
    		
    		inflater = LayoutInflater.from(context);
    	}
		public int getCount() {
			return objList == null ? 0 : objList.size();
		}
		public Object getItem(int position) {
			return objList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			AffairsHolder holder = null;
			if(convertView == null){
				holder = new AffairsHolder();
				convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
				holder.titleTxt = (TextView)convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			}else{
				holder = (AffairsHolder)convertView.getTag();
			}
			holder.titleTxt.setText(CodeString.getGBKString(((AbstractPolicy)objList.get(position)).getTitle()));
			return convertView;
		}
		
	}
	
	//按页加载政务动态
	private class AffairsThread extends Thread{
		private int type = 0;
		public AffairsThread(int _type){
			type = _type;
		}
		@Override
		public void run(){
			String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/zhenWu.jsp";
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getList");
			params.put("pageNum", currentPage+"");
			// Resetting to null before the request makes a failed fetch arrive as null, not as the
			// previous page, so the handler shows the not-found toast or removes the footer.
			tempList = null;
			try{
				tempList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, params), AbstractPolicy.class);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// The thread's type doubles as the message code: 0 for the initial load, 1 for a more
			// request.
			affairsHandler.sendEmptyMessage(type);
		}
	}
}
