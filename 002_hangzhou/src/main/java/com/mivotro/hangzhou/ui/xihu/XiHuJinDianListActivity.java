/*
 * Shows a fixed list of three scenic-spot categories and opens the picture set for the tapped one.
 * dataList holds the names and dataValue the ids, as parallel arrays: the adapter shows
 * dataList[i], and the click handler sends dataValue[i] as cid and dataList[i] as the next
 * screen's app_title. The layout is shared with another screen, so its custom button is hidden and
 * the title comes from the caller's app_title extra.
 */
package com.mivotro.hangzhou.ui.xihu;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 作用描述：西湖景点 分类列表，点击进入景点图集(XiHuJinDianDetailActivity，按cid请求)
 *
 */
public class XiHuJinDianListActivity extends Activity implements View.OnClickListener {
	private Button backBtn;
	private ListView parentListView;
	/** 分类名称 **/
	private String [] dataList = {"西湖十景", "新西湖十景", "三评西湖十景"};
	/** 与dataList按序号对应的cid **/
	private String [] dataValue = {"1", "2", "3"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_campus_main);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		// Hidden because this shared layout's extra button has no use here.
		findViewById(R.id.custom_btn).setVisibility(View.GONE);
		((TextView) findViewById(R.id.apptitle_txt)).setText(getIntent().getStringExtra("app_title"));
		parentListView = (ListView) findViewById(R.id.list_view);
		parentListView.setAdapter(new JinDianListAdapter());
		parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(XiHuJinDianListActivity.this, XiHuJinDianDetailActivity.class);
				// One position indexes both arrays, which is why they must stay aligned.
				mIntent.putExtra("cid", dataValue[position]);
				mIntent.putExtra("app_title", dataList[position]);
				startActivity(mIntent);
			}
		});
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

	@Override
	public void onClick(View v) {
		if(v == backBtn) {
			finish();
		}
	}

	private class JinDianListAdapter extends BaseAdapter {
		/**
		 * The count comes from dataList alone, so a shorter dataValue would fail on click with an
		 * index error.
		 */
		public int getCount() { return dataList.length; }
		public Object getItem(int position) { return dataList[position]; }
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; each row shows the category name and a fixed
			// arrow image.
			View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_campus_list_parent_item, null);
			((TextView) view.findViewById(R.id.text_view)).setText(dataList[position]);
			((ImageView) view.findViewById(R.id.image_view)).setImageResource(R.drawable.right_bg);
			return view;
		}
	}
}
