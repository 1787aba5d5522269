/*
 * Loads a list of title/detail entries from the "Special.txt" asset on a background thread and
 * shows them in a ListView. Tapping a row opens SpecialDetailActivity with that row's index. The
 * worker thread fills titleList and detailList, then posts message 0 to handler. handler runs on
 * the main thread and only then installs the adapter and the click listener, so the adapter is
 * created after the lists have been assigned. The index passed on a tap is also the position in
 * the asset's array that SpecialDetailActivity reads again.
 */
package com.mivotro.hangzhou.ui.gk;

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
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialActivity extends BaseActivity {
	private ListView listView;
	/**
	 * titleList and detailList are parallel lists: index i of each comes from element i of
	 * "resultContent". They are written on the worker thread and read on the main thread once the
	 * handler message arrives.
	 */
	private ArrayList<String> titleList;
	private ArrayList<String> detailList;
	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there, where adapters may be set.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				listView.setAdapter(new CulturalAdapter(SpecialActivity.this));
				listView.setOnItemClickListener(new ListViewClickListener());
			}
		}
		
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduce_common2);
        initHeader();
        initView();
    }
    private void initView(){
    	listView = (ListView) findViewById(R.id.list);
    	// Starting the thread here keeps file reading and JSON parsing off the UI thread. The list
    	// stays empty until handler receives message 0.
    	new GetListThread().start();
    }
    private class GetListThread extends Thread {

		public GetListThread() {
		}

		@Override
		public void run() {
			InputStream is = null;
			BufferedReader br= null;
	    	JSONObject jsonObject;
			JSONArray jsonArray;
			String titleTemp = null;
			String detailTemp = null;
			StringBuilder content = new StringBuilder("");
			try {
				is = SpecialActivity.this.getResources().getAssets().open("Special.txt");
				br = new BufferedReader(new InputStreamReader(is));
				String temp;
				while((temp=br.readLine())!=null){
					content.append(temp);
				}
				jsonObject = new JSONObject(content.toString());
				jsonArray = jsonObject.getJSONArray("resultContent");
				titleList = new ArrayList<String>();
				detailList = new ArrayList<String>();
				for(int i=0;i<jsonArray.length();i++){
					jsonObject = (JSONObject) jsonArray.opt(i);
					titleTemp = jsonObject.getString("title");
					detailTemp = jsonObject.getString("detail");
					titleList.add(titleTemp);
					detailList.add(detailTemp);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					is.close();
					br.close();
					// Tells the main thread to bind the lists, after both streams have been
					// closed.
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Takes its row count from titleList and reads both lists for each row. This needs the two
	 * lists to be the same length, which run() keeps by adding to them together.
	 */
	private class CulturalAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
        public CulturalAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
        
		@Override
		public int getCount() {
			return titleList.size();
		}
		@Override
		public Object getItem(int position) {
			return titleList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
			    convertView = inflater.inflate(R.layout.layout_introduce_common2_item, null);
			    holder = new ViewHolder();
			    holder.titleTxt = (TextView) convertView.findViewById(R.id.summary);
			    holder.detailTxt = (TextView) convertView.findViewById(R.id.introduce_detail);
			    convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			String title = titleList.get(position).toString();
			String detail = detailList.get(position).toString();
		    holder.titleTxt.setText(CodeString.getGBKString(title));
		    holder.detailTxt.setText(CodeString.getGBKString(detail));
			return convertView;
		}
	}
    
	public class ViewHolder {
		TextView titleTxt;
		TextView detailTxt;
	}
	
	private class ListViewClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes both lists and the asset's array, so SpecialDetailActivity can find
			// the same entry by it.
			Intent intent = new Intent(SpecialActivity.this, SpecialDetailActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
		
	}	
	
}
