/*
 * Shows a paged, searchable list of online-reservation merchants that can be filtered by area.
 * init sets up an image loader, the header, the area spinner and the list, then runs the first
 * SearchPreferenceCommonTask. A search click or an area selection resets pageNum to 1, clears the
 * adapter and runs the task again. Scrolling to the last row while idle increments pageNum and
 * fetches the next page. The task posts the search parameters, parses OnlineReservation objects
 * and, in onPostExecute, builds the adapter on the first non-empty result or later appends to it
 * or clears it; pageNum, isLast and dataAdapter are shared by these callbacks.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.huilife.entity.OnlineReservation;
import com.mivotro.huilife.utils.AsyncDownImage;
import com.mivotro.huilife.utils.CodeString;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.DataAdapter;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonCommon;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.HashMap;
import java.util.List;

public class FavorableOnLineActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	private Button backBtn = null;
	private EditText searchEdt = null;
	private Button searchBtn = null;


	private Spinner areaSpinner = null;
	private Spinner typeSpinner = null;
	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	private DataAdapter dataAdapter = null;
	private AsyncDownImage asyncDownThread = null;
	/**
	 * One-based page index sent to the server; it is reset to 1 for a new search and raised by one
	 * for each scroll-triggered load.
	 */
	private int pageNum = 1;
	/**
	 * Number of rows requested per page; a page with fewer rows than this marks the end of the
	 * data.
	 */
	private static final int pageSize = 7;
	private int areaSpinnerSelected = 0;
	/**
	 * The final entry stands for every area, so its index (areas.length - 1, here 10) is the
	 * default selection and is sent as an empty area.
	 */
	private String[] areas = { "西湖区", "拱墅区",
			"江干区", "上城区", "下城区", "滨江区", "萧山区", "下沙", "余杭", "郊区", "全部区域" };
	private boolean isLast = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_online_favorable_list);

		init();
	}

	private void init() {
		// The image loader's pool is sized to the processor count, so a device with 4 cores gets
		// 4.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool,true);
		
		initHeader();
		initSpinner();
		initListFirst();
		
	}
	
	public void initHeader()
	{
		backBtn = (Button) findViewById(R.id.common_favorable_back_btn);
		backBtn.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.index_searchBtn);
		searchEdt = (EditText) findViewById(R.id.index_searchEdt);
		searchBtn.setOnClickListener(this);
	}
	
	public void initSpinner()
	{
		areaSpinner = (Spinner) findViewById(R.id.favorable_common_areas_spinner);
		typeSpinner = (Spinner) findViewById(R.id.favorable_common_type_spinner);
		// Only the area filter is offered; the type spinner stays hidden.
		typeSpinner.setVisibility(View.GONE);
		ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, areas);
		areaSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSpinner.setAdapter(areaSpinnerAdapter);
		// Preselects the final "all areas" entry, which is index 10 of the 11 entries.
		areaSpinnerSelected=areas.length - 1;
		areaSpinner.setSelection(areaSpinnerSelected, true);
		areaSpinner.setOnItemSelectedListener(this);
	}
	
	public void initListFirst()
	{
		favorableListView = (ListView) findViewById(R.id.favorable_common_list);
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		new SearchPreferenceCommonTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v==backBtn) {
			this.finish();
		}
		else if (v==searchBtn) {
			// A new search starts again at page 1 and drops the old rows, so the results replace
			// the list instead of being appended. dataAdapter is still null until a first
			// non-empty result has arrived.
			pageNum = 1;
			if (dataAdapter != null)
				dataAdapter.clearList();
			new SearchPreferenceCommonTask().execute();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Changing the area follows the same reset as a search: clear the rows, go back to page 1
		// and reload.
		if (dataAdapter != null)
			dataAdapter.clearList();
		pageNum = 1;
		new SearchPreferenceCommonTask().execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private class SearchPreferenceCommonTask extends AsyncTask<Void, Void, List<Object>>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(FavorableOnLineActivity.this, R.string.string_loading);
		}
		@Override
		protected List<Object> doInBackground(Void... params) {
			List<Object> preListTemp = null;
			HashMap<String, String> valuse = new HashMap<String, String>();
			valuse.put("action", "dingCanList");
			valuse.put("keyword", searchEdt.getText().toString().trim());
			// the last entry ("all areas") is sent as an empty area
			valuse.put("area", areaSpinner.getSelectedItemPosition()==(areas.length - 1) ?
					"":""+areaSpinner.getSelectedItemPosition());
			// Page numbers and sizes are sent as strings, for example pageNum "2" and pageSize
			// "7".
			valuse.put("pageNum",""+pageNum);
			valuse.put("pageSize", ""+pageSize);
			// Any network or parse exception turns into a null result, which onPostExecute handles
			// like an empty page.
			try {
				String jsonData = HttpConBase.getJsonByHttpPost("http://wap.service.example/appWebServer/huish/huiShService.jsp",valuse);
				preListTemp = ParseJsonCommon.parseArrayJson(jsonData, OnlineReservation.class);
			} catch (Exception e) {
				preListTemp = null;
				e.printStackTrace();
			}
			return preListTemp;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			// The loading dialog is dismissed before any branch runs, so it closes whether or not
			// data came back.
			CustomProgressDialog.stopProgressDialog();
			// 第一次访问服务器
			if (dataAdapter == null) {
				// The adapter and listeners are created only from a non-empty result. After an
				// empty first load dataAdapter stays null, so the next search comes back through
				// this branch.
				if (result != null && result.size() > 0) {
					// Row binder: it fills the title, discount and opening-time text through
					// CodeString.getGBKString, and it loads the image asynchronously into the
					// cache directory's img folder.
					DataAdapter.InitViewData viewData = new DataAdapter.InitViewData() {
						@Override
						public void initViewData(View _convertView,
								List<Object> _objList, int _position) {
							AsyncImageView preImageView = (AsyncImageView) _convertView
									.findViewById(R.id.favorable_item_img);
							TextView titleTxt = (TextView) _convertView
									.findViewById(R.id.favorable_item_titleTxt);
							TextView contentTxt = (TextView) _convertView
									.findViewById(R.id.favorable_item_contentTxt);
							TextView endTimeTxt = (TextView) _convertView
									.findViewById(R.id.favorable_item_endTimeTxt);
							OnlineReservation online = (OnlineReservation) _objList
									.get(_position);

							titleTxt.setText(CodeString.getGBKString(online.getTitle()));
							contentTxt.setText(CodeString.getGBKString(online.getZhekou()));
							endTimeTxt.setText("营业时间："+ CodeString.getGBKString(online.getOntime()));

							asyncDownThread.loadDrawable(
									CodeString.getGBKString(online.getImage()),
									HzHomePageApp.cacheFileDir+ "/img", preImageView);
						}
					};
					dataAdapter = new DataAdapter(FavorableOnLineActivity.this,
							result, R.layout.layout_favorable_list_item,
							viewData);
					result.size();
					favorableListView.setAdapter(dataAdapter);
					favorableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							Intent couponIntent = new Intent(FavorableOnLineActivity.this, OnlineCouponActivity.class);
							// The clicked position indexes straight into the adapter's list, and
							// the chosen OnlineReservation is passed to OnlineCouponActivity as an
							// extra.
							couponIntent.putExtra("onlineReservation",(OnlineReservation) dataAdapter.getList().get(position));
							startActivity(couponIntent);
						}
					});
					favorableListView.setOnScrollListener(new AbsListView.OnScrollListener(){
						 @Override
				            public void onScrollStateChanged(AbsListView view, int scrollState) {
							 switch(scrollState){
				                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				                    // A next page is requested only when scrolling stops with the
				                    // final row visible. With 7 rows, a last visible position of 6
				                    // loads page 2.
				                    if (favorableListView.getLastVisiblePosition() == (favorableListView.getCount() - 1)) {
				                    	if(!isLast){
				                    		pageNum++;
				                    		new SearchPreferenceCommonTask().execute();
				                    	}
				                    }
				                    break;
							 }
						 }
						 
						 @Override
						 public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
							 
						 }
					});
				} else {
					Toast.makeText(FavorableOnLineActivity.this, "没有可以预订的商家~", Toast.LENGTH_SHORT).show();
				}
			} else { // 再次访问服务器
				if (result != null && result.size() > 0) {
					dataAdapter.addList(result);
					// The end of the data is marked only when the list has at least one footer
					// view and the page holds fewer than 7 rows.
					if (favorableListView.getFooterViewsCount() >= 1&&result.size()<pageSize)
						isLast = true;
					dataAdapter.notifyDataSetChanged();
				} else if(pageNum > 1 ){//最后一页数据为空
					Toast.makeText(FavorableOnLineActivity.this, "最后一页~", Toast.LENGTH_SHORT).show();
					pageNum--;
				}
				else{//服务器查询没有数据时
					Toast.makeText(FavorableOnLineActivity.this, "查询数据为空~", Toast.LENGTH_SHORT).show();
					dataAdapter.clearList();
					dataAdapter.notifyDataSetChanged();
				}
			}

		}
	}

}
