/*
 * Shows a fixed list of cinema names where points can be exchanged for tickets. The names are
 * built in code as single-key maps and bound to list rows by a SimpleAdapter. Tapping a row starts
 * CinemaDetail with the row's position as the "id" extra, so the detail screen identifies the
 * cinema only by its index in this list. The header's back button closes the screen.
 */
package com.mivotro.huilife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示影院列表，点击列表内条目打开影院详情
 */
public class ScoreTicketCityList extends Activity implements View.OnClickListener {

	private Button backBtn;
	private TextView appTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreticket_city_list);
		initHeader();
		initView();
	}

	private void initHeader() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		// The header title is fixed text meaning "exchange points for tickets".
		appTitle = (TextView) findViewById(R.id.appTitle_txt);
		appTitle.setText("积分兑换门票");
	}

	private void initView() {
		ListView list = (ListView) findViewById(R.id.scoreticket_city_list);

		// Each map holds a single "ItemText" entry, and list order here is the order of rows on
		// screen, which is also the order of ids sent to CinemaDetail.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemText", "杭州翠苑电影大世界");

		listItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemText", "杭州UME影城");
		listItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemText", "滨江中影国际影城");
		listItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemText", "杭州近江电影大世界");
		listItem.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemText", "杭州庆春电影大世界");
		listItem.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemText", "杭州新华影都");
		listItem.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemText", "杭州卢米埃影城");
		listItem.add(map6);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemText", "杭州众安电影大世界");
		listItem.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemText", "浙江奥斯卡电影大世界");
		listItem.add(map8);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemText", "浙江新远国际影城");
		listItem.add(map9);

		HashMap<String, Object> map10 = new HashMap<String, Object>();
		map10.put("ItemText", "杭州华元电影大世界");
		listItem.add(map10);

		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("ItemText", "杭州转塘时代电影大世界影城");
		listItem.add(map11);

		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("ItemText", "下沙新远国际影城");
		listItem.add(map12);

		// The key array and the view id array pair up by index, so "ItemText" is copied into
		// scoreticket_citylist_tv in every row.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.scoreticket_list_item, new String[] { "ItemText" },
				new int[] { R.id.scoreticket_citylist_tv });

		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	/**
	 * Passes the zero-based row position rather than a record id, so tapping the third row sends
	 * id 2. Reordering or inserting entries in initView changes which cinema each id means to
	 * CinemaDetail.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where
				// the click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {

			Intent listIntent = new Intent(ScoreTicketCityList.this,
					CinemaDetail.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("id", position);
			listIntent.putExtras(mBundle);

			// Writes the position to standard output with no newline; it has no effect on
			// navigation.
			System.out.print("被点击的item是：" + position);
			startActivity(listIntent);
		}

	}

}
