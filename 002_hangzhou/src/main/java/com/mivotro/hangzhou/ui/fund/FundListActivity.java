/*
 * Shows a paged list of monthly fund payment entries, fetched from a server one page at a time.
 * initView reads the session cookie and next-page URL from the launching Intent and starts a
 * MoreThread for the first page. Each MoreThread posts the current URL and cookie, stores the
 * returned cookie, URL and converted entries in shared fields, and signals the handler with its
 * index. The handler runs on the UI thread and fills or extends fundList, which the adapter reads;
 * the footer button starts further MoreThreads only after a first page has loaded.
 */
package com.mivotro.hangzhou.ui.fund;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公积金月缴明细 列表信息
 */
public class FundListActivity extends ListActivity implements View.OnClickListener {
	
	private Button backBtn = null;
	private TextView titleTxt = null;
	
	private View moreView = null;
	private Button moreBtn = null;
	private ListView fundListView = null; 
	
	/**
	 * Session cookie and next-page URL; each successful fetch replaces both with the values the
	 * server returns, so every request continues from the previous one.
	 */
	private String cookie = null;
	private String moreUrl = null;
	/**
	 * Entries from the latest fetch, written by MoreThread and read by the handler: null means the
	 * fetch failed, and an empty list means the server answered 200 with no entries.
	 */
	private List<String> tempList = null;
	/**
	 * All entries shown so far; created when the first page arrives and only appended to
	 * afterwards.
	 */
	private List<String> fundList = null;
	private FunAdapter funAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_fund_monthpay_list);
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
		Intent intent = getIntent();
		cookie = intent.getStringExtra("cookie");
		moreUrl = intent.getStringExtra("moreUrl");
		
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		titleTxt.setText(R.string.string_fund_monthpay);
		
		moreView = getLayoutInflater().inflate(R.layout.list_more,null);
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		
		fundListView = getListView();
		fundListView.setDivider(null);
		fundListView.setDividerHeight(8);
		// Added before any adapter is set, as older ListView versions require; the load-more
		// button lives in this footer.
		fundListView.addFooterView(moreView);
		
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// Index 0 marks the first page, so the handler builds a new list and adapter instead of
		// appending.
		MoreThread moreThread = new MoreThread(0);
		moreThread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				// An empty or failed first page returns before the footer button gets a click
				// listener, so no further page can be requested from this screen.
				if(tempList == null || tempList.size() <= 0){
					Toast.makeText(FundListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
					return;
				}
				// Copies the entries rather than keeping tempList, because the next MoreThread
				// sets tempList to a new list or null.
				fundList = new ArrayList<String>();
				fundList.addAll(tempList);
				funAdapter = new FunAdapter(FundListActivity.this);
				fundListView.setAdapter(funAdapter);
				
				moreBtn.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击加载更多
						moreBtn.setText(R.string.string_select_moreing);
						
						// Index 1 sends the result to the append branch below.
						MoreThread moreThread = new MoreThread(1);
						moreThread.start();
					}
				});
			} else if(msg.what == 1){
				//点击更多后
				moreBtn.setText(R.string.string_select_more);
				if(tempList == null){
					//加载失败，保留“更多”按钮以便重试
				} else if(tempList.size() <= 0){
					// A successful reply with no entries means there are no more pages, so the
					// footer goes; e.g. after pages of 10 and 10 entries, a reply with 0 entries
					// removes the button.
					fundListView.removeFooterView(moreView);
				} else {
					fundList.addAll(tempList);
					funAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private class FunAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		public FunAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return fundList == null ? 0 : fundList.size();
		}
		@Override
		public Object getItem(int position) {
			return fundList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_phonehall_bill_item,null);
			TextView billNameTxt = (TextView)view.findViewById(R.id.bill_item_txt);
			// Each entry holds HTML markup, rendered through Html.fromHtml.
			billNameTxt.setText(Html.fromHtml(fundList.get(position)));
			return view;
		}
	}
	
	private class MoreThread extends Thread{
		private int index = 0;
		public MoreThread(int _index){
			index = _index;
		}
		@Override
		public void run() {
			String url = "http://wap.hzservice.example/appWebServer/hangzhouzhuye/funds.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getMonthPaymentList");
			params.put("requestUrl", moreUrl);
			params.put("cookieStr", cookie);
			// Kept so they can be restored if this fetch fails.
			String prevCookie = cookie;
			String prevUrl = moreUrl;
			
			// Cleared before the request; a non-200 reply or any exception leaves tempList null,
			// which triggers the restore below.
			cookie = null;
			moreUrl = null;
			tempList = null;
			
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String resultCode = jObject.getString("resultCode");
				// Only a resultCode of "200" counts as success; any other code falls through with
				// tempList still null.
				if(resultCode.equals("200")){
					cookie = jObject.getString("resultCookie");
					tempList = null;
					tempList = new ArrayList<String>();
					moreUrl = jObject.getString("nextPageUrl");
					JSONArray jsonArray = jObject.getJSONArray("resultData");
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject object = jsonArray.getJSONObject(i);
						String data = object.getString("data");
						tempList.add(CodeString.getGBKString(data));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				tempList = null;
			}
			// On failure the previous cookie and URL come back, so pressing the button again
			// retries the same page.
			if(tempList == null){
				cookie = prevCookie;
				moreUrl = prevUrl;
			}
			// Sent from this worker thread; the handler was created on the UI thread, so
			// handleMessage runs there.
			handler.sendEmptyMessage(index);
		}
	}
}
