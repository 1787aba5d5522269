/*
 * Shows the user's collected apps as a grid and opens whichever one is tapped, with an exit prompt
 * on the back key. A daemon thread reads the list from the database, appends a placeholder "add"
 * tile and posts the list to a main-thread handler. The handler stores the list in dataList and
 * builds or refreshes the grid adapter, which reads that field directly. The add tile opens the
 * management screen for a result, and returning from it reloads the list the same way. Other tiles
 * open the in-app browser for targets starting with "http", or else start an activity by class
 * name.
 */
package com.mivotro.hangzhou.ui.tabhost;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.myapp.MyApp;
import com.mivotro.hangzhou.ui.myapp.MyAppAddActivity;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TabMyLoveActivity extends BaseActivity {

	private ViewGroup indexGroup;
	private MivoTroGallery gallery;
	private IntroGalleryAdapter adapter;
	private ImageView imageCursor;
	private List<MyApp> dataList = null;
	private AppGridViewAdapter appAdapter = null;
	private GridView appGridView = null;
	private LogRecord logRecord = null;
	/**
	 * Each URL is paired by index with the title at the same position in selectTitleStrs, so both
	 * arrays must stay the same length and order.
	 */
	private String[] selectStrs = new String[] { "http://wap.portal.example/wap2/hw/client/index.jsp",
			"http://wap.portal.example/wap2/hw/wechatDown/xc.html",
			"http://wap.portal.example/wap2/hw/bianmingwenda/?sticket=&areacode=330100&portaltype=2" };
	private String[] selectTitleStrs = new String[] {  "活动", "微信关注" , "便民问答" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_mylove);
		initView();
		initViewPager();
	}

	/**
	 * Builds each gallery cell as an empty ImageView sized to fill the cell and stretched with
	 * FIT_XY.
	 */
	private class IntroGalleryAdapter extends BaseAdapter {
		private Context context = null;

		public IntroGalleryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = new ImageView(context);
			android.widget.Gallery.LayoutParams params = new android.widget.Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			return image;
		}
	}

	private class IntroGalleryOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Stores the cursor container found in the layout. Nothing else in this class reads it.
	 */
	private void initCursor() {
		indexGroup = (ViewGroup) findViewById(R.id.phone_detail_cursor);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		gallery = (MivoTroGallery) findViewById(R.id.main_intro_gallery);
		initCursor();
		adapter = new IntroGalleryAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new IntroGalleryOnItemSelectedListener());
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectGoTo(position);
			}
		});
	}

	private void selectGoTo(int _selectIndex) {
		// A position past the end falls back to the first entry, so with three entries position 4
		// becomes 0.
		if (_selectIndex >= selectStrs.length) _selectIndex = 0;
		try {
			String url = selectStrs[_selectIndex];
			// Entries not starting with "http" are taken as fully qualified activity class names.
			// A lookup or start failure is only printed.
			if (url.startsWith("http")) {
				AndroidUtils.sendBrowser(this, url, selectTitleStrs[_selectIndex]);
			}else {
				Class<?> toClass = Class.forName(url);
				Intent intent = new Intent(TabMyLoveActivity.this, toClass);
				startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		logRecord = new LogRecord();
		// 初始化功能按钮
		appGridView = (GridView) findViewById(R.id.collect_item_grid);
		// Daemon so the loader cannot keep the process alive; its result arrives asynchronously
		// through appGridViewHandler.
		AppGridViewThread appThread = new AppGridViewThread();
		appThread.setDaemon(true);
		appThread.start();
	}

	/**
	 * If getMyCollect returns null, list.size() throws and the catch posts what 1, which only
	 * shows a failure toast.
	 */
	private class AppGridViewThread extends Thread {
		@Override
		public synchronized void run() {
			try {
				List<MyApp> list = null;
				MyappDBManager db = new MyappDBManager(TabMyLoveActivity.this);
				list = db.getMyCollect();
				System.out.println("大小：" + list.size());
				// 末尾追加一个空项，作为加号按钮
				MyApp my = new MyApp();
				my.setAppName("");
				// The icon name carries the drawable resource id as a decimal string, which
				// getView parses back with Integer.parseInt for the last tile.
				my.setAppIconName(R.drawable.myapp_add + "");
				list.add(my);
				appGridViewHandler.obtainMessage(0, list).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				appGridViewHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper. As a
	 * result, dataList and the grid are only changed on that thread.
	 */
	private Handler appGridViewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if(msg.what==0)
			{
				dataList = (List<MyApp>) msg.obj;
				initAppGridView();

			}
			// 失败
			else if(msg.what==1)
			{
				Toast.makeText(TabMyLoveActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The first call creates the adapter and click listener. Later calls only notify, because the
	 * adapter reads the dataList field that the handler has just replaced.
	 */
	private void initAppGridView() {
		// 判断是否为空
		if (appAdapter == null) {
			appAdapter = new AppGridViewAdapter();
			appGridView.setAdapter(appAdapter);
			// 添加事件,加号事件
			appGridView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 加号事件
							if (position == (dataList.size() - 1)) {
								// 进入我的应用管理
								Intent intent = new Intent(
										TabMyLoveActivity.this,
										MyAppAddActivity.class);
								// Request code 0; onActivityResult reloads the list whatever code
								// or result comes back.
								startActivityForResult(intent, 0);
							} else {
								MyApp myapp = dataList.get(position);
								String appName = myapp.getAppName();
								String toActivityName = myapp
										.getToActivityName();
								// Logged under the section name before navigating, with an empty
								// function name.
								openAppLog("我的最爱", "", appName);
								// 判断是否为网络地址
								if (toActivityName.startsWith("http")) // 网络地址
								{
									sendBrowser(toActivityName, appName);
								} else // App地址
								{
									try {
										Class<?> toClass = Class
												.forName(toActivityName);
										Intent intent = new Intent(
												TabMyLoveActivity.this,
												toClass);
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
			appAdapter.notifyDataSetChanged();
		} else {
			appAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rerun the loader so tiles added or removed on the management screen show up. Earlier
		// lists are replaced, not merged.
		AppGridViewThread appThread = new AppGridViewThread();
		appThread.setDaemon(true);
		appThread.start();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class AppGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 before the first load, so the grid stays empty until the handler sets
			// dataList.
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
			LayoutInflater infalter = (LayoutInflater) TabMyLoveActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh view is inflated for every position; convertView is not reused.
			View view = infalter.inflate(R.layout.layout_main_grid_item, null);
			ImageView itemImg = (ImageView) view.findViewById(R.id.item_image);
			// Ordinary tiles get a square icon of appIconSize × screenDensityDpiRadio × 2. For
			// example, 48 × 1.5 × 2 gives 144 px. The add tile keeps the layout's size.
			if (position != (dataList.size() - 1))
				itemImg.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio * 2.0F),
						(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio * 2.0F)));
			TextView itemTxt = (TextView) view.findViewById(R.id.item_text);
			MyApp app = dataList.get(position);
			String appName = app.getAppName();
			itemTxt.setText(appName);
			// Ordinary tiles load their icon from assets by name. The add tile hides its label and
			// uses the parsed resource id, showing no image if parsing fails.
			if (position != (dataList.size() - 1)) {
                itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(
                        TabMyLoveActivity.this, app.getAppIconName()));
            } else {
				itemTxt.setVisibility(View.GONE);
				try {
					itemImg.setImageResource(Integer.parseInt(app.getAppIconName())); // 设置加号图片
				} catch (Exception ex) {
					itemImg.setImageBitmap(null);
					ex.printStackTrace();
				}
			}
			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 功能：跳转到浏览器
	 * 
	 * @param url
	 * @param title
	 */
	private void sendBrowser(String url, String title) {
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}

	/**
	 * 功能：打开客户端使用功能记录
	 * 
	 * @param _sectionName
	 * @param _functionName
	 * @param _appName
	 */
	private void openAppLog(String _sectionName, String _functionName,
			String _appName) {
		logRecord.openAppLog(HzHomePageApp.PHONE_IMEI,
				HzHomePageApp.PHONE_NUMBER, _sectionName, _functionName,
				_appName);
	}

	/**
	 * 功能：退出确认
	 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Assumes the application class is HzHomePageApp; any other class would
						// throw ClassCastException here.
						HzHomePageApp app = (HzHomePageApp) getApplicationContext();
						app.isLogon = false;
						logRecord.closeClientLog();
						if (app.bmapManagerApp != null) {
							app.bmapManagerApp.destroy();// 关闭地图引擎
							app.bmapManagerApp = null;
						}
						TabMyLoveActivity.this.finish();
					}
				});
		builder.setNegativeButton(R.string.string_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/*
	 * 功能：拦截返回键，弹出退出确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
		}
		return false;
	}
}
