/*
 * Shows a fixed list of thirteen cinema names and opens CinemaDetail for the row the user taps.
 * onCreate loads the layout and then calls initHeader and initView in that order. initHeader wires
 * the back button and sets the title. initView builds one HashMap per row under the key ItemText
 * and binds the rows to the ListView through a SimpleAdapter. A row tap sends the row's zero-based
 * position as the int extra id, so CinemaDetail has to index its own data in the same order as
 * this list.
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

/**
 * Opened from ScoreTicketIndexActivity when its city cinema text is tapped; the OnClickListener it
 * implements only handles the back button.
 */
public class ScoreTicketCityList extends CustomBaseActivity implements View.OnClickListener{
	
	private Button backBtn;
	private TextView appTitleTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreticket_city_list);
		initHeader();
		initView();
	}
	
	/**
	 * 初始化header布局
	 */
	private void initHeader(){
		// The header views come from the layout set in onCreate, so initHeader must run after
		// setContentView; otherwise findViewById returns null and the next line throws.
		this.backBtn = (Button)findViewById(R.id.back_btn);
		this.backBtn.setOnClickListener(this);
		this.appTitleTxt = (TextView)findViewById(R.id.appTitle_txt);
		this.appTitleTxt.setText(R.string.string_scoreticket_appTitle);
	}
	
	//初始化主界面中的内容
	private void initView()
	{
		// The ListView is looked up in the same layout as the header, so initView has the same
		// ordering requirement as initHeader.
		ListView list = (ListView) findViewById(R.id.scoreticket_city_list);
		  //为ListView准备一个数据源
		  ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		  
		  // Each row is its own map holding only the key ItemText, which must match the from array
		  // given to the adapter; the order of the add calls becomes the position sent on a tap.
		  HashMap<String, Object> map = new HashMap<String, Object>();
		  map.put("ItemText", "杭州翠苑电影大世界");
		  listItem.add(map);
		  
		  HashMap<String,Object> map1 = new HashMap<String, Object>();
		  map1.put("ItemText", "杭州UME影城");
		  listItem.add(map1);
		  
		  HashMap<String,Object> map2 = new HashMap<String, Object>();
		  map2.put("ItemText", "滨江中影国际影城");
		  listItem.add(map2);
		  
		  HashMap<String,Object> map3 = new HashMap<String, Object>();
		  map3.put("ItemText", "杭州近江电影大世界");
		  listItem.add(map3);
		  
		  HashMap<String,Object> map4 = new HashMap<String, Object>();
		  map4.put("ItemText", "杭州庆春电影大世界");
		  listItem.add(map4);
		  
		  HashMap<String,Object> map5 = new HashMap<String, Object>();
		  map5.put("ItemText", "杭州新华影都");
		  listItem.add(map5);
		  
		  HashMap<String,Object> map6 = new HashMap<String, Object>();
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
		  
		  //为ListView准备一个适配器用来填充数据
		  SimpleAdapter listItemAdapter = new SimpleAdapter(
		    ScoreTicketCityList.this,
		    listItem,
		    R.layout.scoreticket_list_item,
		    new String[] {"ItemText"},
		    new int[] {R.id.scoreticket_citylist_tv}
		  );
		  // The adapter copies each map's ItemText into the scoreticket_citylist_tv view of a
		  // scoreticket_list_item row, keeping the order of listItem.
		  list.setAdapter(listItemAdapter);
		  
		  //设置监听事件
		  list.setOnItemClickListener(new ItemClickListener());
	}
	
	/**
	 * 监听listview监听事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			  
			 Intent listIntent = new Intent(ScoreTicketCityList.this,CinemaDetail.class);
			 Bundle mBundle = new Bundle();
			 // The position is the row's zero-based index in listItem, so tapping the third row
			 // puts 2 under id; the long id argument is not passed on.
			 mBundle.putInt("id", position);
			 listIntent.putExtras(mBundle);
			 // This writes to standard output without a newline, not to the Android log.
			 System.out.print("被点击的item是："+position);
			 startActivity(listIntent);
			 
		}
	}
	
	/**
	 * 添加监听事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so no other view reaches this
		// check.
		if(v==backBtn){
			finish();
		}
	}
}
