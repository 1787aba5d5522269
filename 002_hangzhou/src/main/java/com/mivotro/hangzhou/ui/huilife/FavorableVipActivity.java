/*
 * Shows a paged list of VIP discount offers and opens a coupon screen for the tapped one. A
 * background MorePreferenceThread fetches one page over HTTP GET, parses it into preListTemp, and
 * posts message 0 to the handler on the main thread. The handler appends that page to preList,
 * then either sets up the adapter and listeners (first page) or refreshes the list. It also shows
 * the "more" footer only while pages come back full. Tapping "more" bumps pageNum and starts
 * another fetch, so preListTemp and pageNum are shared between the worker thread and the main
 * thread.
 */
package com.mivotro.hangzhou.ui.huilife;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavorableVipActivity extends Activity {
	
	/**
	 * Sent as the page size; a page holding exactly this many items (7) is taken to mean more
	 * pages may follow.
	 */
	private static final int pageSize = 7;
    
	private ListView vipListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	
	private int pageNum = 1;//页码
	/**
	 * Written by the worker thread and read by the handler after the message arrives; holds only
	 * the latest page, while preList accumulates all pages.
	 */
	private List<Preference> preListTemp = null;
	private List<Preference> preList = null;
	/**
	 * True until the first successful page, so the adapter, item-click and "more" listeners are
	 * each set up once.
	 */
	private boolean isFirst = true;

	private PreListAdapter preVipListAdapter = null;
	private AsyncDownImage asyncDownThread = null;
	/**
	 * Tracks whether moreView is attached to the list, so the footer is never added twice or left
	 * marked as present after removal.
	 */
	private boolean isExist = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_vip_favorable_list);
		
		init();
	}
	
	private void init(){
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_vip_favorable);
		backBtn = (Button)findViewById(R.id.back_btn);
		vipListView = (ListView)findViewById(R.id.favorable_vip_list);
		
    	int maxPool = Runtime.getRuntime().availableProcessors(); //获取可用线程数
    	asyncDownThread = new AsyncDownImage(maxPool); //定义图片线程
    	
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
		// The footer is attached here, before the handler calls setAdapter, because older platform
		// versions reject footers added after an adapter is set.
		if(!isExist) {
			vipListView.addFooterView(moreView);
			isExist = !isExist;
		}
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		preList = new ArrayList<Preference>();
		// The dialog is closed in the handler, which runs for every fetch whether or not it
		// returned data.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new MorePreferenceThread().start();
	}
	
	private class PreListAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public PreListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
			PreHolder holder;
			// Rows are recycled: a new row caches its views in a PreHolder tag, and a reused row
			// just reads the tag back.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.layout_favorable_list_item, null);
				holder = new PreHolder();
				holder.preImageView = (ImageView)convertView.findViewById(R.id.favorable_item_img);
				holder.titleTxt = (TextView)convertView.findViewById(R.id.favorable_item_titleTxt);
				holder.contentTxt = (TextView)convertView.findViewById(R.id.favorable_item_contentTxt);
				holder.endTimeTxt = (TextView)convertView.findViewById(R.id.favorable_item_endTimeTxt);
				convertView.setTag(holder);
			}else{
				holder = (PreHolder)convertView.getTag();
			}
			
			holder.titleTxt.setText(preList.get(position).getP_title());
			holder.contentTxt.setText(preList.get(position).getP_zhekou());
			holder.endTimeTxt.setText("优惠截止："+preList.get(position).getP_endTime());
			
			// Trimmed image values that are blank or the text "null" in any case get no download.
			if(!preList.get(position).getP_image().trim().equals("")&&!preList.get(position).getP_image().trim().toLowerCase().equals("null")){
				asyncDownThread.loadDrawable(preList.get(position).getP_image(), HzHomePageApp.cacheFileDir+"/img", holder.preImageView);
			}else{
				// Clearing the image keeps a recycled row from showing the previous item's
				// picture.
				holder.preImageView.setImageDrawable(null);
			}
			
			return convertView;
		}
		
	}
	
	private class PreHolder{
		ImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			CustomProgressDialog.stopProgressDialog();
			
			switch (msg.what) {
			case 0:
				
				// A null or empty page adds nothing, so preList keeps the earlier pages.
				if(preListTemp!=null && preListTemp.size()>0){
					preList.addAll(preListTemp);
				}
				
				// An empty list here means the very first fetch found nothing; later empty pages
				// skip this branch and only drop the footer.
				if(preList!=null && preList.size()!=0){
					
					if(isFirst){
						preVipListAdapter = new PreListAdapter(FavorableVipActivity.this);
						vipListView.setAdapter(preVipListAdapter);
						vipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Intent intent = new Intent(FavorableVipActivity.this, CouponActivity.class);
								intent.putExtra("coupon_id", preList.get(position).getP_id());
								startActivity(intent);
							}
						});
					}else{
						preVipListAdapter.notifyDataSetChanged();
					}
					
					// Example: a page of 7 keeps or re-adds the footer; a page of 3, or a failed
					// fetch, removes it and clears isExist.
					if(preListTemp!=null && preListTemp.size()==pageSize){
						if(!isExist){
							vipListView.addFooterView(moreView);
							isExist = true;
						}
					}else{
						vipListView.removeFooterView(moreView);
						isExist = false;
					}
					// Restores the button label that the click handler switched to the "loading"
					// text.
					moreBtn.setText(R.string.string_select_more);
					
					if(isFirst){
						isFirst = false;
						moreBtn.setOnClickListener(new View.OnClickListener() {//更多
							
							@Override
							public void onClick(View v) {
								moreBtn.setText(R.string.string_select_moreing);
								// pageNum is raised before the thread starts, and the thread reads
								// it when it builds the query.
								pageNum = pageNum + 1;
								new MorePreferenceThread().start();
							}
						});
					}
					
				}else{
					Toast.makeText(FavorableVipActivity.this, R.string.string_favorable_toast_noContent, Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}	
	};
	
	/**
	 * 更多的优惠推荐的线程
	 */
	private class MorePreferenceThread extends Thread{
		@Override
		public void run() {
			// The page number is spliced into the URL right after the empty type parameter.
			String paramsStr = "&pageNum="+pageNum;
			// Cleared before the fetch so the handler never re-appends the previous page if
			// parsing yields null.
			preListTemp = null;
			preListTemp = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet("http://wap.service.example/appWebServer/huish/huiShService.jsp?action=search&keyword=&area=&shangQuan=&type="+paramsStr+"&pageSize="+pageSize+"&zhekouType=1"));
			// Sent regardless of the fetch result, so the progress dialog always closes.
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
