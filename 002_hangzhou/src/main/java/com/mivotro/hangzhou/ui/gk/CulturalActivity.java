/*
 * Shows a list of cultural entries read from the cultural.txt asset. A background thread reads the
 * file, parses it as JSON and fills parallel title and detail lists, then sends message 0 to the
 * main-thread handler, which attaches the adapter and the row click listener. Tapping a row starts
 * CulturalDetailActivity with the row position. That screen rereads the same asset and uses the
 * position as its index into resultContent, so list order and array order must stay the same.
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

/**
 * 文化活动
 */
public class CulturalActivity extends BaseActivity{
	
	/**
	 * Parallel lists where entry i of each comes from the same JSON object; both are assigned only
	 * inside GetListThread, so they are null until that thread has parsed the asset.
	 */
	private ArrayList<String> titleList,detailList;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_introduce_common2);
		
		initHeader();
		initView();
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.list);
		//线程获取数据
		new GetListThread().start();
	}
	
	/**获取title、detail列表**/
	private class GetListThread extends Thread{
		@Override
		public void run() {
			String temp = "";
			StringBuilder builder = new StringBuilder("");
			BufferedReader bufferedReader = null;
			InputStream is = null;
			
			try {
				is = getResources().getAssets().open("cultural.txt");
				bufferedReader = new BufferedReader(new InputStreamReader(is));
				// readLine strips line breaks, so lines are joined with no separator; the JSON
				// still parses because breaks between tokens are only whitespace.
				while ((temp = bufferedReader.readLine()) != null) {
					builder.append(temp);
				}
				JSONObject jsonObj = new JSONObject(builder.toString());
				JSONArray jsonArr = jsonObj.getJSONArray("resultContent");
				
				titleList = new ArrayList<String>();
				detailList = new ArrayList<String>();
				// Index i here is the adapter position that ListViewClickListener later passes to
				// the detail screen.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject tempJsonObj = (JSONObject) jsonArr.opt(i);
					String titleTemp = tempJsonObj.getString("title");
					String detailTemp = tempJsonObj.getString("detail");
					titleList.add(titleTemp);
					detailList.add(detailTemp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					is.close();
					bufferedReader.close();
					// The empty message hands control back to the main thread, where views may be
					// changed, and the handler reads the lists only after this point.
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is handled. Setting the adapter here rather than in onCreate keeps
			// getCount from reading titleList before the thread assigns it.
			if (msg.what == 0) {
				listView.setAdapter(new CulturalAdapter(CulturalActivity.this));
				listView.setOnItemClickListener(new ListViewClickListener());
			}
		};
	};
	
	/**item点击事件**/
	private class ListViewClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(CulturalActivity.this,CulturalDetailActivity.class);
			// The detail screen reads this with a default of 0, so a missing extra shows the first
			// entry.
			intent.putExtra("position", position);
			CulturalActivity.this.startActivity(intent);
		}
	}
	
	/**列表显示的适配器**/
	private class CulturalAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public CulturalAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Object getItem(int item) {
			return titleList.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in the tag, so the two findViewById
			// lookups run once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_introduce_common2_item,null);
				holder = new ViewHolder();
				holder.titleTxt = (TextView) convertView.findViewById(R.id.summary);
				holder.detailTxt = (TextView) convertView.findViewById(R.id.introduce_detail);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			String title = titleList.get(position).toString();
			String detail = detailList.get(position).toString();
			// Both strings pass through CodeString.getGBKString before display, the same
			// conversion the detail screens apply to this asset.
			holder.titleTxt.setText(CodeString.getGBKString(title));
			holder.detailTxt.setText(CodeString.getGBKString(detail));
			return convertView;
		}
		
	}
	
	/**列表项的视图控制**/
	public class ViewHolder {
		TextView titleTxt,detailTxt;
	}
}
