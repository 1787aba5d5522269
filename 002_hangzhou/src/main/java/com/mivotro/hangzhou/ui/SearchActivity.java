/*
 * Shows a two-page pager, with recommended apps on one page and app categories on the other, plus
 * a search box whose results replace the all-apps area. DataThread loads both lists from
 * MyappDBManager, and SearchThread runs queries; both hand off to handlers that set adapters on
 * the UI thread and close the shared progress dialog. Tapping an item opens BrowserActivity when
 * its target starts with http, or otherwise an activity class looked up by name. A marker under
 * the tabs slides between the two screen halves as the page changes.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.myapp.MyApp;
import com.mivotro.hangzhou.ui.myapp.MyAppTypeActivity;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText searchEdt = null;
	private Button searchBtn = null;
	private ImageView markImg = null;
	private ViewPager loginPager = null;
	private LinearLayout allAppLayout = null;
	/**
	 * Current search results, replaced by each successful search and read by AppListAdapter and
	 * AppOnItemClickListener.
	 */
	private List<MyApp> dataList = new ArrayList<MyApp>();
	/**
	 * Pager pages in order: index 0 is the recommended list and index 1 is the category list.
	 */
	private List<View> viewList = null;
	/**
	 * Current x offset of the marker in pixels, either 0 or half the screen width; each slide
	 * starts from this value.
	 */
	private int startLeft = 0;
	/**
	 * Trimmed search text, set on the UI thread before SearchThread reads it.
	 */
	private String queryStr = "";

	private ListView tuiList;
	/**
	 * Replaced as a whole by DataThread; it starts empty, so if loading fails before assignment
	 * the page shows no rows.
	 */
	private List<MyApp> tuiDataList = new ArrayList<MyApp>();

	private ListView typeList;
	private List<MyApp> typeDataList = new ArrayList<MyApp>();

	private ListView appListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on the analytics library's error reporting for this activity before any UI is
		// built.
		MobclickAgent.onError(this);
		init();
	}

	private void init() {
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();

		// Both pages inflate the same layout, so each list_view lookup is scoped to its own
		// inflated view.
		View view = inflater.inflate(R.layout.layout_myapp_list, null);
		tuiList = (ListView) view.findViewById(R.id.list_view);
		// 添加到页面列表中
		viewList.add(view);

		view = inflater.inflate(R.layout.layout_myapp_list, null);
		typeList = (ListView) view.findViewById(R.id.list_view);
		// 添加到页面列表中
		viewList.add(view);

		// This layout holds the pager, tab marker, search box and results list, and becomes the
		// content view further down.
		view = inflater.inflate(R.layout.layout_search, null);
		markImg = (ImageView) view.findViewById(R.id.mark_img);
		loginPager = (ViewPager) view.findViewById(R.id.gate_login_Viewpager);
		// Marker width is half the screen, one half for each of the two pages.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		searchBtn = (Button) view.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);

		allAppLayout = (LinearLayout) view
				.findViewById(R.id.search_allApp_layout);

		searchEdt = (EditText) view.findViewById(R.id.search_edit);

		// The list_view inside the search layout, separate from the two page lists; its click
		// listener is set again whenever results arrive.
		appListView = (ListView) view.findViewById(R.id.list_view);
		appListView.setOnItemClickListener(new AppOnItemClickListener());
		
		loginPager.setAdapter(new ViewPagerAdapter());

		loginPager.setCurrentItem(0);
		loginPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Slides the marker from startLeft to the new page's half, then stores the end point
			// as the next start. For example, on a 720-pixel screen, selecting page 1 moves it
			// from 0 to 360.
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if (arg0 == 1) {
					MoveBg.moveBgImage(markImg, startLeft,
							HzHomePageApp.screenWidth / 2, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 2;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		setContentView(view);

		// dataHandler closes this dialog for both outcomes of the load.
		CustomProgressDialog
				.createDialog(SearchActivity.this, R.string.string_loading);
		DataThread newThread = new DataThread();
		newThread.setDaemon(true);
		newThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == searchBtn) {
			queryStr = searchEdt.getText().toString().trim();
			// handle closes this dialog whatever the search returns.
			CustomProgressDialog.createDialog(SearchActivity.this,
					R.string.string_loading);
			SearchThread thread = new SearchThread();
			thread.setDaemon(true);
			thread.start();
		}
	}

	private class SearchThread extends Thread {
		/**
		 * Searches with queryStr off the UI thread. An empty list or any exception becomes message
		 * -1, and a null result also lands there because size() throws. Results are sent as
		 * message 0 with the list as obj.
		 */
		public void run() {
			MyappDBManager db = new MyappDBManager(SearchActivity.this);
			try {
				List<MyApp> result = db.searchCollect(queryStr);
				if (result.size() == 0) {
					handle.sendEmptyMessage(-1);
				} else {
					handle.obtainMessage(0, result).sendToTarget();
				}
			} catch (Exception ex) {
				handle.sendEmptyMessage(-1);
			}
		}
	}

	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				dataList = (List<MyApp>) msg.obj;
				allAppLayout.setVisibility(View.GONE);
				appListView.setAdapter(new AppListAdapter());
				appListView.setOnItemClickListener(new AppOnItemClickListener());
			} else if (msg.what == -1) {
				Toast.makeText(SearchActivity.this, "没有找到您想要的内容!",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	public class AppListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against a null list, which would show zero rows.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeListHodler holder = null;
			// A row is inflated only when no view is recycled, and its views are cached in a
			// TypeListHodler tag so reused rows skip the lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) SearchActivity.this
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.layout_myapp_list_style_2, null);
				holder = new TypeListHodler();
				holder.itemImg = (ImageView) convertView.findViewById(R.id.go);
				holder.itemTxt = (TextView) convertView
						.findViewById(R.id.list_item_title);
				convertView.setTag(holder);
			} else {
				holder = (TypeListHodler) convertView.getTag();
			}
			MyApp app = dataList.get(position);
			String appName = app.getAppName();
			holder.itemImg.setImageResource(R.drawable.right_bg);
			holder.itemTxt.setText(appName);
			return convertView;
		}
	}

	private class AppOnItemClickListener implements AdapterView.OnItemClickListener{
		/**
		 * The position indexes dataList directly, which lines up because appListView's adapter
		 * reads the same list.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyApp myapp = dataList.get(position);
			String appName = myapp.getAppName();
			String toActivityName = myapp.getToActivityName();
			// Other targets are treated as a fully qualified class name; a missing class or a
			// failed start is only logged.
			if (toActivityName.startsWith("http")) {
				sendBrowser(toActivityName, appName);
			} else {
				try {
					Class<?> toClass = Class.forName(toActivityName);
					Intent intent = new Intent(SearchActivity.this, toClass);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}		
	}
	
	private class DataThread extends Thread {
		/**
		 * Loads the recommended apps (argument -1) and then the top-level categories, each through
		 * a new MyappDBManager. Sends 0 when both succeed and 1 if either throws.
		 */
		public void run() {
			try {
				MyappDBManager db = new MyappDBManager(SearchActivity.this);
				tuiDataList = db.getTuiAppList(-1);

				db = new MyappDBManager(SearchActivity.this);
				typeDataList = db.getTypeAppFirstList();

				dataHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				dataHandler.sendEmptyMessage(1);
			}
		}
	}

	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tuiList.setAdapter(new TuiListAdapter());

			typeList.setAdapter(new TypeListAdapter());

			// Set here so category taps are only handled once typeDataList has been loaded.
			typeList.setOnItemClickListener(new TypeOnItemClickListener());

			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 1) {
				Toast.makeText(SearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * 适配为应用类型
	 */
	public class TypeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return typeDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeListHodler holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) SearchActivity.this
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.layout_myapp_list_style_2, null);
				holder = new TypeListHodler();
				holder.itemImg = (ImageView) convertView.findViewById(R.id.go);
				holder.itemTxt = (TextView) convertView
						.findViewById(R.id.list_item_title);
				convertView.setTag(holder);
			} else {
				holder = (TypeListHodler) convertView.getTag();
			}
			MyApp app = typeDataList.get(position);
			String appName = app.getAppName();
			holder.itemImg.setImageResource(R.drawable.right_bg);
			holder.itemTxt.setText(appName);
			return convertView;
		}
	}

	public class TypeOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Opens MyAppTypeActivity with the tapped category's id as the pid extra.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyApp my = typeDataList.get(position);
			Intent intent = new Intent(SearchActivity.this,
					MyAppTypeActivity.class);
			intent.putExtra("pid", my.get_id());
			startActivity(intent);
		}
	}

	/**
	 * 适配为推荐应用
	 */
	public class TuiListAdapter extends BaseAdapter {

		public int getCount() {
			return tuiDataList.size();
		}

		public Object getItem(int position) {
			return tuiDataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.layout_myapp_list_style_1, parent, false);
			}
			ImageView itemImg = (ImageView) convertView
					.findViewById(R.id.list_item_icon);
			// Icon side is appIconSize times screenDensityDpiRadio, truncated to int; for example
			// 48 × 1.5 gives 72 pixels.
			itemImg.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio),
					(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio)));

			TextView itemTxt = (TextView) convertView
					.findViewById(R.id.list_item_title);
			ImageButton itemBtn = (ImageButton) convertView
					.findViewById(R.id.list_item_btn);

			MyApp app = tuiDataList.get(position);
			String appName = app.getAppName();
			int id = app.get_id();
			String hasAdd = app.getHasAdd();

			itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(
					SearchActivity.this, app.getAppIconName()));
			itemTxt.setText(appName);
			// hasAdd picks the button: 0 shows add and 1 shows cancel, both with a toggle
			// listener, while 2 hides it. Any other value leaves the button as inflated.
			if ("0".equals(hasAdd)) {
				itemBtn.setImageResource(R.drawable.myapp_btn_add);
				itemBtn.setOnClickListener(new CollectButtonClickListener(id,
						itemBtn));
			} else if ("1".equals(hasAdd)) {
				itemBtn.setImageResource(R.drawable.myapp_btn_cancel);
				itemBtn.setOnClickListener(new CollectButtonClickListener(id,
						itemBtn));
			} else if ("2".equals(hasAdd)) {
				itemBtn.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 点击添加或取消收藏事件
	 */
	private class CollectButtonClickListener implements View.OnClickListener {
		/**
		 * The row's app id and button, captured when the row is bound.
		 */
		private int id = 0;
		private ImageButton itemBtn = null;

		private CollectButtonClickListener(int _id, ImageButton _itemBtn) {
			id = _id;
			itemBtn = _itemBtn;
		}

		/**
		 * Reads the app's current hasAdd from the database rather than from the bound row, so
		 * repeated taps alternate between addCollect and cancleCollect. Only the button image
		 * changes; tuiDataList keeps its old values.
		 */
		public void onClick(View v) {
			MyappDBManager db = new MyappDBManager(SearchActivity.this);
			MyApp app = db.getSingleCollect(id).get(0);
			String hasAdd = app.getHasAdd();
			if ("0".equals(hasAdd)) {
				MyappDBManager db1 = new MyappDBManager(SearchActivity.this);
				db1.addCollect(id);
				itemBtn.setImageResource(R.drawable.myapp_btn_cancel);
			} else if ("1".equals(hasAdd)) {
				MyappDBManager db1 = new MyappDBManager(SearchActivity.this);
				db1.cancleCollect(id);
				itemBtn.setImageResource(R.drawable.myapp_btn_add);
			}
		}
	}

	/**
	 * Shared by the search and category adapters, which use the same row layout.
	 */
	private class TypeListHodler {
		ImageView itemImg;
		TextView itemTxt;
	}

	/**
	 * Passes the link and the app name as the url and webName extras.
	 */
	private void sendBrowser(String url, String title) {
		Intent infoIntent = new Intent(SearchActivity.this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Serves the two prebuilt pages from viewList. A page is added to the pager on creation and
	 * the same view is removed on destruction; isViewFromObject works because instantiateItem
	 * returns the view itself.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		public int getCount() {
			return viewList.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
}
