/*
 * Shows a paged, optionally keyword-filtered list of job posts. It receives a post token, a cookie
 * and a keyword from the entry screen. Each ListThread sends a "query" request with those values
 * and the current page url. It then replaces the token, cookie and page urls from the response and
 * leaves the page's rows in tempList. The handler treats message 0 as the first load, which
 * creates objList and the adapter. Message 1 is a "more" load, which appends the page or removes
 * the footer when a page comes back empty.
 */
package com.mivotro.hangzhou.ui.easywork;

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
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyWorkListActivity extends ListActivity implements View.OnClickListener{
	private View moreView = null;
	private Button moreBtn = null;
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private ListView postListView = null;
	private String post;
	private String cookieStr;
	/**
	 * Null for the first query. It is set to nextPageUrl only when the footer button is pressed.
	 */
	private String url;
	/**
	 * Carries a single page from the worker thread to the handler. It is reset to null at the
	 * start of every run, so a failed request reads as an empty page.
	 */
	private List<AbstractPolicy> tempList;
	/**
	 * Holds every page loaded so far. The adapter reads it directly, so appending to it and then
	 * notifying is enough to show new rows.
	 */
	private List<AbstractPolicy> objList = null;
	private int pageNum = 1;
	private String keyWordStr = "";
	private String nextPageUrl = null;
	private String prePageUrl;
	private EasyWorkAdapter easyWorkAdapter = null;
	private String resultCookie,resultMsg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_easywork_post_list);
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
		post = intent.getStringExtra("post");
		cookieStr = intent.getStringExtra("cookieStr");
		// Empty when the screen was opened with the entry screen's "more" button.
		keyWordStr = intent.getStringExtra("keyword");
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		postListView = getListView();
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_easywork_inviteInfo);
		//更多，底部显示
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		this.postListView.addFooterView(moreView);
		CustomProgressDialog.createDialog(EasyWorkListActivity.this, R.string.string_loading);
		// Type 0 marks the first page load.
		new ListThread(0).start();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent detailIntent = new Intent(EasyWorkListActivity.this, EasyWorkDetailActivity.class);
		// Rows map one-to-one to objList indexes. The cookie used is the one from the latest list
		// response.
		detailIntent.putExtra("value", objList.get(position).getContentUrl());
		detailIntent.putExtra("cookieStr", resultCookie);
		EasyWorkListActivity.this.startActivity(detailIntent);
	}




	@Override
	public void onClick(View throughView) {
		if(throughView == backBtn){
			this.finish();
		}
	}
	
	
	private class ListThread extends Thread{
		/**
		 * Echoed back as msg.what, with 0 for the first page and 1 for a "more" page, so the
		 * handler knows whether to replace or append.
		 */
		private int currentType = 0;
		public ListThread(int _type){
			currentType = _type;
		}
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "query");
			params.put("url", url);
			params.put("keyword", keyWordStr);
			params.put("_post", post);
			params.put("cookieStr", cookieStr);
			String temp;
			JSONObject jObject = null;
			String code;
			// Cleared first so that an exception or a non-200 code leaves no stale rows from the
			// previous page.
			tempList = null;
			try {
				temp = HttpConBase.getJsonByHttpPost(EasyWorkActivity.easyWorkBaseUrl, params);
				jObject = new JSONObject(temp);
				code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				resultMsg = jObject.getString("resultMsg");
				// The token and both page urls are overwritten on every response, so the next
				// query always uses the values the server last returned.
				post = jObject.getString("post");
				prePageUrl = jObject.getString("prePageUrl");
				nextPageUrl = jObject.getString("nextPageUrl");
				if(code.equals("200")){
					JSONArray array = jObject.getJSONArray("resultContent");
					tempList = null;
					tempList = new ArrayList<AbstractPolicy>();
					for (int i = 0; i < array.length(); i++) {
						AbstractPolicy postTemp = new AbstractPolicy();
						postTemp.setTitle(((JSONObject)array.get(i)).getString("name"));
						postTemp.setContentUrl(((JSONObject)array.get(i)).getString("value"));
						tempList.add(postTemp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after a failure, so the handler always runs for this request.
			handler.sendEmptyMessage(currentType);
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				if(tempList != null && tempList.size() > 0){
					// A fresh copy, so that later pages appended here never alias the list the
					// thread replaces.
					objList = new ArrayList<AbstractPolicy>();
					objList.addAll(tempList);
					easyWorkAdapter = new EasyWorkAdapter(EasyWorkListActivity.this);
					postListView.setAdapter(easyWorkAdapter);
					// The footer button only gets a listener after a non-empty first page. After
					// an empty first page it does nothing.
					moreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// For example, if page 1 returned nextPageUrl P, a press sets url to P
							// and ListThread(1) sends P. That response then supplies the next
							// nextPageUrl.
							url = nextPageUrl;
							moreBtn.setText(R.string.string_select_moreing);
							new ListThread(1).start();
						}
					});
				}else{
					Toast.makeText(EasyWorkListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
				// The loading dialog only closes on the first-load branch. "More" loads show
				// progress through the button text.
				CustomProgressDialog.stopProgressDialog();
			}else if(msg.what == 1){
				moreBtn.setText(R.string.string_select_more);
				// An empty or failed page removes the footer, which ends paging for this screen.
				if(tempList != null && tempList.size() > 0){
					objList.addAll(tempList);
					easyWorkAdapter.notifyDataSetChanged();
				}else{
					postListView.removeFooterView(moreView);
				}
			}
		}
	};
	
	
	private class EasyWorkAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public EasyWorkAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		
		@Override
		public int getCount() {
			return objList == null ? 0 : objList.size();
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView and caches its TextView in a holder, so findViewById runs only
			// when a new row is inflated.
			DetailHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
				holder = new DetailHolder();
				holder.nameTxt = (TextView)convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			}else{
				holder = (DetailHolder)convertView.getTag();
			}
			// Titles are trimmed and rendered as HTML, as on the entry screen.
			holder.nameTxt.setText(Html.fromHtml(objList.get(position).getTitle().trim()));
			return convertView;
		}
		
	}
	private class DetailHolder{
		TextView nameTxt;
	}
	
}
