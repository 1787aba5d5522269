/*
 * List of entries read from the bundled raw resource R.raw.data and parsed as JSON into JiFenBean
 * objects. onCreate calls initView and then initAdapter, which loads the data before building the
 * DataAdapter. DataAdapter calls back into initViewData for each row. Tapping a row opens
 * JiFenDetailActivity with that bean and its row position.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.huilife.R;
import com.mivotro.huilife.entity.JiFenBean;
import com.mivotro.huilife.utils.DataAdapter;
import com.mivotro.huilife.utils.ParseJsonCommon;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class JiFenActivity extends CustomBaseActivity implements View.OnClickListener{

	private ListView listView;
	private DataAdapter adapter;
	private List<Object> listData;
	private Button back;
	/**
	 * Row images are picked by row position, so this covers only the first four rows, and a fifth
	 * entry in the data would index past the end. JiFenDetailActivity keeps the same array, and
	 * the two must stay in the same order.
	 */
	private int[] imgs = {R.drawable.jifen1_img,R.drawable.jifen2_img,
			R.drawable.jifen3_img,R.drawable.jifen4_img};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jifen);
		initView();
		initAdapter();
	}
	private void initView(){
		listView = (ListView)findViewById(R.id.listView);
		back = (Button)findViewById(R.id.back_btn);
		back.setOnClickListener(this);
	}
	private void initAdapter(){
		getData();
		adapter = new DataAdapter(this, listData, R.layout.layout_favorable_list_item, new DataAdapter.InitViewData() {
			
			@Override
			public void initViewData(View _convertView, List<Object> _objList, int _position) {
				AsyncImageView preImageView = (AsyncImageView)_convertView.findViewById(R.id.favorable_item_img);
				TextView titleTxt = (TextView)_convertView.findViewById(R.id.favorable_item_titleTxt);
				TextView contentTxt = (TextView)_convertView.findViewById(R.id.favorable_item_contentTxt);
				TextView endTimeTxt = (TextView)_convertView.findViewById(R.id.favorable_item_endTimeTxt);
				preImageView.setBackgroundResource(imgs[_position]);
				JiFenBean bean = (JiFenBean)_objList.get(_position);
				titleTxt.setText(bean.getName());
				contentTxt.setText(bean.getNum());
				// The colour is set on every bind, so each reused row view shows the number in
				// red.
				contentTxt.setTextColor(getResources().getColor(R.color.red));
				endTimeTxt.setText(bean.getTime());
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(JiFenActivity.this, JiFenDetailActivity.class);
				// The position is sent with the bean so that the detail screen can choose the same
				// picture from its own imgs array.
				intent.putExtra("data", (JiFenBean)listData.get(arg2));
				intent.putExtra("position", arg2);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Reads the raw file line by line into one string, dropping the line breaks, which JSON does
	 * not need. If an IOException occurs it returns early and listData stays null.
	 */
	private void getData(){
		StringBuilder result = new StringBuilder("");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(this.getResources().openRawResource(R.raw.data)));
			String line;
			while((line = br.readLine())!=null){
				result.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}finally{
			if(br!=null){
				try {
					// The close is attempted after success and after failure, and its own error is
					// only logged.
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		listData = ParseJsonCommon.parseJson(result.toString(), JiFenBean.class);
	}
	
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}
	}
}
