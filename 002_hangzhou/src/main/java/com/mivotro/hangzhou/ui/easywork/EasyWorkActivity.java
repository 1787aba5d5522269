/*
 * Shows the entry screen of a job-listing feature, with a list of hot posts and a list of
 * companies. On creation it opens a loading dialog and starts a background thread that posts one
 * request to the shared endpoint. The thread stores a post token, a cookie and the two lists in
 * activity fields, then sends message 0 to a main-thread handler. The handler binds each non-empty
 * list to its ListView and closes the dialog. Tapping a row opens the detail screen. The "more"
 * and search buttons open the paged list screen and pass along the stored token and cookie.
 */
package com.mivotro.hangzhou.ui.easywork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyWorkActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Shared endpoint: the detail and list screens post to this same address, and the "action"
	 * parameter selects what the server returns.
	 */
	protected static String easyWorkBaseUrl = "http://wap.city-portal.example/appWebServer/hangzhouzhuye/wuYi.jsp";
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private Button postMoreBtn = null;
	private ListView postListView = null;
	private ListView companyListView = null;
	private Button searchBtn = null;
	private EditText searchEdt = null;
	/**
	 * Filled by InitThread. Until that fetch finishes these stay null, so a button pressed early
	 * passes null extras to the next screen.
	 */
	private String resultPost = null;
	private String resultCookie;
	private String resultMsg;
	/**
	 * Both lists stay null when the request throws or the result code is not "200", and the
	 * handler checks for that before binding.
	 */
	private List<AbstractPolicy> postList;
	private List<AbstractPolicy> companyList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_easywork_main);
		initCustomButton("务工易");
		initView();
	}
	
	private void initView() {
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		postMoreBtn = (Button)findViewById(R.id.hotpost_more_btn);
		postListView = (ListView)findViewById(R.id.hotpost_list);
		companyListView = (ListView)findViewById(R.id.company_list);
		searchEdt = (EditText)findViewById(R.id.search_edit);
		searchBtn = (Button)findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		postMoreBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_easywork_appTitle);
		// The dialog is opened before the thread starts so that the handler's stopProgressDialog
		// always has a dialog to close.
		CustomProgressDialog.createDialog(EasyWorkActivity.this, R.string.string_loading);
		new InitThread().start();
	}
	
	private class InitThread extends Thread{
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getShouYeList");
			String temp;
			JSONObject jObject = null;
			String code;
			try {
				// Network errors, a body that is not JSON and missing keys all go to the catch
				// below, which leaves both lists null.
				temp = HttpConBase.getJsonByHttpPost(easyWorkBaseUrl, params);
				jObject = new JSONObject(temp);
				// getString throws when a key is absent, so all four top-level keys must be
				// present even before the code is checked.
				code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				resultMsg = jObject.getString("resultMsg");
				resultPost = jObject.getString("post");
				// Only code "200" builds the lists. For example, a "500" response still sets the
				// cookie and token, but both lists stay null and neither view is bound.
				if(code.equals("200")){
					JSONArray postArray = jObject.getJSONArray("zhiWeiList");
					postList = new ArrayList<AbstractPolicy>();
					for (int i = 0; i < postArray.length(); i++) {
						AbstractPolicy postTemp = new AbstractPolicy();
						// Each array element is an object whose "name" becomes the row title and
						// whose "value" is passed untouched to the detail screen.
						postTemp.setTitle(((JSONObject)postArray.get(i)).getString("name"));
						postTemp.setContentUrl(((JSONObject)postArray.get(i)).getString("value"));
						postList.add(postTemp);
					}
					JSONArray companyArray = jObject.getJSONArray("gongSiList");
					companyList = new ArrayList<AbstractPolicy>();
					for (int i = 0; i < companyArray.length(); i++) {
						AbstractPolicy companyTemp = new AbstractPolicy();
						companyTemp.setTitle(((JSONObject)companyArray.get(i)).getString("name"));
						companyTemp.setContentUrl(((JSONObject)companyArray.get(i)).getString("value"));
						companyList.add(companyTemp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This message is sent on every path, including after an exception, so the loading
			// dialog is always dismissed.
			handler.sendEmptyMessage(0);
		}
	}
	
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and is the only place the fetched lists reach the views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				// An empty or missing list leaves that view without an adapter or click listener,
				// so onItemClick only fires for lists that were bound.
				if(postList != null && postList.size() > 0){
					postListView.setAdapter(new EasyWorkAdapter(EasyWorkActivity.this, postList));
					postListView.setOnItemClickListener(EasyWorkActivity.this);
				}
				if(companyList != null && companyList.size() > 0){
					companyListView.setAdapter(new EasyWorkAdapter(EasyWorkActivity.this, companyList));
					companyListView.setOnItemClickListener(EasyWorkActivity.this);
				}
			}
			CustomProgressDialog.stopProgressDialog();
		}
		
	};

	
	@Override
	public void onClick(View throughView) {
		if(throughView == backBtn){
			this.finish();
		}else if(throughView == postMoreBtn){
			Intent listIntent = new Intent(EasyWorkActivity.this, EasyWorkListActivity.class);
			listIntent.putExtra("post", resultPost);
			listIntent.putExtra("cookieStr", resultCookie);
			// An empty keyword makes the list screen run an unfiltered query, which is the only
			// difference between "more" and search.
			listIntent.putExtra("keyword", "");
			EasyWorkActivity.this.startActivity(listIntent);
		}else if(throughView == searchBtn){
			// The input is trimmed, so whitespace-only input sends an empty keyword and behaves
			// like the "more" button.
			String keyWordStr = searchEdt.getText().toString().trim();
			Intent listIntent = new Intent(EasyWorkActivity.this, EasyWorkListActivity.class);
			listIntent.putExtra("post", resultPost);
			listIntent.putExtra("cookieStr", resultCookie);
			listIntent.putExtra("keyword", keyWordStr);
			EasyWorkActivity.this.startActivity(listIntent);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detailIntent = new Intent(EasyWorkActivity.this, EasyWorkDetailActivity.class);
		String value = "";
		// The parent view decides which list the position indexes. Each view's adapter wraps that
		// same list, so the positions line up.
		if(parent == postListView){
			value = postList.get(position).getContentUrl();
		}else if(parent == companyListView){
			value = companyList.get(position).getContentUrl();
		}
		detailIntent.putExtra("value", value);
		detailIntent.putExtra("cookieStr", resultCookie);
		EasyWorkActivity.this.startActivity(detailIntent);
	}
	
	/**
	 * Inflates a row for each position and shows the item's title. It reads the list it was given,
	 * so it reflects that list's contents.
	 */
	private class EasyWorkAdapter extends BaseAdapter{
		private List<AbstractPolicy> tempList = null;
		private LayoutInflater inflater = null;
		public EasyWorkAdapter(Context context,List<AbstractPolicy> _tempList){
			inflater = LayoutInflater.from(context);
			tempList = _tempList;
		}
		@Override
		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return tempList == null ? 0 : tempList.size();
		}

		@Override
		public Object getItem(int position) {
			return tempList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_policy_list_item, null);
			TextView itemTxt = (TextView)view.findViewById(R.id.policy_item_txt);
			// The title is trimmed and parsed as HTML, so markup in "name" is rendered, not shown
			// raw. A null title would throw here.
			itemTxt.setText(Html.fromHtml(tempList.get(position).getTitle().trim()));
			return view;
		}
		
	}
	
	
}
