/*
 * Shows a paged list of VIP discount entries that keeps loading as the user scrolls. init shows a
 * progress dialog and starts a MorePreferenceThread. That thread builds a GET URL from a string
 * resource, fixed empty filters, zhekouType=1 and the paging values, parses the response into
 * preListTemp, and sends message 0 to handler. On the main thread, the handler appends that page
 * to preList. It creates PreListAdapter and the list listeners on the first non-empty data, or
 * notifies the adapter afterwards, and sets isLast when a page is short.
 */
package com.mivotro.huilife.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.huilife.utils.AsyncDownImage;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FavorableVipActivity extends CustomBaseActivity{
	private ListView vipListView = null;
	private View moreView = null;
	private Button  moreBtn = null;
	private Button backBtn = null;
	private int pageNum = 1;
	private static final int pageSize = 7;
	/**
	 * Holds the most recently fetched page; the worker thread writes it and handler reads it after
	 * message 0 arrives.
	 */
	private List<Preference> preListTemp = null;
	/**
	 * Backing list that PreListAdapter reads directly, so it grows page by page.
	 */
	private List<Preference> preList = null;//vip优惠数据集合
	/**
	 * Stays true until the adapter has been set up, which happens only once preList has entries.
	 */
	private boolean isFirst = true;
	private PreListAdapter preVipListAdapter = null;
	private AsyncDownImage asyncDownThread = null;
	private boolean isExist  = false;
	private boolean isLast = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_vip_favorable_list);
		
		init();
	}
	
	private void init() {
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool,true);
		backBtn = (Button) findViewById(R.id.vip_favorable_back_btn);
		vipListView = (ListView) findViewById(R.id.favorable_vip_list);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		preList = new ArrayList<Preference>();
		
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new MorePreferenceThread().start();
	}
	
	private Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message closes the loading dialog, including the message sent after a failed
			// or empty fetch.
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				if (preListTemp != null && preListTemp.size() > 0) {
					preList.addAll(preListTemp);
				}
				if(preList == null || preList.size() == 0){
					Toast.makeText(FavorableVipActivity.this, R.string.string_favorable_toast_noContent, Toast.LENGTH_LONG).show();
				}else {
					// The first time data arrives, the adapter and listeners are wired up. Later
					// pages only need a refresh, because the adapter reads preList directly.
					if (isFirst) {
						preVipListAdapter = new PreListAdapter(FavorableVipActivity.this);
						
						vipListView.setAdapter(preVipListAdapter);
						vipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Intent couponIntent = new Intent(FavorableVipActivity.this,CouponActivity.class);
								// The entry at the clicked position supplies its p_id as the
								// "coupon_id" extra for CouponActivity.
								couponIntent.putExtra("coupon_id", preList.get(position).getP_id());
								startActivity(couponIntent);
							}
						});
						vipListView.setOnScrollListener(new AbsListView.OnScrollListener(){
							 @Override
					            public void onScrollStateChanged(AbsListView view, int scrollState) {
								 switch(scrollState){
					                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					                    // When scrolling stops with the final row visible, the
					                    // next page is requested. For example, 7 rows with last
					                    // visible position 6 loads page 2.
					                    if (vipListView.getLastVisiblePosition() == (vipListView.getCount() - 1)) {
					                    	if(!isLast){
					                    		pageNum++;
					                    		CustomProgressDialog.createDialog(FavorableVipActivity.this, R.string.string_loading);
					                    		new MorePreferenceThread().start();
					                    	}
					                    }
					                    break;
								 }
							 }
							 
							 @Override
							 public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
								 
							 }
						});
						isFirst = false;
					} else {
						preVipListAdapter.notifyDataSetChanged();
					}
					
					// a page shorter than pageSize means there is nothing more to load
					if (preListTemp == null || preListTemp.size() != pageSize) {
						isLast = true;
					}
				}
			}
		};
	};
	private class MorePreferenceThread extends Thread{
		@Override
		public void run() {
			// Starts from the resource URL and adds empty keyword, area, shangQuan and type
			// filters. Page 2, for example, ends with "&pageNum=2&pageSize=7&zhekouType=1".
			StringBuilder url = new StringBuilder(getResources().getString(R.string.url_string_favorablesearch));
			url.append("&keyword=");
			url.append("&area=");
			url.append("&shangQuan=");
			url.append("&type=");
			url.append("&pageNum="+pageNum);
			url.append("&pageSize="+pageSize);
			url.append("&zhekouType=1");
			
			// The previous page is cleared first, so the handler never appends the same page
			// twice.
			preListTemp = null;
			preListTemp = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet(url.toString()));
			// Message 0 is sent even when parsing returned null, so the dialog is still dismissed.
			handler.sendEmptyMessage(0);
		}
	}
	private class PreListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater = null;
		
		public PreListAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// The count tracks preList, so appending to it and calling notifyDataSetChanged shows
			// the new rows.
			return preList.size();
		}

		@Override
		public Object getItem(int position) {
			return preList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored on a recycled row and inflates a new row only when
			// convertView is null.
			PreHolder holder = null;
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.layout_favorable_list_item, null);
				holder = new PreHolder();
				holder.preImageView = (AsyncImageView) convertView.findViewById(R.id.favorable_item_img);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.favorable_item_titleTxt);
				holder.contentTxt = (TextView) convertView.findViewById(R.id.favorable_item_contentTxt);
				holder.endTimeTxt = (TextView) convertView.findViewById(R.id.favorable_item_endTimeTxt);
				convertView.setTag(holder);
			}
			else
			{
				holder = (PreHolder) convertView.getTag();
			}
			
			holder.titleTxt.setText(preList.get(position).getP_title());
			holder.contentTxt.setText(preList.get(position).getP_zhekou());
			holder.endTimeTxt.setText("优惠截止："+preList.get(position).getP_endTime());
			//显示图片的配置
			asyncDownThread.loadDrawable(preList.get(position).getP_image(),
					HzHomePageApp.cacheFileDir+ "/img",holder.preImageView);
			return convertView;
		}
	}
	/**
	 * Caches the four child views of a row, so findViewById runs once per inflated row and not on
	 * every bind.
	 */
	private class PreHolder{
		AsyncImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}
}
