/*
 * Shows the user's saved apps as a grid that is reloaded from the database on a background thread
 * at every onResume, with an "add" tile appended as the last item. The thread posts the list or a
 * failure code to gridViewHandler, which replaces dataList and rebuilds the adapter on the main
 * thread. A tap on the last tile opens MyAppAddActivity; other tiles open BrowserActivity for
 * targets starting with "http" or an activity looked up by class name. A "finsh_myApp" broadcast
 * closes the screen.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.myapp.MyApp;
import com.mivotro.hangzhou.ui.myapp.MyAppAddActivity;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAppActivity extends Activity implements View.OnClickListener {
	private ImageButton searchBtn = null;
	private Button closeBtn = null;
	private Button homeBtn = null;
	private GridView collectGridView = null;

	/**
	 * After a successful load it ends with the add tile, so position size()-1 is treated as that
	 * tile by both the adapter and the click listener.
	 */
	private List<MyApp> dataList = new ArrayList<MyApp>();

	/**
	 * Created during construction on the main thread, so messages from GridViewThread are handled
	 * there. what 0 carries the new list; what 1 keeps the old dataList but still rebuilds the
	 * grid and closes the progress dialog before the toast.
	 */
	private Handler gridViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				dataList = (List<MyApp>) msg.obj;
			}
			initGrid();
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 1) {
				Toast.makeText(MyAppActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟崩溃统计
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_myapp);
		// 注册广播
		registerReceiver(finshMyApp, new IntentFilter("finsh_myApp"));
	}

	private void init() {
		searchBtn = (ImageButton) findViewById(R.id.collect_search_btn);
		closeBtn = (Button) findViewById(R.id.collect_close_btn);
		collectGridView = (GridView) findViewById(R.id.collect_item_grid);
		homeBtn = (Button) findViewById(R.id.collect_home_btn);

		searchBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
	}

	private void initGrid() {
		GridViewAdapter adapter = new GridViewAdapter();
		// 注册点击事件
		OnGridViewItemClickListener listener = new OnGridViewItemClickListener();
		collectGridView.setAdapter(adapter);
		collectGridView.setOnItemClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟服务统计
		MobclickAgent.onResume(this);
		// Views are looked up and the list reloaded on every resume, so changes to the stored
		// collection show on return; the dialog opened here is closed by gridViewHandler.
		init();// 初始化
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		GridViewThread newThread = new GridViewThread();
		// Marked daemon so this loader does not keep the JVM alive by itself.
		newThread.setDaemon(true);
		newThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == searchBtn) {
			Intent searchIntent = new Intent(this, SearchActivity.class);
			startActivity(searchIntent);
		} else if (v == closeBtn) {
			finish();
		} else if (v == homeBtn) {
			finish();
		}
	}

	private class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			GridViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_main_grid_item,
						null);
				holder = new GridViewHolder();
				holder.itemImg = (ImageView) convertView
						.findViewById(R.id.item_image);
				// 按屏幕密度设置图标大小（最后一项“添加”按钮除外）
				if (position != dataList.size() - 1) {
					holder.itemImg.setLayoutParams(new LinearLayout.LayoutParams(
							(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio),
							(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio)));
				}
				holder.itemTxt = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			MyApp app = dataList.get(position);
			String appName = app.getAppName();
			holder.itemTxt.setText(appName);// 显示文字
			// 显示图标
			if (position != dataList.size() - 1) {
				holder.itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(
						MyAppActivity.this, app.getAppIconName()));
			} else {
				holder.itemTxt.setVisibility(View.GONE);
				try {
					holder.itemImg.setImageResource(Integer.parseInt(app
							.getAppIconName()));
				} catch (Exception ex) {
					holder.itemImg.setImageBitmap(null);
					ex.printStackTrace();
				}

			}
			return convertView;
		}
	}

	private class GridViewThread extends Thread {
		@Override
		public void run() {
			// Any exception while reading or appending is reported as message 1; on success the
			// list travels in message 0's obj.
			try {
				MyappDBManager db = new MyappDBManager(MyAppActivity.this);
				List<MyApp> list = db.getMyCollect();

				// Add tile: an empty name and the drawable id stored as a string, which getView
				// parses back with Integer.parseInt.
				MyApp my = new MyApp();
				my.setAppName("");
				my.setAppIconName(R.drawable.myapp_add + "");
				list.add(my);

				// 发送消息：加载成功
				gridViewHandler.obtainMessage(0, list).sendToTarget();
			} catch (Exception e) {
				// 发送消息：加载失败
				gridViewHandler.sendEmptyMessage(1);
			}
		}
	}

	private class GridViewHolder {
		ImageView itemImg;
		TextView itemTxt;
	}

	private class OnGridViewItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (position == dataList.size() - 1) {
				// 点击“添加常用应用”
				Intent intent = new Intent(MyAppActivity.this,
						MyAppAddActivity.class);
				startActivity(intent);
			} else {
				MyApp myapp = dataList.get(position);
				String appName = myapp.getAppName();
				String toActivityName = myapp.getToActivityName();
				// Targets beginning with "http" open in BrowserActivity; anything else must be a
				// fully qualified activity class name, and a lookup or start failure is only
				// printed.
				if (toActivityName.startsWith("http")) {
					sendBrowser(toActivityName, appName);
				} else {
					try {
						System.out.println(toActivityName);
						Class<?> toClass = Class.forName(toActivityName);
						Intent intent = new Intent(MyAppActivity.this, toClass);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void sendBrowser(String url, String title) {
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		// BrowserActivity receives the address under "url" and the tile name under "webName".
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finshMyApp);
		super.onDestroy();
	}

	/**
	 * Any broadcast with action "finsh_myApp" finishes this screen while it is registered, between
	 * onCreate and onDestroy.
	 */
	private BroadcastReceiver finshMyApp = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyAppActivity.this.finish();
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
