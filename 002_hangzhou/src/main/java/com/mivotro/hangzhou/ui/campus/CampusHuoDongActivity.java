/*
 * Shows the list of hot campus activities fetched from the campus server and opens a tapped entry
 * in BrowserActivity. initView finds the widgets and starts LibraryInfoThread, which posts the
 * getHuoDong action with the session string from the launching intent, parses the reply into
 * NameValueBean items and signals libraryHandler. That handler runs on the main thread: it closes
 * the loading dialog, copies the items into objList for NewsAdapter and installs a click listener.
 * The listener sends the tapped bean's value as the page address and its name as the page title.
 */
package com.mivotro.hangzhou.ui.campus;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门活动
 *
 */
public class CampusHuoDongActivity extends Activity implements View.OnClickListener {
	private Button backBtn = null;
	private ListView newsListView = null;
	private TextView appTitle;
	/**
	 * Rows shown by NewsAdapter, null until the first non-empty load copies tempList into a new
	 * ArrayList.
	 */
	private List<Object> objList = null;
	/**
	 * Filled by the worker thread and read by libraryHandler; reset to null before each request.
	 */
	private List<Object> tempList;
	private NewsAdapter adapter = null;
	/**
	 * Taken from the cookieStr intent extra and sent with the list request; null if the extra is
	 * missing.
	 */
	private String cookieStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_library_info);
		cookieStr = getIntent().getStringExtra("cookieStr");
		initView();
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/*初始化控件*/
	private void initView() {
		newsListView = (ListView) findViewById(R.id.loan_listView);
		appTitle = (TextView) findViewById(R.id.apptitle_txt);
		appTitle.setText("热门活动");
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		startThread(0);
	}

	/**
	 * 启动新的线程
	 * @param _index
	 */
	private void startThread(int _index) {
		// The dialog opens here and is closed by libraryHandler on code 0.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		LibraryInfoThread LoanThread = new LibraryInfoThread(0);
		LoanThread.setDaemon(true);
		LoanThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	/**
	 * 加载热门活动列表
	 */
	private class LibraryInfoThread extends Thread {
		private int indexType = 0;

		public LibraryInfoThread(int type) {
			indexType = type;
		}

		public void run() {
			String websiteUrl = "http://wap.campus-portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("action", "getHuoDong");
			hashMap.put("cookieStr", cookieStr);
			
			try {
				// Cleared first so that a failed request leaves null here, which the handler
				// reports as an empty result.
				tempList = null;
				String commInfoStr = HttpConBase.getJsonByHttpPost(
						websiteUrl, hashMap);
				tempList = ParseJsonCommon.parseJson(commInfoStr, NameValueBean.class);
			} catch (Exception e) {
				libraryHandler.sendEmptyMessage(-1);
			}
			// indexType is always 0 here, the code libraryHandler treats as a finished load.
			libraryHandler.sendEmptyMessage(indexType);
		}
	};

	/**
	 * 处理列表加载结果
	 */
	private Handler libraryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 rebuilds the list only when tempList holds at least one item; otherwise the
			// empty-result toast appears.
			if (msg.what == 0) {
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					adapter = new NewsAdapter(CampusHuoDongActivity.this);
					newsListView.setAdapter(adapter);
					newsListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									String titleUrl = ((NameValueBean) objList
											.get(position)).getValue();
									String titleName = ((NameValueBean) objList
											.get(position)).getName();
									// Both strings go through CodeString.getGBKString before they
									// are passed on, so the browser receives the converted address
									// and title.
									titleName = CodeString.getGBKString(titleName);
									titleUrl = CodeString.getGBKString(titleUrl);
									sendBrowser(titleUrl, titleName);
								}
							});
				} else {
					Toast.makeText(CampusHuoDongActivity.this,
							"您查询的内容为空!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == -1) {
				Toast.makeText(CampusHuoDongActivity.this, "您查询的内容为空!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**转到指定网页
	 * @param url
	 * @param name
	 */
	private void sendBrowser(String url, String name) {
		// The address travels under the url extra and the title under webName.
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", name);
		startActivity(infoIntent);
	}

	/**
	 * 信息列表适配器
	 *
	 */
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Zero rows while objList is still null.
			return objList == null ? 0 : objList.size();
		}

		public Object getItem(int position) {
			return objList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is inflated anew from the list-item layout, and any recycled view is
			// ignored.
			convertView = null;
			convertView = getLayoutInflater().inflate(
					R.layout.layout_lottery_news_list_item, null);
			TextView t = (TextView) convertView.findViewById(R.id.lottery_news_title);
			String title = ((NameValueBean) objList.get(position)).getName().trim();
			title = CodeString.getGBKString(title);
			t.setText(title);
			return convertView;
		}
	};
}
