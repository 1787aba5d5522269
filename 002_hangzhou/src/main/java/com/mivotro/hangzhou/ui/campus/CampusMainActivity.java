/*
 * Shows a two-level campus list. A daemon worker thread posts action=getCampusList to the server,
 * parses the reply into CampusBean entries held in dataList, and signals the main-thread handler,
 * which then attaches the parent adapter. Tapping a parent row expands or collapses a nested child
 * list built from that bean's campus list. Tapping a child row opens CampusListActivity with that
 * child's name and value. dataList is written only by the worker, and the adapters and listeners
 * that read it are created only after message 0 has arrived.
 */
package com.mivotro.hangzhou.ui.campus;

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
import com.mivotro.hangzhou.entity.campus.CampusBean;
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CampusMainActivity extends Activity {
	
	private Button backBtn;
	private ListView parentListView;
	/**
	 * Parsed CampusBean entries. It stays null until the worker reaches the parse step, so nothing
	 * may read it before the handler receives message 0.
	 */
	private List<Object> dataList;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views. A what of 0 means the data loaded and -1 means the request or parse threw.
	 * Both paths close the loading dialog.
	 */
	private Handler handle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				
				// The adapter is attached only here, after dataList is filled, because getCount
				// reads dataList.size() and would fail while the list is still null.
				parentListView=(ListView) findViewById(R.id.list_view);
				parentListView.setAdapter(new CampusParentListAdapter());
				parentListView.setOnItemClickListener(new ParentOnItemClickListener());
			
			}else if(msg.what==-1){
				Toast.makeText(CampusMainActivity.this,"获取数据出现异常，请稍后再试!", Toast.LENGTH_SHORT).show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onPause(this);
		
		setContentView(R.layout.layout_campus_main); // 设置页面
		
		backBtn=(Button) findViewById(R.id.back_btn);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CampusMainActivity.this.finish();
			}
		});
		
		// The handler closes this dialog whichever outcome the worker reports.
		CustomProgressDialog.createDialog(CampusMainActivity.this,R.string.string_loading);
		DataThread dataThread=new DataThread();
		// Marked daemon so the pending request thread does not hold the VM open on its own.
		dataThread.setDaemon(true);
		dataThread.start();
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
	
	public class CampusParentListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
			// A fresh row is inflated on every call instead of reusing convertView. Each row
			// therefore starts with the right_bg arrow and with its nested list in the layout's
			// own visibility.
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.layout_campus_list_parent_item, null);
			LinearLayout listItem=(LinearLayout) convertView.findViewById(R.id.parent_list_item);
			TextView textView = (TextView)convertView.findViewById(R.id.text_view);
			ImageView imageView=(ImageView) convertView.findViewById(R.id.image_view);
			CampusBean bean=(CampusBean) dataList.get(position);
			textView.setText(bean.getInWhere());
			//init defaulting all children list of collapsed.
			imageView.setImageResource(R.drawable.right_bg);
			return convertView;
		}

	}
	
	/**
	 * Toggles the nested list inside the tapped row. A visible list is hidden and its arrow reset.
	 * Otherwise the list is shown and given a fresh child adapter and click listener for that
	 * row's position. It is then passed to ListViewUtilty.setListViewHeightBasedOnChildren.
	 */
	private class ParentOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			ListView childListView = (ListView)arg1.findViewById(R.id.list_view_child);
			ImageView imageView=(ImageView) arg1.findViewById(R.id.image_view);
			if(childListView.getVisibility() == View.VISIBLE){
				childListView.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.right_bg);
			}else{
				childListView.setVisibility(View.VISIBLE);
				childListView.setAdapter(new CampusChildrenListAdapter(position));
				ListViewUtilty.setListViewHeightBasedOnChildren(childListView);
				childListView.setOnItemClickListener(new ChildrenOnItemClickListener(position));
			}
			// Focus is handed back to the parent list after every toggle, whichever branch ran.
			parentListView.setFocusable(true);
			parentListView.requestFocus();
			parentListView.requestFocusFromTouch();
		}
		  
	}
	
	/**
	 * Lists the NameValueBean entries of the parent at the given position. The list is captured
	 * once in the constructor, so a new adapter is built on each expand.
	 */
	public class CampusChildrenListAdapter extends BaseAdapter{
		
		private int parentPosition=0;
		private List<NameValueBean> campusList;
		
		public CampusChildrenListAdapter(int _position){
			this.parentPosition=_position;
			this.campusList=((CampusBean)dataList.get(parentPosition)).getCampusList();
		}

	
		@Override
		public int getCount() {
			return campusList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return campusList.get(arg0).getName();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.layout_campus_list_children_item, null);
			LinearLayout listItem=(LinearLayout) convertView.findViewById(R.id.children_list_item);
			ImageView imageView=(ImageView) convertView.findViewById(R.id.image_view);
			TextView textView=(TextView) convertView.findViewById(R.id.text_view);
			textView.setText(campusList.get(position).getName());
			return convertView;
		}

	}
	
	/**
	 * Captures the same campus list as the child adapter for this parent position, so the clicked
	 * index maps to the entry shown in that row.
	 */
	private class ChildrenOnItemClickListener implements AdapterView.OnItemClickListener{
		
		private int parentPosition=0;
		private List<NameValueBean> campusList;
		
		public ChildrenOnItemClickListener(int _position){
			this.parentPosition=_position;
			this.campusList=((CampusBean)dataList.get(parentPosition)).getCampusList();
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String name=campusList.get(position).getName();
			String value=campusList.get(position).getValue();
			
			// CampusListActivity receives the child's display text and its value as the extras
			// "name" and "value".
			Intent intent=new Intent(CampusMainActivity.this,CampusListActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("value", value);
			CampusMainActivity.this.startActivity(intent); 
			
		}
		
	}
	
	
	private class DataThread extends Thread{
		@Override
		public void run() {
			String json=null;
			String conBaseUrl="http://wap.portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("action", "getCampusList");
			try {
				json = HttpConBase.getJsonByHttpPost(conBaseUrl, params);
				// Constructing this throws when the body is not a JSON object. That sends message
				// -1 before dataList is assigned.
				JSONObject jsonObject=new JSONObject(json);
				dataList=new ArrayList<Object>();
				// Replaces the empty list made just above. If parsing throws, dataList keeps that
				// empty list and the handler gets -1.
				dataList=ParseJsonCommon.parseJson(json, CampusBean.class);
				handle.sendEmptyMessage(0);
			} catch (Exception e) {
				handle.sendEmptyMessage(-1);
			}
		}
		
	}

}
