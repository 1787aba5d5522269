/*
 * Shows a fixed five-row menu for this section and opens a screen for the chosen row. dataList
 * supplies both the row labels and the title passed on, while dataValue, matched to it by index,
 * supplies a directory id for the list screen. Row 0 opens XiXiIntroActivity and every other row
 * opens XiXiListActivity with its id.
 */
package com.mivotro.hangzhou.ui.xixi;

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

public class XiXiMainActivity extends CustomBaseActivity implements View.OnClickListener {
	private TextView appTitleView;// 应用标题

	// 列表数据及对应的目录ID
	private String[] dataList = { "西溪湿地介绍", "推荐景区", "西溪新闻", "游客指南", "服务设施" };
	/**
	 * Matched to dataList by index, so both arrays must keep the same length. The adapter counts
	 * dataList, but the click handler reads dataValue at the same position. Entry 0 is never read,
	 * because row 0 opens the intro screen.
	 */
	private String[] dataValue = { "", "3414", "3415", "3416", "3417" };

	private ListView parentListView;
	
	private Button backBtn = null;//返回按钮

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_campus_main);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleView = (TextView) this.findViewById(R.id.apptitle_txt);
		appTitleView.setText("生态西溪");
		parentListView = (ListView) this.findViewById(R.id.list_view);

		// The adapter reads dataList directly, so changing the array changes the rows.
		parentListView.setAdapter(new CampusParentListAdapter());

		// 添加ListView选项监听
		parentListView.setOnItemClickListener(new ParentOnItemClickListener());

		initCustomButton("生态西溪");
	}
	
	public void onClick(View v) {
		if(v==backBtn){
			this.finish();
		}
	}

	/**
	 * 列表 Adapter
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
		 * Each call inflates a new row, sets the label for this position and sets the same
		 * right_bg drawable on every row.
		 */
		public View getView(int position, View convertview, ViewGroup parent) {
			View view = null;
			view = ((LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_campus_list_parent_item, null);
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.parent_list_item);

			TextView textView = (TextView) view.findViewById(R.id.text_view);
			// 读取图片资源
			ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

			textView.setText(dataList[position]);
			imageView.setImageResource(R.drawable.right_bg);

			return view;
		}
	}

	/**
	 * ListView点击事件监听类
	 * 
	 */
	private class ParentOnItemClickListener implements
			AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// For example, tapping row 2 sends dirId "3415" and the label "西溪新闻" as app_title to
			// XiXiListActivity.
			if (position == 0) {
				Intent i3Intent = new Intent(XiXiMainActivity.this,
						XiXiIntroActivity.class);
				i3Intent.putExtra("app_title", dataList[position]);
				startActivity(i3Intent);
			} else {
				Intent i3Intent = new Intent(XiXiMainActivity.this,
						XiXiListActivity.class);
				i3Intent.putExtra("dirId", dataValue[position]);
				i3Intent.putExtra("app_title", dataList[position]);
				startActivity(i3Intent);
			}
		}
	}
}
