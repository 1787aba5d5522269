/*
 * Home screen that shows an auto-advancing image gallery with four indicator dots, four shortcut
 * tiles and a grid of recommended coupons loaded in the background. A java.util.Timer runs
 * ImageTimerTask every 2.5 s. The task blocks while its timeCondition is false, and otherwise
 * posts the next gallery position to autoGalleryHandler on the UI thread. onPause clears
 * timeCondition, and onResume clears timeFlag so that a helper thread, polling every 1.5 s, wakes
 * the task again. MorePreferenceThread fills preListTemp and signals handler, which copies the
 * data into preList and binds PreListAdapter to the grid.
 */
package com.mivotro.huilife.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.huilife.common.ImageAdapter;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.huilife.utils.AsyncDownImage;
import com.mivotro.huilife.utils.BaseActivityConnection;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.hangzhou.view.MivoTroGridView;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.huilife.view.GuideGallery;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页面
 * 
 * @使用的主布局
 *      R.layout.layout_tab_index
 */
public class TabIndexActivity extends CustomBaseActivity implements View.OnClickListener {

	/**
	 * Number of coupons requested per page in the MorePreferenceThread query.
	 */
	private static final int pageSize = 6;

	private String url = "http://promo.example/wap2/hw/ydhuod/index.jsp";

	/** 轮换图片的重要包含参数. */
	private LinearLayout itemViewGroup = null;
	private ImageView imageView = null;
	private MivoTroGridView preGridView = null;
	private AsyncDownImage asyncDownThread = null;
	/**
	 * Index of the indicator dot that is currently highlighted; only changePointView moves it.
	 */
	private int positon = 0;

	private Thread timeThread = null;
	private Button bt_more1;
	public GuideGallery images_ga;
	private LinearLayout vipLayout;
	private LinearLayout commonLayout;
	private LinearLayout onlineLayout;
	private LinearLayout jifenLayout;
	private PreListAdapter preVipListAdapter;
	/**
	 * Cleared by onResume; while it is false, the helper thread in onCreate wakes the paused timer
	 * task on its next pass.
	 */
	public boolean timeFlag = true;
	private boolean isExit = false;
	/**
	 * Besides being scheduled, this object is the monitor that onCreate's helper thread and
	 * onDestroy lock to wake the task.
	 */
	public ImageTimerTask timeTaks = null;
	int gallerypisition = 0;

	Intent intent;
	Uri uri;

	public List<String> urls;

	// 定时 设置imagegallery滚动
	final Handler autoGalleryHandler = new Handler() {
		// Runs on the thread that created the activity, so the timer thread never touches the
		// gallery directly; what 1 carries the target position under "pos".
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};

	/**
	 * One background thread runs every scheduled ImageTimerTask.
	 */
	Timer autoGallery = new Timer();

	// 获取推荐 优惠卷的列表的 临时 list集合.
	private List<Preference> preListTemp = null;
	/**
	 * Replaced only by a fresh copy of a non-empty fetch, so an empty or null fetch keeps the
	 * previous list.
	 */
	private List<Preference> preList = null;

	/** 优惠活动的首次加载标志. */
	private boolean isFirst = true;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses any progress dialog before the result is handled.
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				if (preListTemp != null && preListTemp.size() > 0) {
					preList = new ArrayList<Preference>();
					preList.addAll(preListTemp);
				}

