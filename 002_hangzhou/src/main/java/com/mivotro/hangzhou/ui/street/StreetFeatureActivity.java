/*
 * Lists entries fetched from the server and opens StreetDetailActivity for the one tapped.
 * onCreate sets up the title bar and starts DataThread behind a progress dialog. The thread POSTs
 * a fixed list request, parses the JSON reply into NameValueBean items in dataList, and signals
 * libraryHandler with 0 on success or -1 on any exception. The handler binds the adapter and click
 * listener when the list has items, otherwise shows an error toast, and closes the dialog in every
 * case. Each item's name becomes the row label, and its value is sent on as the detail URL.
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
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class StreetFeatureActivity extends Activity { 
	private TextView appTitleView;
	private ListView parentListView;
	private Button 	backBtn,customBtn = null;;
	
	/**
	 * Filled by DataThread and read on the main thread by the handler, adapter and click listener
	 * after message 0 arrives. It stays null until the parse returns.
	 */
	private List<Object> dataList;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError( this );
		setContentView(R.layout.layout_campus_main);
		
		appTitleView = (TextView) this.findViewById(R.id.apptitle_txt);
		appTitleView.setText("热门景点");
		backBtn = (Button)this.findViewById(R.id.back_btn);
		customBtn = (Button)this.findViewById(R.id.custom_btn);
		backBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				finish();				
			}});

		customBtn.setVisibility(View.GONE);
		CustomProgressDialog.createDialog(StreetFeatureActivity.this,R.string.string_loading);
		DataThread LoanThread = new DataThread();
		LoanThread.setDaemon(true);
		LoanThread.start();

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
	private Handler libraryHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 still requires a non-null, non-empty list, because a reply that parses to
			// no items also arrives as 0.
			if (msg.what == 0) {
				if (dataList != null && dataList.size() > 0) {
					// The ListView is looked up and bound only in this branch, so it gets an
					// adapter only once data exists.
					parentListView = (ListView) findViewById(R.id.list_view);
					parentListView.setAdapter(new CampusParentListAdapter());
					parentListView.setOnItemClickListener(new ParentOnItemClickListener());
				} else {
					Toast.makeText(StreetFeatureActivity.this, "获取数据时出现异常,请稍后再试!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(StreetFeatureActivity.this, "获取数据时出现异常,请稍后再试!", Toast.LENGTH_SHORT)
				.show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};
	private class ParentOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent(StreetFeatureActivity.this,StreetDetailActivity.class);			
			// The row position indexes dataList directly. This matches the display because the
			// adapter shows the list in the same order. The item's value becomes the detail URL
			// extra.
			String url=((NameValueBean)dataList.get(position)).getValue();
			intent.putExtra("detailUrl", url);
			intent.putExtra("app_title", "热门景点");
			StreetFeatureActivity.this.startActivity(intent);
		}

	}

	public class CampusParentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Called only once the adapter is set, which happens only after the handler has
			// confirmed that dataList is non-null.
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Each call inflates a new row. The label comes from the item's name after CodeString
			// conversion, and every row shows the same right_bg image.
			LayoutInflater li = (LayoutInflater) StreetFeatureActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = li.inflate(R.layout.layout_campus_list_parent_item,
					null);
			LinearLayout parent_list_item_ll = (LinearLayout) view.findViewById(R.id.parent_list_item);
			TextView text_view=(TextView)view.findViewById(R.id.text_view);
			ImageView image_view=(ImageView)view.findViewById(R.id.image_view);
			String txt=((NameValueBean)dataList.get(position)).getName();
			text_view.setText(CodeString.getGBKString(txt));
			image_view.setImageResource(R.drawable.right_bg);
			return view;
		}
	}
	private class DataThread extends Thread {
		public void run() {
			String url = "http://wap.cityguide.example/appWebServer/hangzhouzhuye/teSeStreet.jsp";
			
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("action", "getListById");
				// The list id is fixed, so this screen always requests the same list. The action
				// and id are the only parameters handed to HttpConBase for the POST.
				hashMap.put("listId", "31");			
				
				String temp ="";
				try {						
					temp = HttpConBase.getJsonByHttpPost(url, hashMap);
					dataList = ParseJsonCommon.parseJson(temp,NameValueBean.class);
					libraryHandler.sendEmptyMessage(0);
				} catch (Exception e) {							
					libraryHandler.sendEmptyMessage(-1);
				}
		}
	}
}
