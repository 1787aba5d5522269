/*
 * Shows two paged lists of guide entries, one per ViewPager page, each filled from a server by a
 * background thread that hands its result to the UI thread through a Handler. initView builds both
 * list pages with a "more" footer, wires the tab labels and a sliding marker image, and starts
 * loading the first page's data at once; the second page loads only the first time it is selected.
 * WorkThread posts its parsed list with a request code: 1 and 2 create each list's adapter, 11 and
 * 22 append a further page to it. Page counters are raised on the UI thread before a "more"
 * request starts, and the worker reads them when it builds that request. Tapping an entry opens
 * WorkSecondListActivity with the entry's content URL and title.
 */
package com.mivotro.hangzhou.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also the click listener for the back button and both tab labels; onClick tells them apart by
 * object identity.
 */
public class WorkListActivity extends CustomBaseActivity implements View.OnClickListener{

	// action bar
	private Button backBtn = null;
	private TextView titleTxt = null;
	
	// 界面变量
	private ViewPager workPager = null;
	/**
	 * Only townspeopleListView is set to null explicitly; enterpriseListView takes the field
	 * default, which is also null.
	 */
	private ListView enterpriseListView,townspeopleListView = null;
	private TextView enterpriseTxt, townspeopleTxt = null;
	private ImageView markImg = null;	
	/**
	 * Footers holding the "more" buttons; a footer is removed from its list when a further page
	 * comes back empty, and that ends paging for that list.
	 */
	protected View enterpriseMoreView,townspeopleMoreView =null;
	protected Button enterpriseMoreBtn,townspeopleMoreBtn = null;
	
	// 其他数据
	private List<View> viewList = null;
	/**
	 * Current left offset of the marker image: 0 under the first tab, half the screen width under
	 * the second. onPageSelected animates from it and then updates it.
	 */
	private int startLeft = 0;
	
	/**
	 * WorkThread posts to this endpoint; the action, directory id and page number go in the POST
	 * body, not in the URL.
	 */
	private String workBaseUrl = "http://portal.example/appWebServer/hangzhouzhuye/thingGuide.jsp";
	
	/**
	 * One-based page numbers sent to the server. Each is raised before a "more" request, so the
	 * first click asks for page 2.
	 */
	private int enterprisePageNum = 1;
	private int townspeoplePageNum = 1;
	
	/**
	 * Not read by the handler. Each request's result travels with its own message as msg.obj,
	 * and the handler reads it from there.
	 */
	private List<Object> tempList = null;
	/**
	 * Each adapter is created only when its list's first non-empty result arrives. The "more"
	 * listeners that lead to codes 11 and 22 are attached in that same step, so an append always
	 * finds an adapter.
	 */
	private WorkAdapter enterpriseAdapter,townspeopleAdapter = null;
	
