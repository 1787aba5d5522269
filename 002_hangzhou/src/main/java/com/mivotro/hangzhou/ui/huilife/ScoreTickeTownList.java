/*
 * Shows a fixed list of nine cinema names and opens CinemaDetail for the one tapped. initHeader
 * wires the back button and sets the title. initView builds one map per row under the key
 * "ItemText" and binds the maps through a SimpleAdapter to the row layout's text view.
 * ItemClickListener turns the tapped row position into the id extra that CinemaDetail receives.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreTickeTownList extends CustomBaseActivity implements View.OnClickListener {
	private Button backBtn;
	private TextView appTitleTxt;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreticket_city_list);
		initHeader();
		initView();
	}
	private void initHeader() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt = (TextView) findViewById(R.id.appTitle_txt);
		appTitleTxt.setText(R.string.string_scoreticket_appTitle);
	}

	private void initView() {
		ListView list = (ListView) findViewById(R.id.scoreticket_city_list);
		// Row order here fixes the id each cinema is sent with, so inserting or reordering entries
		// shifts the id of every later row.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemText", "桐庐晨光影城");
		listItem.add(map);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemText", "杭州富阳横店影城");
		listItem.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemText", "杭州建德金马时代影城");
		listItem.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemText", "富阳时代电影大世界");
		listItem.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemText", "千岛湖金字塔影城");
		listItem.add(map5);
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemText", "杭州萧山恒隆电影大世界");
		listItem.add(map6);
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemText", "临安影视城");
		listItem.add(map7);
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemText", "杭州临平新世界影城");
		listItem.add(map8);
		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemText", "桐庐时代电影大世界");
		listItem.add(map9);
		// The key array and the view-id array are paired by index, so "ItemText" fills
		// scoreticket_citylist_tv in each row.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.scoreticket_list_item, new String[] { "ItemText" },
				new int[] { R.id.scoreticket_citylist_tv });
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new ItemClickListener());

	}

	/**
	 * Only the back button is registered with this listener, so no other view reaches this method.
	 */
	public void onClick(View v) {
		if (v == backBtn)
			finish();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent listIntent = new Intent(ScoreTickeTownList.this,
					com.mivotro.hangzhou.ui.huilife.CinemaDetail.class);
			Bundle mBundle = new Bundle();
			// Offsets position by 13: the first row (position 0) sends id 13, and the last
			// (position 8) sends id 21.
			mBundle.putInt("id", position+13);
			listIntent.putExtras(mBundle);
			// Writes to standard output without a trailing newline, so successive clicks run
			// together on one line.
			System.out.print("被点击的item是：" + position);
			startActivity(listIntent);
		}
	}

}
