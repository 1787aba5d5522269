/*
 * Shows the top-level list of three themed-street entries, each opening its own activity. onCreate
 * fills the list from the fixed dataList and wires the back button, the row listener and the base
 * class's custom button. The same layout and row layout as the street screen are reused.
 */
package com.mivotro.hangzhou.ui.street;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * main.
 *
 */
public class StreetMainActivity extends CustomBaseActivity implements View.OnClickListener {

	private TextView appTitleView;
	private Button backBtn = null;
	private ListView parentListView;
	/**
	 * The order must match the switch in ParentOnItemClickListener: 0 opens StreetHuBinActivity, 1
	 * StreetNanShanActivity, 2 StreetFeatureActivity.
	 */
	private String[] dataList = { "湖滨旅游商贸特色街", "南山路艺术休闲特色街", "热门景点" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_campus_main);
		
		backBtn = (Button) findViewById(R.id.back_btn);
		// The activity is the back button's listener; onClick finishes only when the back button
		// is the source.
		backBtn.setOnClickListener(this);
		
		appTitleView = (TextView) findViewById(R.id.apptitle_txt);
		appTitleView.setText("特色街区");

		parentListView = (ListView) findViewById(R.id.list_view);
		parentListView.setAdapter(new CampusParentListAdapter());
		parentListView.setOnItemClickListener(new ParentOnItemClickListener());
		
		// Passes the screen title to the base class's custom-button setup.
		initCustomButton("特色街区");
	}

	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}
	}

	/**
	 * big list view item click listener.
	 *
	 */
	private class ParentOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The list has exactly three rows, so positions 0–2 always choose a target class
			// before startActivity.
			switch(position){
				case 0:
					intent.setClass(StreetMainActivity.this,StreetHuBinActivity.class);
					break;
				case 1:
					intent.setClass(StreetMainActivity.this,StreetNanShanActivity.class);
					break;
				case 2:
					intent.setClass(StreetMainActivity.this,StreetFeatureActivity.class);
					break;
				default:
					break;
			}
			startActivity(intent);
		}
	}

	/**
	 * big list view adapter.
	 *
	 */
	public class CampusParentListAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.length;
		}

		public Object getItem(int position) {
			return dataList[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row per call and shows the entry's label with a right-arrow image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_campus_list_parent_item, null);
			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.parent_list_item);
			TextView textView = (TextView) convertView.findViewById(R.id.text_view);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view );
			textView.setText(dataList[position]);
			imageView.setImageResource(R.drawable.right_bg);
			return convertView;
		}
	}
}