	private String appTitle = "办事指南";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // initView inflates its own copy of this layout and makes that copy the content view, so
        // it replaces the views this call inflates.
        setContentView(R.layout.layout_policy_work_list);
        initView();
        initCustomButton("办事指南");
	}
	
	
	/**
	 * Builds both list pages and the tab header, installs the pager and its page listener, swaps
	 * in the freshly inflated layout, and then starts the first page's load. Footers are added
	 * before any adapter is set, because older ListView versions require addFooterView to come
	 * before setAdapter.
	 */
	private void initView(){
		appTitle = getResources().getString(R.string.string_policy_work_appTitle);
		LayoutInflater laytouInflater = getLayoutInflater();
		// viewList初始化以及相应的数据
		viewList = new ArrayList<View>();
		
		enterpriseMoreView = laytouInflater.inflate(R.layout.list_more, null);
		townspeopleMoreView = laytouInflater.inflate(R.layout.list_more, null);
		
		// Both pages inflate the same list layout, so each findViewById below searches its own
		// inflated tree and returns a distinct ListView.
		View enterpriseView = laytouInflater.inflate(R.layout.layout_policy_education_edu_list, null);
		enterpriseListView = (ListView) enterpriseView.findViewById(R.id.policy_listView);
		enterpriseMoreBtn = (Button) enterpriseMoreView.findViewById(R.id.list_more_btn);
		enterpriseMoreBtn.setText(R.string.string_select_more);
		enterpriseListView.addFooterView(enterpriseMoreView);
		// The order of viewList fixes the pager positions: the enterprise page is item 0 and the
		// townspeople page is item 1. onPageSelected and onClick both rely on this order.
		viewList.add(enterpriseView);
		
		View townspeopleView = laytouInflater.inflate(R.layout.layout_policy_education_edu_list, null);
		townspeopleListView = (ListView) townspeopleView.findViewById(R.id.policy_listView);
		townspeopleMoreBtn = (Button) townspeopleMoreView.findViewById(R.id.list_more_btn);
		townspeopleMoreBtn.setText(R.string.string_select_more);
		townspeopleListView.addFooterView(townspeopleMoreView);
		viewList.add(townspeopleView);
		
		// The header, tabs and pager are looked up in this new inflation, not in the current
		// content. That is why it must become the content view at the end of initView.
		View mainView = laytouInflater.inflate(R.layout.layout_policy_work_list, null);
		
		workPager = (ViewPager)mainView.findViewById(R.id.policy_work_Viewpager);
		
		// action bar
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		titleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);
		
		enterpriseTxt =  (TextView) mainView.findViewById(R.id.enterprise_txt);
		townspeopleTxt = (TextView) mainView.findViewById(R.id.townspeople_txt);
		
	    markImg = (ImageView)mainView.findViewById(R.id.mark_img);
	    
		backBtn.setOnClickListener(this);
		enterpriseTxt.setOnClickListener(this); 
		townspeopleTxt.setOnClickListener(this);
		
		titleTxt.setText(R.string.string_policy_work_appTitle);
		
		// The marker is half the screen wide so that it covers exactly one of the two tabs. On a
		// 720-pixel-wide screen, for example, it is 360 wide and slides between left offsets 0 and
		// 360.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(HzHomePageApp.screenWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT);
		markImg.setLayoutParams(params);//标记图片宽度为半屏
		
		ViewPagerAdapter viewAdapter = new ViewPagerAdapter(); 
		workPager.setAdapter(viewAdapter);
		workPager.setCurrentItem(0);
		
	    workPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Makes sure the second page's first load, code 2, starts only once, the first time
			// position 1 is selected.
			private boolean senced = false;
	    	@Override
			public void onPageSelected(int arg0) {
		    	if (arg0 == 0) {
		    		// Slides the marker from its current offset to the first tab, then records the
		    		// new offset so the next animation starts from there.
		    		MoveBg.moveBgImage(markImg,startLeft, 0, 0, 0, 500);
		    		startLeft = 0;
				} else if(arg0 == 1){
					MoveBg.moveBgImage(markImg,startLeft, HzHomePageApp.screenWidth/2, 0, 0, 500);
		    		startLeft = HzHomePageApp.screenWidth/2;
		    		if(!senced){
			    		startThread(2);
			    		senced = true;
		    		}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
	    	
	    });
	    
	    // Makes the tree searched above the visible one, so the listeners and texts set on its
	    // views take effect.
	    setContentView(mainView);
	    
	    // Only the first page loads now; the second waits until it is first selected.
	    startThread(1);
	}
	
	/**
	 * Serves the two prebuilt pages from viewList. Pages are only added to and removed from the
	 * pager, never rebuilt, and each page view is also its key object, so isViewFromObject
	 * compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(viewList.get(arg1));
			return viewList.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
	
	/**
	 * Used only for initial loads (codes 1 and 2). It shows the loading dialog, which that code's
	 * handler branch dismisses. The worker is made a daemon so it does not keep the VM alive.
	 */
	private void startThread(int i){
		CustomProgressDialog.createDialog(this, R.string.string_loading );
		WorkThread workThread = new WorkThread(i);
		workThread.setDaemon(true);
		workThread.start();
	}
	
	/**
	 * Created on the UI thread, so messages are handled there and may touch views. msg.what is the
	 * code the worker was built with, and msg.obj is its parsed list, which may be null.
	 */
	private Handler eduHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<Object> tempList = (List<Object>) msg.obj;
			if(msg.what == 1){
				CustomProgressDialog.stopProgressDialog();
				// A null or empty first page shows a not-found toast and leaves the list with no
				// adapter, no item listener and no "more" listener.
				if(tempList!=null && tempList.size()>0){
					enterpriseAdapter = new WorkAdapter(WorkListActivity.this, tempList);
					enterpriseListView.setAdapter(enterpriseAdapter);
					enterpriseMoreBtn.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The counter is raised before the worker reads it, so the request
							// asks for the next page. For example, after the initial page 1, the
							// first click requests page 2.
							enterprisePageNum ++;
							enterpriseMoreBtn.setText(R.string.string_select_moreing);
							WorkThread workThread = new WorkThread(11);
							workThread.setDaemon(true);
							workThread.start();
						}
					});
					
					enterpriseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent listIntent = new Intent(WorkListActivity.this, WorkSecondListActivity.class);
							// position indexes the adapter's own list, which holds every page
							// appended so far, in order.
							AbstractPolicy policyObj = (AbstractPolicy) enterpriseAdapter.getObjList().get(position);
							listIntent.putExtra("request_url", policyObj.getContentUrl());
							listIntent.putExtra("app_title", CodeString.getGBKString(policyObj.getTitle()));
							startActivity(listIntent);
						}
					});
				}else{
					Toast.makeText(WorkListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 11){
				enterpriseMoreBtn.setText(R.string.string_select_more);
				if(tempList!=null && tempList.size()>0){
					// initList appends the new page after the entries already shown; it does not
					// replace them.
					enterpriseAdapter.initList(tempList);
					enterpriseAdapter.notifyDataSetChanged();
				}else{
					enterpriseListView.removeFooterView(enterpriseMoreView);
				}
			}else if(msg.what == 2){
				CustomProgressDialog.stopProgressDialog();
				if(tempList!=null && tempList.size()>0){
					townspeopleAdapter = new WorkAdapter(WorkListActivity.this, tempList);
					townspeopleListView.setAdapter(townspeopleAdapter);
					townspeopleMoreBtn.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							townspeoplePageNum ++;
							townspeopleMoreBtn.setText(R.string.string_select_moreing);
							WorkThread workThread = new WorkThread(22);
							workThread.setDaemon(true);
							workThread.start();
						}
					});
					
					townspeopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent listIntent = new Intent(WorkListActivity.this, WorkSecondListActivity.class);
							AbstractPolicy policyObj = (AbstractPolicy) townspeopleAdapter.getObjList().get(position);
							listIntent.putExtra("request_url", policyObj.getContentUrl());
							listIntent.putExtra("app_title", CodeString.getGBKString(policyObj.getTitle()));
							startActivity(listIntent);
						}
					});
				}else{
					Toast.makeText(WorkListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 22){
				townspeopleMoreBtn.setText(R.string.string_select_more);
				if(tempList!=null && tempList.size()>0){
					townspeopleAdapter.initList(tempList);
					townspeopleAdapter.notifyDataSetChanged();
				}else{
					townspeopleListView.removeFooterView(townspeopleMoreView);
				}
			}
		}
	};
	
	/**
	 * Runs one blocking HTTP POST off the UI thread and hands the parsed result to eduHandler
	 * under the same code. Codes 1 and 11 choose the first directory and enterprisePageNum; codes
	 * 2 and 22 choose the second directory and townspeoplePageNum. Any other code sends neither
	 * dirId nor pageNum.
	 */
	private class WorkThread extends Thread{
		private int index = 1;
		
		public WorkThread(int _index){
			index = _index;
		}
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getFirstLevelList");
			switch (index) {
			case 1:
			case 11:
				params.put("dirId", "4365");
				params.put("pageNum", enterprisePageNum+"");
				break;
			case 2:
			case 22:
				params.put("dirId", "4364");
				params.put("pageNum", townspeoplePageNum+"");
				break;

			default:
				break;
			}
			List<Object> result = null;
			result = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(workBaseUrl, params), AbstractPolicy.class);
			// Code and list travel in one message, so each reply carries its own result even if
			// two workers finish close together.
			eduHandler.obtainMessage(index, result).sendToTarget();
		}
	}
	
	/**
	 * list adapter
	 */
	private class WorkAdapter extends BaseAdapter{

		private LayoutInflater inflater = null; 
		/**
		 * Holds its own list of items. The constructor copies the first page's references into it,
		 * and initList appends later pages, so changes to the caller's list do not show here.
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
			// Reuses a recycled row when one is given and reaches its title view through the
			// holder stored in the row's tag, so findViewById runs only when a row is first
			// inflated.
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
			// Titles pass through CodeString.getGBKString here and in the title sent to
			// WorkSecondListActivity.
			holder.titleTxt.setText(CodeString.getGBKString(policyObj.getTitle()));
			return convertView;
		}
		
	}
	
	/**
	 * Tab labels only move the pager; the marker animation and any first load follow from
	 * onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == enterpriseTxt) {
			workPager.setCurrentItem(0);
		} else if (v == townspeopleTxt) {
			workPager.setCurrentItem(1);
		}
	}
	
	
	private class EducationHolder{
		TextView titleTxt;
	}
}
