/*
 * Shows a list of news items fetched over HTTP POST for one of four categories, chosen by tapping
 * one of four tab layouts. onCreate and each tap set index, show a loading dialog and start a
 * NewRecThread. That thread posts an action picked from index, parses the JSON reply into objList
 * and sends message 0 to newsHandler. The handler stops the dialog, then either binds a
 * NewsAdapter whose rows open BrowserActivity with the item's URL, or clears the list and shows a
 * toast. index and objList are shared between the UI thread and these worker threads.
 */
package com.mivotro.hangzhou.ui.news;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.baseactivity.CustomBaseActivity;
import com.mivotro.hangzhou.entity.NewsOfRec;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.view.AsyncImageView;

import java.util.HashMap;
import java.util.List;

public class NewsMainActivity extends CustomBaseActivity implements
		View.OnClickListener {
	private ListView topListView = null;
	/**
	 * The four category tabs; onClick compares the clicked view with each of them by reference to
	 * choose index.
	 */
	private LinearLayout redian_layout, bendi_layout, minsheng_layout,
			jiankang_layout;

	/**
	 * Items from the latest request, written by the worker thread and read by the handler and
	 * adapter; null after a failed request.
	 */
	private List<Object> objList = null;
	/**
	 * Image loader shared by all rows; getView passes it each item's image URL, target folder and
	 * view.
	 */
	private AsyncDownImage asyncDownThread = null;

	/**
	 * Category key from "1" to "4", read by NewRecThread to choose the request action; the first
	 * load in onCreate uses "1".
	 */
	public String index = "1";

	public static String[] channel = { "n1341", "n1342", "n1343", "n1344",
			"n1345", "n1346", "n1347", "n1348", "n1349" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news_main);
		initHeader("新闻", "新闻");
		initView();
		initData();
	}

	private void initView() {
		topListView = (ListView) findViewById(R.id.listView_1);
		redian_layout = (LinearLayout) findViewById(R.id.redian_layout);
		bendi_layout = (LinearLayout) findViewById(R.id.bendi_layout);
		minsheng_layout = (LinearLayout) findViewById(R.id.minsheng_layout);
		jiankang_layout = (LinearLayout) findViewById(R.id.jiankang_layout);

		redian_layout.setOnClickListener(this);
		bendi_layout.setOnClickListener(this);
		minsheng_layout.setOnClickListener(this);
		jiankang_layout.setOnClickListener(this);

		// The pool is sized to the processor count, for example 4 on a quad-core device.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool);
	}

	/**
	 * Starts the first load with the default index; newsHandler stops the dialog once the thread
	 * reports back.
	 */
	private void initData() {
		CustomProgressDialog.createDialog(NewsMainActivity.this,
				R.string.string_loading);
		NewRecThread newThread = new NewRecThread();
		newThread.setDaemon(true);
		newThread.start();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The branches differ only in the index value, which is set before the thread starts so
		// its run() reads the new category.
		if (v == redian_layout) {
			index = "1";
			CustomProgressDialog.createDialog(NewsMainActivity.this,
					R.string.string_loading);
			NewRecThread newThread = new NewRecThread();
			newThread.setDaemon(true);
			newThread.start();

		} else if (v == bendi_layout) {
			index = "2";
			CustomProgressDialog.createDialog(NewsMainActivity.this,
					R.string.string_loading);
			NewRecThread newThread = new NewRecThread();
			newThread.setDaemon(true);
			newThread.start();

		} else if (v == minsheng_layout) {
			index = "3";
			CustomProgressDialog.createDialog(NewsMainActivity.this,
					R.string.string_loading);
			NewRecThread newThread = new NewRecThread();
			newThread.setDaemon(true);
			newThread.start();

		} else if (v == jiankang_layout) {
			index = "4";
			CustomProgressDialog.createDialog(NewsMainActivity.this,
					R.string.string_loading);
			NewRecThread newThread = new NewRecThread();
			newThread.setDaemon(true);
			newThread.start();

		}
	}

	// 功能：使用post模式向服务器请求数据
	@SuppressWarnings("deprecation")
	private class NewRecThread extends Thread {
		public void run() {
			String url = "http://wap.newsportal.example/appWebServer/hangzhouzhuye/MakeJSON.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			// If index matches none of the four keys, no action parameter is put and the request
			// is sent without one.
			if (index == "1") {
				params.put("action", "getRedianNews");
			} else if (index == "2") {
				params.put("action", "getBendiNews");
			} else if (index == "3") {
				params.put("action", "getMinshengNews");
			} else if (index == "4") {
				params.put("action", "getJiankangNews");
			}
			try {
				// An exception from either the request or the parse leaves objList null, and the
				// handler reports that with a toast.
				objList = ParseJsonCommon.parseJson2(
						HttpConBase.getJsonByHttpPost(url, params),
						NewsOfRec.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				objList = null;
			}
			// Sent on both the success and the failure path, so the loading dialog is stopped
			// either way.
			newsHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Created while the activity is constructed, so its messages run on the UI thread, where
	 * touching the list view is allowed.
	 */
	private Handler newsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				// A null list and an empty list take the same path: the adapter is removed and a
				// toast is shown.
				if (objList != null && objList.size() > 0) {
					// A new adapter is built for each response; it reads objList directly, so
					// later writes to that field show through it.
					topListView.setAdapter(new NewsAdapter(NewsMainActivity.this));
					topListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent infoIntent = new Intent(
											NewsMainActivity.this,
											BrowserActivity.class);
									// position indexes objList directly, in the same order the
									// adapter uses.
									infoIntent.putExtra("url", ((NewsOfRec) objList
											.get(position)).getNewsUrl());
									infoIntent.putExtra("webName", "新闻资讯");
									startActivity(infoIntent);
								}
							});
				} else {
					topListView.setAdapter(null);
					Toast.makeText(NewsMainActivity.this, "没有获取到信息!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public NewsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// at most 15 items are shown
			return objList == null ? 0 : (objList.size() <= 15 ? objList
					.size() : 15);
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the holder cached in the tag of a recycled row. When the item has an image, the
		 * image view gets a square size of 85 times HzHomePageApp.screenDensityDpiRadio, for
		 * example 170 px when the ratio is 2.0.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_rec_item, null);
				holder = new NewsHolder();
				holder.titleTxt = (TextView) convertView
						.findViewById(R.id.news_title_txt);
				holder.timeTxt = (TextView) convertView
						.findViewById(R.id.news_time_txt);
				holder.contentTxt = (TextView) convertView
						.findViewById(R.id.news_content_txt);
				holder.newImg = (AsyncImageView) convertView
						.findViewById(R.id.news_img);
				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}

			NewsOfRec news = (NewsOfRec) objList.get(position);
			holder.titleTxt.setText(CodeString.getGBKString(news.getNewsTitle()));
			holder.timeTxt.setText(news.getNewsTime());
			holder.contentTxt.setText(CodeString.splitAndFilterString(CodeString
					.getGBKString(news.getNewsSummary())));
			// A blank path, or the literal text null in any case, counts as no image and shows the
			// bundled default drawable.
			if (news.getImgPath().trim().equals("")
					|| news.getImgPath().trim().toLowerCase().equals("null")) {
				holder.newImg.setImageResource(R.drawable.news_default);
			} else {
				RelativeLayout.LayoutParams newsImgParams = new RelativeLayout.LayoutParams(
						(int) (85 * HzHomePageApp.screenDensityDpiRadio),
						(int) (85 * HzHomePageApp.screenDensityDpiRadio));
				newsImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				newsImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				holder.newImg.setLayoutParams(newsImgParams);
				// Images are cached under the img subfolder of HzHomePageApp.cacheFileDir.
				asyncDownThread.loadAsyncDrawable(news.getImgPath(),
						HzHomePageApp.cacheFileDir + "/img", holder.newImg);
			}
			return convertView;
		}

		/**
		 * Holds one row's child views so a recycled row skips the findViewById lookups.
		 */
		private class NewsHolder {
			TextView titleTxt;
			TextView timeTxt;
			TextView contentTxt;
			AsyncImageView newImg;
		}
	}
}
