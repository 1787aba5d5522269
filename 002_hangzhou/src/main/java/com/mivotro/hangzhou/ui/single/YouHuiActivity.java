/*
 * Loads a list of offers over HTTP and shows it in a ListView, where tapping a row opens
 * YouHuiDatilActivity. onCreate builds the views first, then init shows a progress dialog and
 * starts a daemon worker thread. The worker POSTs the request, parses the reply into HuoDongOfRec
 * objects stored in the shared objList, and then sends message 0. newsHandler processes that
 * message on the main thread: it closes the dialog and either attaches NewsAdapter and a click
 * listener or shows a toast. objList is written by the worker and read by the handler and the
 * adapter.
 */
package com.mivotro.hangzhou.ui.single;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.HuoDongOfRec;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠活动列表
 */
public class YouHuiActivity extends Activity implements View.OnClickListener {

	private ListView redianListView = null;
	private ListView recListView;
	private List<View> viewList = null;
	private Button backBtn;
	private Button homeBtn;
	private TextView appTxt;

	private List<Object> objList = null;// huodong

	private AsyncDownImage asyncDownThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must come first, because the handler later uses recListView and init passes
		// this activity to the dialog.
		initView();
		init();
	}

	// 启动线程加载新闻
	private void init() {
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		NewRecThread newThread = new NewRecThread();
		// As a daemon, the worker does not keep the process alive on its own.
		newThread.setDaemon(true);
		newThread.start();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		// 初始化listview
		viewList = new ArrayList<View>();
		View recommendView = inflater.inflate(R.layout.layout_firstgp_youhui,
				null);
		recListView = (ListView) recommendView.findViewById(R.id.rec1_list);
		backBtn = (Button) recommendView.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTxt = (TextView) recommendView.findViewById(R.id.apptitle_txt);
		appTxt.setText("优惠活动");
		// The processor count is handed to AsyncDownImage as its maxPool argument.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool);
		viewList.add(recommendView);
		setContentView(recommendView);

	}

	public void onClick(View view) {
		if (view == backBtn) {
			finish();
		}

	}

	private class NewRecThread extends Thread {

		@Override
		public void run() {
			String url2 = "http://wap.portal.example/wap2/hw/hznews/news.jsp";

			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("action", "getNewst");
			try {
				// A network or parse failure is caught here, so objList stays null and the handler
				// shows the toast.
				objList = NewParseJsonCommon.parseJson2(
						HttpConBase.getJsonByHttpPost(url2, params2),
						HuoDongOfRec.class);
				System.out.println(objList);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The message is sent whether or not loading succeeded, so the progress dialog is
			// always closed.
			newsHandler.sendEmptyMessage(0);
		}

	}

	// 加载新闻handler 处理发回的新闻列表
	private Handler newsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CustomProgressDialog.stopProgressDialog();

			if (msg.what == 0) {
				// A null or empty result falls through to the toast, and no adapter is attached.
				if (objList != null && objList.size() > 0) {
					recListView.setAdapter(new NewsAdapter(YouHuiActivity.this));
					System.out.println("1");

					recListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The extras carry the raw field values, without the
									// getGBKString conversion that the list rows apply to the
									// title, content and image URL.
									Intent infoIntent = new Intent(
											YouHuiActivity.this,
											YouHuiDatilActivity.class);
									infoIntent.putExtra("time",
											((HuoDongOfRec) objList
													.get(position)).getTime());
									infoIntent.putExtra("title",
											((HuoDongOfRec) objList
													.get(position)).getTitle());
									infoIntent.putExtra("imgUrl",
											((HuoDongOfRec) objList
													.get(position)).getImgUrl());
									infoIntent.putExtra(
											"newcontent",
											((HuoDongOfRec) objList
													.get(position))
													.getNewContent());
									startActivity(infoIntent);
								}
							});
				} else {
					Toast.makeText(YouHuiActivity.this, "没有优惠活动信息!",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	};

	// 新闻listView对应adapter
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Returns 0 while objList is null, so the list stays empty before loading finishes.
			return objList == null ? 0 : objList.size();
		}

		public Object getItem(int position) {
			return objList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// cached in the tag supplies the child views without another findViewById.
			if (convertView == null) {
				System.out.println("2");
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
			HuoDongOfRec huodong = (HuoDongOfRec) objList.get(position);
			holder.titleTxt.setText(CodeString.getGBKString(huodong.getTitle()));
			System.out.println(CodeString.getGBKString(huodong.getTitle()));
			holder.timeTxt.setText(huodong.getTime());
			holder.contentTxt.setText(CodeString.splitAndFilterString(CodeString
					.getGBKString(huodong.getNewContent())));
			System.out.println(CodeString.getGBKString(huodong.getImgUrl()));

			// A picture is loaded only when the converted URL is not blank and is not the text
			// "null" in any letter case; otherwise the default drawable replaces whatever the
			// recycled row showed.
			if (!CodeString.getGBKString(huodong.getImgUrl()).trim().equals("")
					&& !CodeString.getGBKString(huodong.getImgUrl())
							.toLowerCase().equals("null")) {

				// 85 is scaled by screenDensityDpiRadio and truncated; for example, a ratio of 1.5
				// gives 127 px per side. The -1 passed to addRule is RelativeLayout.TRUE.
				RelativeLayout.LayoutParams newsImgParams = new RelativeLayout.LayoutParams(
						(int) (85 * HzHomePageApp.screenDensityDpiRadio),
						(int) (85 * HzHomePageApp.screenDensityDpiRadio));
				newsImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				newsImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				holder.newImg.setLayoutParams(newsImgParams);

				// The converted URL and an img folder under HzHomePageApp.cacheFileDir are passed
				// to loadAsyncDrawable along with the target view.
				asyncDownThread.loadAsyncDrawable(
						CodeString.getGBKString(huodong.getImgUrl()),
						HzHomePageApp.cacheFileDir + "/img", holder.newImg);
			} else {
				holder.newImg.setImageResource(R.drawable.news_default);
			}

			return convertView;
		}

		/**
		 * Caches the four child views of a row so a recycled row can be refilled without looking
		 * them up again.
		 */
		private class NewsHolder {
			TextView titleTxt;
			TextView timeTxt;
			TextView contentTxt;
			AsyncImageView newImg;
		}

	}
}
