/*
 * Shows a fixed six-entry menu for one themed street and turns each selection into a
 * StreetDetailActivity launch. onCreate draws the title bar, shows a progress dialog and starts
 * DataThread, which fetches two child lists over HTTP into childDataMap, keyed by menu position.
 * The thread reports back through the handler. On success the menu list gets its adapter and click
 * listener; on failure a toast appears; either way the dialog is stopped. Entries 0, 1, 3 and 4
 * open a detail screen by a fixed id, while entries 2 and 5 expand an inline child list built from
 * the fetched data.
 */
package com.mivotro.hangzhou.ui.street;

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
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.campus.ListViewUtilty;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreetNanShanActivity extends Activity {
	// 标题栏
	private TextView appTitleView;
	private Button backBtn;
	// 一级列表控件
	private ListView parentListView;
	/**
	 * Filled by DataThread on a background thread under the keys "2" and "5". The UI thread reads
	 * it only after the handler has attached the menu adapter, and that happens only after both
	 * puts.
	 */
	private Map<String, List<Object>> childDataMap;
	/**
	 * Row labels in display order. A row's index here is the position that
	 * ParentOnItemClickListener branches on, and for rows 2 and 5 it is also the string key looked
	 * up in childDataMap.
	 */
	private String[] dataList = { "特色街简介", "历史文化", "休闲南山", "名人旧居", "特色街区", "商家推荐" };
	private Button customBtn = null;// 标题右边按钮
	private int clickParent = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 异常统计
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_campus_main);

		// 初始化设置标题栏
		appTitleView = (TextView) findViewById(R.id.apptitle_txt);
		appTitleView.setText("南山路艺术休闲特色街");
		// 设置返回按钮
		backBtn = (Button) findViewById(R.id.back_btn);
		customBtn = (Button) findViewById(R.id.custom_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customBtn.setVisibility(View.GONE);
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		DataThread dataThread = new DataThread();
		// Marked as a daemon so the pending network fetch does not keep the process alive once the
		// app is otherwise done.
		dataThread.setDaemon(true);
		dataThread.start();
	}

	/**
	 * Runs on the main thread, so views are touched here rather than in DataThread. Message values
	 * 0 and 10 take the same path, and only 10 and -1 are sent by the code shown.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				parentListView = (ListView) findViewById(R.id.list_view);
				parentListView
						.setAdapter(new StreetNanShanActivity.CampusParentListAdapter());
				parentListView
						.setOnItemClickListener(new StreetNanShanActivity.ParentOnItemClickListener());
			} else if (msg.what == -1) { // 获取信息时出现异常
				Toast toast = Toast.makeText(StreetNanShanActivity.this, "获取数据出现异常，请稍后再试!",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (msg.what == 10) {
				parentListView = (ListView) findViewById(R.id.list_view);
				parentListView
						.setAdapter(new StreetNanShanActivity.CampusParentListAdapter());
				parentListView
						.setOnItemClickListener(new StreetNanShanActivity.ParentOnItemClickListener());
			}
			// Reached for every message value, so the loading dialog closes on both success and
			// failure.
			CustomProgressDialog.stopProgressDialog();
		};
	};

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

	public class CampusParentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.length;
		}

		@Override
		public Object getItem(int arg0) {
			return dataList[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Inflates a new row on each call and ignores convertView, so every row is built fresh
			// with the right-arrow icon.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView2 = inflater.inflate(
					R.layout.layout_campus_list_parent_item, null);
			LinearLayout llItem = (LinearLayout) convertView2
					.findViewById(R.id.parent_list_item);
			TextView textView = (TextView) convertView2
					.findViewById(R.id.text_view);
			ImageView imageView = (ImageView) convertView2
					.findViewById(R.id.image_view);
			textView.setText(dataList[position]);
			imageView.setImageResource(R.drawable.right_bg);
			return convertView2;
		}
	}

	public class CampusChildrenListAdapter extends BaseAdapter {

		private int p = 0;
		private List<Object> childDataList;

		/**
		 * The position becomes the map key. For example, row 5 reads childDataMap.get("5"), which
		 * is the list fetched with listId 22.
		 */
		public CampusChildrenListAdapter(int _position) {
			p = _position;
			childDataList = childDataMap.get(p + "");
		}

		@Override
		public int getCount() {
			return childDataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return childDataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView2 = inflater.inflate(
					R.layout.layout_campus_list_children_item, null);
			LinearLayout llItem = (LinearLayout) convertView2
					.findViewById(R.id.children_list_item);
			ImageView imageView = (ImageView) convertView2
					.findViewById(R.id.image_view);
			TextView textView = (TextView) convertView2
					.findViewById(R.id.text_view);
			// Each child item is a NameValueBean. Only its name is shown here, passed through
			// CodeString.getGBKString; its value is used on click.
			String name = ((NameValueBean) childDataList.get(position))
					.getName();
			textView.setText(CodeString.getGBKString(name));
			return convertView2;
		}

	}

	// 子列表点击事件
	private class ChildrenOnItemClickListener implements AdapterView.OnItemClickListener {
		private int p = 0;
		private List<Object> childDataList;

		/**
		 * Looks up the same list as the adapter for this position, so the index of a clicked child
		 * maps to the item shown in that row.
		 */
		public ChildrenOnItemClickListener(int _position) {
			p = _position;
			childDataList = childDataMap.get(p + "");
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String name = ((NameValueBean) childDataList.get(position))
					.getName();
			String value = ((NameValueBean) childDataList.get(position))
					.getValue();
			Intent intent = new Intent(StreetNanShanActivity.this,
					StreetDetailActivity.class);
			// The child's name becomes the detail screen's title and its value is passed as
			// detailUrl. Both go through the same conversion as the displayed text.
			intent.putExtra("app_title", CodeString.getGBKString(name));
			intent.putExtra("detailUrl", CodeString.getGBKString(value));
			startActivity(intent);
		}
	}

	// 一级列表点击切换监听
	private class ParentOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Ids 201 to 204 go to rows 0, 1, 3 and 4 in that order, so row 3 sends 203, not 204.
			if (position == 0) {
				Intent intent = new Intent(StreetNanShanActivity.this,
						StreetDetailActivity.class);
				intent.putExtra("detailId", "201");
				intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			} else if (position == 1) {
				Intent intent = new Intent(StreetNanShanActivity.this,
						StreetDetailActivity.class);
				intent.putExtra("detailId", "202");
				intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			} else if (position == 3) {
				Intent intent = new Intent(StreetNanShanActivity.this,
						StreetDetailActivity.class);
				intent.putExtra("detailId", "203");
				intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			} else if (position == 4) {
				Intent intent = new Intent(StreetNanShanActivity.this,
						StreetDetailActivity.class);
				intent.putExtra("detailId", "204");
				intent.putExtra("app_title", dataList[position]);
				startActivity(intent);
			} else {
				// Rows 2 and 5 land here. The child ListView lives inside the clicked row view, so
				// a click toggles it. If it is visible, it is hidden and the right arrow is
				// restored. If it is hidden, it is shown with a fresh adapter and listener for
				// this position.
				clickParent = position;
				ListView childListView = (ListView) arg1
						.findViewById(R.id.list_view_child);
				ImageView imageView = (ImageView) arg1
						.findViewById(R.id.image_view);
				if (childListView.getVisibility() == View.VISIBLE) {
					childListView.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.right_bg);
				} else {
					childListView.setVisibility(View.VISIBLE);
					childListView
							.setAdapter(new StreetNanShanActivity.CampusChildrenListAdapter(
									position));
					ListViewUtilty.setListViewHeightBasedOnChildren(childListView);
					childListView
							.setOnItemClickListener(new StreetNanShanActivity.ChildrenOnItemClickListener(
									position));
				}
				// After the row's contents change, focus is requested back on the outer list, both
				// normally and in touch mode.
				parentListView.setFocusable(true);
				parentListView.requestFocus();
				parentListView.requestFocusFromTouch();
			}
		}
	}

	// 获取数据的线程类
	private class DataThread extends Thread {
		@Override
		public void run() {
			String url = "http://wap.hangzhou-guide.example/appWebServer/hangzhouzhuye/teSeStreet.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				List<Object> tempList = null;
				// Each run starts from a new map, so a rerun drops previous results instead of
				// merging with them.
				childDataMap = null;
				childDataMap = new HashMap<String, List<Object>>();
				// Both requests go to the same endpoint with action getListById, and only listId
				// differs. listId 21 fills key "2" and listId 22 fills key "5".
				params.put("action", "getListById");
				params.put("listId", "21");
				String tempStr = HttpConBase.getJsonByHttpPost(url, params);
				tempList = ParseJsonCommon.parseJson(tempStr,
						NameValueBean.class);
				childDataMap.put("2", tempList);
				// A new params map is built rather than overwriting the first request's entries.
				params = new HashMap<String, String>();
				params.put("action", "getListById");
				params.put("listId", "22");
				tempStr = HttpConBase.getJsonByHttpPost(url, params);
				tempList = ParseJsonCommon.parseJson(tempStr,
						NameValueBean.class);
				childDataMap.put("5", tempList);
				// Sent only after both lists are stored. Any exception from either request or
				// parse skips this line and sends -1 instead, so a partly filled map is never
				// attached to the menu.
				handle.sendEmptyMessage(10);
			} catch (Exception e) {
				handle.sendEmptyMessage(-1);
			}
		}
	}
}