				// A null or empty list here means nothing was ever loaded, so the grid is left as
				// it is and only a toast is shown.
				if (preList == null || preList.size() == 0) {
					Toast.makeText(TabIndexActivity.this,
							R.string.string_favorable_toast_noContent,
							Toast.LENGTH_LONG).show();
					return;
				} else {
					// Creating the adapter here also replaces the grid click listener set in
					// initMainView. From then on, clicks read the coupon id from preList instead
					// of HzHomePageApp.indexImgsList.
					if (isFirst) {
						preVipListAdapter = new PreListAdapter(TabIndexActivity.this);
						preGridView.setAdapter(preVipListAdapter);
						preGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent couponIntent = new Intent(
										TabIndexActivity.this,
										CouponActivity.class);

								// The grid position indexes preList because the adapter is backed
								// by the same list.
								couponIntent.putExtra("coupon_id",
										preList.get(arg2).getP_id());
								startActivity(couponIntent);

							}
						});

					} else {
						preVipListAdapter.notifyDataSetChanged();
					}
				}

			}

		}

	};

	private int pageNum = 1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_tab_index);
		// 初始化View
		initMainView();
		// 初始化gallery图片
		init();
		// 定时切换gallery图片
		timeTaks = new ImageTimerTask();
		// First run after 2500 ms, then every 2500 ms at a fixed rate.
		autoGallery.scheduleAtFixedRate(timeTaks, 2500, 2500);// 延时循环

		// 周期性唤醒被暂停的定时任务
		timeThread = new Thread() {
			public void run() {

				// onDestroy sets isExit, ending the loop after its current sleep.
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Locking timeTaks is required before calling notifyAll on it; without the
					// lock Java throws IllegalMonitorStateException.
					synchronized (timeTaks) {
						if (timeFlag == false) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					// Reset so the task is not woken again until onResume clears the flag once
					// more.
					timeFlag = true;
				}
			};
		};
		timeThread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init() {
		images_ga = (GuideGallery) findViewById(R.id.index_top_gallery);
		images_ga.setImageActivity(this);

		ImageAdapter imageAdapter = new ImageAdapter(this);
		images_ga.setAdapter(imageAdapter);

		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.itemViewGroup1);
		LinearLayout.LayoutParams params = null;
		ImageView pointView = null;
		// Four dots are created, with the first one selected, matching positon starting at 0 and
		// the four-way choice in the click handler.
		for (int i = 0; i < 4; i++) {
			pointView = new ImageView(this);
			// LayoutParams sizes are in pixels: an 11 by 11 dot with a 5 px gap on its right.
			params = new LinearLayout.LayoutParams(11, 11);
			params.setMargins(0, 0, 5, 0);
			pointView.setLayoutParams(params);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.selectedflag);
			} else {
				pointView.setBackgroundResource(R.drawable.unselectedflag);
			}
			pointLinear.addView(pointView);
		}

		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				//指向的activity
				if (arg2 % 4 == 0) {
					intent.setClass(TabIndexActivity.this, ScoreTicketIndexActivity.class);
				} else if (1 == arg2 % 4) {
					intent.setClass(TabIndexActivity.this, FavorableVipActivity.class);
				} else if (2 == arg2 % 4) {
					intent.setClass(TabIndexActivity.this, FavorableCommonActivity.class);
				}  else {
					intent = new Intent(TabIndexActivity.this, BrowserActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("webName", "最后机“惠”");
				}
				startActivity(intent);
			}
		});
	}

	// ////////////////////自动滚动/////////////////////////////
	public void changePointView(int cur) {
		// Moves the highlight from dot positon to dot cur only if both children exist; with four
		// dots, cur 4 finds no child and nothing changes.
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.itemViewGroup1);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView poImageView = (ImageView) view;
			ImageView curPoView = (ImageView) curView;
			poImageView.setBackgroundResource(R.drawable.unselectedflag);
			curPoView.setBackgroundResource(R.drawable.selectedflag);
			positon = cur;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the helper thread release the task paused by onPause within about 1.5 s.
		timeFlag = false;
	}

	@Override
	protected void onDestroy() {
		// 结束唤醒线程和轮播定时器
		isExit = true;
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The next timer run will block in wait until the helper thread or onDestroy sets the
		// condition and notifies.
		timeTaks.timeCondition = false;
	}

	/**
	 * 初始化首页的五个步钮，主界面
	 */
	private void initMainView() {
		vipLayout = (LinearLayout) this.findViewById(R.id.vip_layout);
		commonLayout = (LinearLayout) this.findViewById(R.id.common_layout);
		
		onlineLayout = (LinearLayout) this.findViewById(R.id.online_layout);
		jifenLayout = (LinearLayout) this.findViewById(R.id.jifen_layout);
		vipLayout.setOnClickListener(this);
		commonLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
		jifenLayout.setOnClickListener(this);

		// 图片下载使用的线程池。
		int maxPoolSize = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPoolSize, true);

		// 跳转到优惠活动的首页
		bt_more1 = (Button) this.findViewById(R.id.bt_moreButton1);

		bt_more1.setOnClickListener(this);

		preGridView = (MivoTroGridView) this.findViewById(R.id.gv_index_more1);

		// Initial listener: it takes the coupon id from HzHomePageApp.indexImgsList by cutting
		// each entry at its first dot, so "123.jpg" gives "123". handler replaces this listener
		// once coupons load.
		preGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent couponIntent = new Intent(TabIndexActivity.this, CouponActivity.class);
				String imgStr = HzHomePageApp.indexImgsList.get(arg2);
				couponIntent.putExtra("coupon_id", imgStr.substring(0, imgStr.indexOf(".")));
				startActivity(couponIntent);
			}
		});
		// Fetches coupons off the UI thread; the result arrives through handler.
		new MorePreferenceThread().start();
	}

	public void onClick(View v) {
		if (v == bt_more1) {
			Intent intent = new Intent(this, FavorableVipActivity.class);
			this.startActivity(intent);
		} else if (v == vipLayout) {
			Intent intent = new Intent(this, FavorableVipActivity.class);
			this.startActivity(intent);
		} else if (v == commonLayout) {
			Intent intent = new Intent(this, FavorableCommonActivity.class);
			this.startActivity(intent);
		} else if (v == onlineLayout) {
			Intent intent = new Intent(this, FavorableOnLineActivity.class);
			this.startActivity(intent);
		} else if (v == jifenLayout) {
			Intent intent = new Intent(this, JiFenActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseActivityConnection.showCancelDialog(this);
		}
		return false;

	}

	/**
	 * 自定义定时器
	 * 
	 */
	public class ImageTimerTask extends java.util.TimerTask {

		/**
		 * volatile because onPause writes it on the UI thread without holding the task's lock.
		 */
		public volatile boolean timeCondition = true;

		public void run() {

			synchronized (this) {
				// The loop re-checks the condition after each wake-up, so a notify sent while the
				// condition is still false puts the task back into waiting.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt flag so the next wait does not throw at once.
						Thread.interrupted();
					}
				}
			}

			try {
				// 使用handle传递消息，告诉ui线程更改 Gallery 当前页面
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;

				autoGalleryHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class PreListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public PreListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// Assumes preList is non-null, which holds because the adapter is created only after
			// preList has items.
			return preList.size();
		}

		@Override
		public Object getItem(int position) {

			return preList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PreHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_gridview_item1, null);
				holder = new PreHolder();
				holder.preImageView = (AsyncImageView) convertView
						.findViewById(R.id.iv_grid_item);

				convertView.setTag(holder);

			} else {
				holder = (PreHolder) convertView.getTag();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int) (HzHomePageApp.dpiRad * 90));
			// Overrides the height set just above; with a screenDensityDpiRadio of 1.5 the image
			// is 165 px tall, and its width fills the parent.
			params.height = (int) (110 * HzHomePageApp.screenDensityDpiRadio);
			holder.preImageView.setLayoutParams(params);
			holder.preImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Downloads through the shared thread pool, caching under the app cache directory's
			// img folder, and draws into the recycled view.
			asyncDownThread.loadDrawable(preList.get(position).getP_image(),
					HzHomePageApp.cacheFileDir + "/img", holder.preImageView);
			return convertView;
		}
	}

	private class PreHolder {
		AsyncImageView preImageView;
	}

	/**
	 * 获取优惠活动首页的更多优惠活动
	 * 
	 */
	private class MorePreferenceThread extends Thread {

		@Override
		public void run() {
			// Blank filters are appended as empty parameters, so the query ends in
			// "&pageNum=1&pageSize=6&zhekouType=1" on the first page.
			StringBuilder url = new StringBuilder(getResources().getString(
					R.string.url_string_favorablesearch));
			url.append("&keyword=");
			url.append("&area=");
			url.append("&shangQuan=");
			url.append("&type=");
			url.append("&pageNum=" + pageNum);
			url.append("&pageSize=" + pageSize);
			url.append("&zhekouType=1");
			// Cleared first, so if the parser returns null the handler keeps the old preList.
			preListTemp = null;
			preListTemp = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet(url.toString()));

			// Sent whether or not the fetch produced data; handler decides between the toast and
			// the grid.
			handler.sendEmptyMessage(0);
		}
	}

}
