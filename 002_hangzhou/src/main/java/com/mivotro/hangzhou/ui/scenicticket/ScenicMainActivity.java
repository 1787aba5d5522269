/*
 * Hosts a four-page swipe screen for scenic spots and tickets: a picture gallery with a list of
 * popular spots, a paged ticket list, a city grid with a paged per-city spot list, and a help
 * page. Each page is built once and appended to viewList in that order, so pager positions 0 to 3
 * match the four tab buttons and the sliding marker image. Each network request runs on its own
 * Thread that posts to scenicBaseUrl and sends a Message to a matching Handler on the main thread,
 * which updates the list fields and adapters. Page counters are incremented before each request
 * and read back by the handlers to tell a first load from a 'more' load.
 */
package com.mivotro.hangzhou.ui.scenicticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.baseactivity.CustomBaseActivity;
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.entity.scenicticket.Scenic;
import com.mivotro.hangzhou.entity.scenicticket.Ticket;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.utils.scenicticket.ImageAdapter;
import com.mivotro.hangzhou.weiget.GalleryFlow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 景区主菜单类
 */

public class ScenicMainActivity extends CustomBaseActivity implements View.OnClickListener {
	// 景区文化购票分块菜单模块
	private final int moduleNum = 4;
	/**
	 * Activity inflater, kept so each page in initViewPager can be inflated from it.
	 */
	private LayoutInflater inflater;
	private View mainView; // 整体视图
	private Button hotScenicBtn, hotTicketBtn, hotCityBtn, useHelpBtn; // 热门景区，热门门票，分地区，使用帮助按钮
	private ViewPager scenicViewPager;
	/**
	 * Tab marker image; it is one quarter of the screen wide and slides under the selected tab.
	 */
	private ImageView markImg = null;
	/**
	 * Pager pages in position order: spots, tickets, cities, help. ViewPagerAdapter serves views
	 * straight from this list.
	 */
	private List<View> viewList;
	// 请求url地址
	public static String scenicBaseUrl = "http://wap.example/appWebServer/hangzhouzhuye/ticket.jsp";
	// 热门景区视图相关组件
	private GalleryFlow hotScenicGallery;
	private TextView hotScenicNameTxt;
	private ListView hotScenicListView;
	private View hotScenicMoreView = null;
	private Button hotScenicMoreBtn = null;
	/**
	 * hotScenicCountList is the list read from the 'scenic_list' extra and grows as more pages
	 * load; hotScenicList holds at most five spots picked from it at random for the gallery.
	 */
	private List<Scenic> hotScenicList, hotScenicCountList;
	/**
	 * hotScenicCurrentIndex is the gallery position whose name is shown; it starts at 1, the
	 * second picture, and drops to 0 when the gallery has at most one item.
	 * hotScenicListPageNumber is the last page fetched, so the first 'more' click asks for page 2.
	 */
	private int hotScenicCurrentIndex = 1, hotScenicListPageNumber = 1;
	private ImageAdapter adapter = null;
	private HotScenicListAdapter hotScenicListAdapter;
	// 热门门票视图相关组件
	private ListView hotTicketListView;
	private View hotTicketMoreView = null;
	private Button hotTicketMoreBtn = null;
	/**
	 * Starts at 0 and is pre-incremented before every request, so the first fetch, made when the
	 * tickets page is first selected, is page 1, which the handler treats as the first load.
	 */
	private int hotTicketListPageNumber = 0;
	/**
	 * Holds Ticket objects; row binding and item clicks cast entries back to Ticket.
	 */
	private List<Object> hotTicketList = new ArrayList<Object>();
	private HotTicketListAdapter hotTicketListAdapter;
	// 分地区视图相关组件
	private GridView hotCityGridView;
	private ListView hotCityListView;
	private View hotCityMoreView = null;
	private Button hotCityMoreBtn = null;
	/**
	 * Last city-list page requested; reset to 0 and pre-incremented to 1 whenever a city is picked
	 * in the grid.
	 */
	private int hotCityListPageNumber = 1;
	/**
	 * City sent by the city list's 'more' button; replaced by the value of the city picked in the
	 * grid.
	 */
	private String hotCityCurrentCityName = "杭州市";
	/**
	 * Tracks whether hotCityMoreView is attached as the list footer, so it is added back only once
	 * after being removed. True at start because initCity attaches it.
	 */
	private boolean HotCityHasFootView = true;
	private List<Scenic> hotCityList;
	/**
	 * Filled by hotCityGridHandler; HotCityGridAdapter counts it and grid clicks read a city value
	 * from it.
	 */
	private List<NameValueBean> cityList;
	private HotCityListAdapter hotCityListAdapter;
	// moveBg的相关参数
	private int startLeft = 0;

	// 异步下载景点列表图片
	private AsyncDownImage asyncDownThread = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMain();
		initHeader(getResources().getString(R.string.string_scenic_appTitle),
				getResources().getString(R.string.string_scenic_appTitle));
	}

	// 初始化界面
	private void initMain() {
		inflater = getLayoutInflater();
		// Inflated without a parent; initButton and initViewPager look up their children in it
		// before it becomes the content view.
		mainView = inflater.inflate(R.layout.layout_scenic_main, null);
		// 初始化按钮
		initButton();
		initViewPager();
		setContentView(mainView);
	}

	// 初始化左右滑动组件
	private void initViewPager() {
		// Each init method below appends its page to viewList, so the call order fixes the pager
		// positions.
		viewList = new ArrayList<View>();
		// 初始化景区信息
		View hotScenicView = inflater.inflate(R.layout.layout_scenic_hotscenic, null);
		initScenic(hotScenicView);
		// 初始化门票信息
		View hotTicketView = inflater.inflate(R.layout.layout_scenic_hotticket, null);
		initTicket(hotTicketView);
		// 初始化分地区买票信息
		View hotCityView = inflater.inflate(R.layout.layout_scenic_hotcity, null);
		initCity(hotCityView);
		// 使用帮助信息
		View useHelpView = inflater.inflate(R.layout.layout_scenic_usehelp, null);
		initHelp(useHelpView);
		// 用背景图片来当标签
		markImg = (ImageView) mainView.findViewById(R.id.secnic_mark_img);
		// 设置背景图标的宽高
		markImg.setLayoutParams(new FrameLayout.LayoutParams(HzHomePageApp.screenWidth / moduleNum, FrameLayout.LayoutParams.MATCH_PARENT));
		scenicViewPager = (ViewPager) mainView.findViewById(R.id.secnic_Viewpager);
		// 设置要显示的视图适配器
		scenicViewPager.setAdapter(new ViewPagerAdapter());
		// 初始到分地区信息
		scenicViewPager.setCurrentItem(2);
		// Places the marker under tab 2 to match the starting page; on a 480 px wide screen each
		// tab is 120 px, so MoveBg gets 0 as the start and 240 as the target.
		MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / moduleNum * 2, 0, 0, 50);
		// startLeft keeps the marker's current offset so the next animation starts where this one
		// ended.
		startLeft = HzHomePageApp.screenWidth / moduleNum * 2;
		// A page is selected by swiping or by a tab button in onClick; either way the marker moves
		// to that tab and a page's data loads on its first visit only.
		scenicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Per-page flags so a first load happens once; the flag for page 2 starts true because
			// initCity already started HotCityGridThread.
			private boolean first = false; // 判断是否调用过该方法
			private boolean second = false;
			private boolean third = true; // 初始即显示分地区，已加载过
			private boolean fourth = false;

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) { // 热门景区
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if (position == 1) { // 热门门票
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / moduleNum, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / moduleNum;
					// The ticket list is fetched on its first visit; later pages come from its
					// 'more' button. Pre-incrementing from 0 gives page 1, which makes the handler
					// create the adapter and close this dialog.
					if (!second) {
						second = true;
						CustomProgressDialog.createDialog(ScenicMainActivity.this, R.string.string_loading);
						new HotTicketListThread(++hotTicketListPageNumber).start();
					}
				} else if (position == 2) { // 分地区门票
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / moduleNum * 2, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / moduleNum * 2;
					// 判断是否调用过该方法
					if (!third) {
						third = true;
						new HotCityGridThread().start();
					}
				} else if (position == 3) { // 使用帮助
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / moduleNum * 3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / moduleNum * 3;
				}
			}
		});
	}

	// 初始化使用帮助信息
	private void initHelp(View useHelpView) {
		// Help is a bundled HTML asset shown in a WebView with JavaScript turned on.
		String flieName = "file:///android_asset/html/scenicTicket/help.html";
		WebView webView = (WebView) useHelpView.findViewById(R.id.web_view);
		// 设置网页支持JavaScript脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(flieName);
		viewList.add(useHelpView);
	}

	// 初始到分地区列表信息
	private void initCity(View hotCityView) {
		hotCityGridView = (GridView) hotCityView.findViewById(R.id.hotCity_grid);
		hotCityListView = (ListView) hotCityView.findViewById(R.id.listView_1);
		// 列表尾部的'查看更多'
		hotCityMoreView = getLayoutInflater().inflate(R.layout.list_more, null);
		hotCityMoreBtn = (Button) hotCityMoreView.findViewById(R.id.list_more_btn);
		hotCityMoreBtn.setText(R.string.string_select_more);
		hotCityMoreBtn.setOnClickListener(this);
		// ListView头部View
		hotCityListView.addHeaderView(getLayoutInflater().inflate(R.layout.driver_img, null));
		// The footer is attached here, which is why HotCityHasFootView starts true.
		hotCityListView.addFooterView(hotCityMoreView);
		viewList.add(hotCityView);
		// The city grid is requested at once because this page is the one shown first.
		new HotCityGridThread().start();
		int maxPool = Runtime.getRuntime().availableProcessors(); // 获取当前系统的CPU
		// 数目
		asyncDownThread = new AsyncDownImage(maxPool); // 根据有多少条处理器来设置线程池的大小
		// hotCityList is a copy of the "scenic_list" extra, so a first city page clears and
		// refills it without touching hotScenicCountList.
		List<Scenic> extraScenicList = (List<Scenic>) getIntent().getSerializableExtra("scenic_list");
		// A missing extra leaves an empty list, so HotCityListAdapter starts with zero rows.
		hotCityList = extraScenicList == null ? new ArrayList<Scenic>() : new ArrayList<Scenic>(extraScenicList);
		hotCityListAdapter = new HotCityListAdapter(this);
		hotCityListView.setAdapter(hotCityListAdapter);
	}

	// 初始到门票列表信息
	private void initTicket(View hotTicketView) {
		hotTicketListView = (ListView) hotTicketView.findViewById(R.id.listView_1);
		// 列表尾部的'查看更多'
		hotTicketMoreView = getLayoutInflater().inflate(R.layout.list_more, null);
		hotTicketMoreBtn = (Button) hotTicketMoreView.findViewById(R.id.list_more_btn);
		hotTicketMoreBtn.setText(R.string.string_select_more);
		hotTicketMoreBtn.setOnClickListener(this);
		hotTicketListView.addFooterView(hotTicketMoreView);
		viewList.add(hotTicketView);
		hotTicketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// 跳转到门票预定页面
					Intent payInfoIntent = new Intent(ScenicMainActivity.this,FillPayInfoActivity.class);
					// Position is used unshifted because this list has no header view; only the
					// ticket's buy URL is passed on.
					payInfoIntent.putExtra("ticketBuyUrl", ((Ticket)hotTicketList.get(position)).getTicketBuyUrl());
					startActivity(payInfoIntent);
				}
			});
	}

	// 初始化热门景点信息
	private void initScenic(View hotScenicView) {
		hotScenicGallery = (GalleryFlow) hotScenicView.findViewById(R.id.index_gallery);
		hotScenicNameTxt = (TextView) hotScenicView.findViewById(R.id.hotScenic_viewSpotName_txt);
		hotScenicListView = (ListView) hotScenicView.findViewById(R.id.listView_1);
		// 列表尾部的'查看更多'
		hotScenicMoreView = getLayoutInflater().inflate(R.layout.list_more, null);
		hotScenicMoreBtn = (Button) hotScenicMoreView.findViewById(R.id.list_more_btn);
		hotScenicMoreBtn.setText(R.string.string_select_more);
		hotScenicMoreBtn.setOnClickListener(this);
		// ListView头部View
		hotScenicListView.addHeaderView(getLayoutInflater().inflate(R.layout.driver_img, null));
		// 列表尾部按钮
		hotScenicListView.addFooterView(hotScenicMoreView);
		// The same list is shown by HotScenicListAdapter and extended by hotScenicListHandler when
		// more pages arrive.
		hotScenicCountList = (List<Scenic>) getIntent().getSerializableExtra("scenic_list");
		hotScenicList = new ArrayList<Scenic>();
		if (hotScenicCountList != null && hotScenicCountList.size() > 0) {
			// 最多随机选取5个不重复的景点
			int[] randoms = getRandomInteger(hotScenicCountList.size(), Math.min(hotScenicCountList.size(), 5));
			for (int i = 0; i < randoms.length; i++) {
				hotScenicList.add(hotScenicCountList.get(randoms[i]));
			}
		}
		// Gallery URLs are built in hotScenicList order, so gallery positions match hotScenicList
		// indexes.
		List<String> urlList = new ArrayList<String>();
		for (int i = 0; i < hotScenicList.size(); i++) {
			urlList.add(CodeString.getGBKString(hotScenicList.get(i)
					.getViewSpotImgUrl()));
		}
		// 创建景点图集的适配器
		adapter = new ImageAdapter(this, urlList);
		// 展开一个进度窗口
		CustomProgressDialog.createDialog(this, R.string.string_scenic_imgLoading);
		// Reflected images are built off the main thread; hotScenichandler then attaches the
		// adapter and closes the progress dialog opened just above.
		LoadGalleryThread loadGalleryThread = new LoadGalleryThread();
		// As a daemon thread it does not keep the process alive by itself.
		loadGalleryThread.setDaemon(true);
		loadGalleryThread.start();
		// The list adapter and click listener are set only when the extra has spots; otherwise the
		// list stays without an adapter.
		if (hotScenicCountList != null && hotScenicCountList.size() > 0) {
			hotScenicListAdapter = new HotScenicListAdapter(this);
			hotScenicListView.setAdapter(hotScenicListAdapter);
			hotScenicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the header image, so it is ignored and the rest shift by one;
					// for example position 3 opens hotScenicCountList.get(2).
					if (position < 1) {
						return;
					}
					// 跳转到具体景点页面（减去头部View）
					Intent scenicIntent = new Intent(ScenicMainActivity.this,ScenicActivity.class);
					scenicIntent.putExtra("scenic_info", (Serializable) hotScenicCountList.get(position - 1));
					startActivity(scenicIntent);
				}
			});
		}
		// initViewPager calls initScenic first, so this page is the first one added and takes
		// pager position 0.
		viewList.add(hotScenicView);
	}

	// 产生count个0到indexSum之间不重复的随机数
	private int[] getRandomInteger(int indexSum, int count) {
		int[] randoms = new int[count];
		Random random = new Random();
		for (int i = 0; i < randoms.length; i++) {
			int temp = random.nextInt(indexSum);
			boolean isRepeat = false;
			for (int j = 0; j < i; j++) {
				if (randoms[j] == temp) {
					isRepeat = true;
					break;
				}
			}
			if (isRepeat) {
				// Stepping i back makes the loop redo this slot with a fresh draw.
				i--;
			} else {
				randoms[i] = temp;
			}
		}
		return randoms;
	}

	// 初始化分块按钮
	private void initButton() {
		// Tab buttons are looked up in mainView, so initMain calls this before setContentView;
		// onClick serves both the tabs and the 'more' buttons.
		hotScenicBtn = (Button) mainView.findViewById(R.id.hotScenic_btn);
		hotTicketBtn = (Button) mainView.findViewById(R.id.hotTicket_btn);
		hotCityBtn = (Button) mainView.findViewById(R.id.hotCity_btn);
		useHelpBtn = (Button) mainView.findViewById(R.id.useHelp_btn);
		hotScenicBtn.setOnClickListener(this);
		hotTicketBtn.setOnClickListener(this);
		hotCityBtn.setOnClickListener(this);
		useHelpBtn.setOnClickListener(this);
	}

	/**
	 * Buttons are told apart by identity. A tab only changes the pager page and lets the page
	 * listener do the loading; a 'more' button pre-increments its page counter, starts the fetch
	 * and shows the loading label until its handler sets it back.
	 */
	public void onClick(View v) {
		if (v == hotScenicBtn) {
			// 热门景区
			scenicViewPager.setCurrentItem(0);
		} else if (v == hotTicketBtn) {
			// 热门门票
			scenicViewPager.setCurrentItem(1);
		} else if (v == hotCityBtn) {
			// 分地区买票
			scenicViewPager.setCurrentItem(2);
		} else if (v == useHelpBtn) {
			// 使用帮助
			scenicViewPager.setCurrentItem(3);
		} else if (v == hotScenicMoreBtn) {
			// 热门景区的查看更多
			new HotScenicsThread("杭州市", ++hotScenicListPageNumber).start();
			// The popular-spot list always asks for pages of 杭州市, whatever city the grid has
			// picked.
			hotScenicMoreBtn.setText(R.string.string_select_moreing);
		} else if (v == hotCityMoreBtn) {
			// Uses the city last picked in the grid, or 杭州市 before any pick.
			new HotCityListThread(hotCityCurrentCityName,
					++hotCityListPageNumber).start();
			hotCityMoreBtn.setText(R.string.string_select_moreing);
		} else if (v == hotTicketMoreBtn) {
			new HotTicketListThread(++hotTicketListPageNumber).start();
			hotTicketMoreBtn.setText(R.string.string_select_moreing);
		}
	}

	// 异步加载景点展示图集
	private class LoadGalleryThread extends Thread {
		@Override
		public void run() {
			adapter.createReflectedImages();
			// The handler was created with the activity on the main thread, so the gallery setup
			// it triggers runs there.
			hotScenichandler.sendEmptyMessage(0);
		}
	}

	// 图集加载完成后显示热门景区信息
	private Handler hotScenichandler = new Handler() {

		// Builds the gallery once the images are ready: overlapping items through spacing -120,
		// start selection, name label and listeners, then closes the progress dialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				hotScenicGallery.setFadingEdgeLength(0);
				hotScenicGallery.setSpacing(-120);
				hotScenicGallery.setAdapter(adapter);
				// With zero or one picture index 1 would be out of range, so it falls back to 0.
				if (hotScenicList.size() <= 1) {
					hotScenicCurrentIndex = 0;
				}
				hotScenicGallery.setSelection(hotScenicCurrentIndex);
				// Skipped when no spot was picked, so an empty extra leaves the label unchanged.
				if (!hotScenicList.isEmpty()) {
					hotScenicNameTxt.setText(CodeString
							.getGBKString(hotScenicList.get(hotScenicCurrentIndex).getViewSpotName()));
				}
				hotScenicGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
								// Keeps hotScenicCurrentIndex in step with the centred item so the
								// label shows that spot's name.
								hotScenicCurrentIndex = position;
								hotScenicNameTxt.setText(CodeString
										.getGBKString(hotScenicList.get(hotScenicCurrentIndex).getViewSpotName()));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								hotScenicCurrentIndex = 0;
								hotScenicNameTxt.setText(CodeString
										.getGBKString(hotScenicList.get(hotScenicCurrentIndex).getViewSpotName()));
							}
						});
				hotScenicGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								hotScenicNameTxt
										.setText(CodeString
												.getGBKString(hotScenicList
														.get(hotScenicCurrentIndex)
														.getViewSpotName()));
								// The clicked position becomes the current index, and that spot
								// from hotScenicList goes to ScenicActivity under scenic_info.
								hotScenicCurrentIndex = position;
								// 跳转到具体景点页面
								Intent scenicIntent = new Intent(ScenicMainActivity.this,ScenicActivity.class);
								scenicIntent.putExtra("scenic_info", (Serializable) hotScenicList.get(hotScenicCurrentIndex));
								startActivity(scenicIntent);
							}
						});
			} 
			// Runs for every message, closing the dialog opened in initScenic.
			CustomProgressDialog.stopProgressDialog();
		}
	};

	// 解析城市列表信息
	private class HotCityGridThread extends Thread {
		/**
		 * Asks the server for the city list. msg.what stays 0 unless resultCode is "200", so a
		 * non-200 reply and an exception both reach the handler's failure branch.
		 */
		public void run() {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("action", "getCityList");
			Message msg = hotCityGridHandler.obtainMessage();
			try {
				String jsonString = HttpConBase.getJsonByHttpPost(
						scenicBaseUrl, paramMap);
				JSONObject jObject = new JSONObject(jsonString);
				String result = jObject.getString("resultCode");
				if (result.equals("200")) {
					msg.what = 1;
					Bundle bundle = new Bundle();
					List<NameValueBean> cityList = (List<NameValueBean>) (List)ParseJsonCommon
							.parseJson(jsonString, NameValueBean.class);
					bundle.putSerializable("city_list", (Serializable) cityList);
					msg.setData(bundle);
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			// Sent in every case, so the handler always hears back.
			msg.sendToTarget();
		}
	}

	// 异步读取城市列表信息
	private Handler hotCityGridHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(ScenicMainActivity.this, "获取城市列表失败!", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				// The list arrives through the Bundle; the grid adapter and the click listener
				// below both read this field.
				cityList = (List<NameValueBean>) msg.getData().getSerializable("city_list");
				HotCityGridAdapter hotCityGridAdapter = new HotCityGridAdapter(ScenicMainActivity.this);
				hotCityGridView.setAdapter(hotCityGridAdapter);
				hotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								hotCityCurrentCityName = CodeString.getGBKString(cityList.get(position).getValue());
								// Resetting to 0 and pre-incrementing requests page 1, which makes
								// hotCityListHandler replace rather than extend hotCityList.
								hotCityListPageNumber = 0;
								CustomProgressDialog.createDialog(ScenicMainActivity.this, R.string.string_loading);
								new HotCityListThread(hotCityCurrentCityName,++hotCityListPageNumber).start();
							}
						});

			}
		}
	};

	// 热门门票点击'查看更多'
	private class HotTicketListThread extends Thread {
		/**
		 * Sent as pageNum; fixed at construction, so later changes to hotTicketListPageNumber do
		 * not affect a running request.
		 */
		private int pageNumber = 1;

		public HotTicketListThread(int pageNumber) {
			this.pageNumber = pageNumber;
		}

		public void run() {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// Queries tickets with an empty keyword and the sightMoney value 不限, one page at a
			// time.
			paramMap.put("action", "getTicketListByQuery");
			paramMap.put("keyword", "");
			paramMap.put("sightMoney", "不限");
			paramMap.put("pageNum", this.pageNumber + "");
			Message msg = hotTicketListHandler.obtainMessage();
			try {
				String jsonString = HttpConBase.getJsonByHttpPost(
						scenicBaseUrl, paramMap);
				JSONObject jObject = new JSONObject(jsonString);
				String result = jObject.getString("resultCode");
				if (result.equals("200")) {
					msg.what = 1;
					// arg1 is 1 when the trimmed hasNextPage equals YES, else 0; the handler drops
					// the footer on 0.
					msg.arg1 = jObject.getString("hasNextPage").trim()
							.equals("YES") ? 1 : 0;
					Bundle bundle = new Bundle();
					List<Ticket> ticketList = (List<Ticket>) (List)ParseJsonCommon.parseJson(jsonString, Ticket.class);
					bundle.putSerializable("ticket_list", (Serializable) ticketList);
					msg.setData(bundle);
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			msg.sendToTarget();
		}
	}

	// 异步显示热门门票列表信息
	private Handler hotTicketListHandler = new Handler() {
		// Restores the 'more' label first. Page 1 is the first load: failure closes the dialog and
		// shows a toast, success creates the adapter. Later pages either notify the adapter or
		// remove the footer.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hotTicketMoreBtn.setText(R.string.string_select_more);
			if (msg.what == 0) {
				if (hotTicketListPageNumber == 1) {
					// 取消进度对话框
					CustomProgressDialog.stopProgressDialog();
					Toast.makeText(ScenicMainActivity.this, "热门门票数据获取失败!", Toast.LENGTH_SHORT).show();
				} else {
					// A later page that failed removes the footer, so no further pages can be
					// requested.
					hotTicketListView.removeFooterView(hotTicketMoreView);
				}
			} else if (msg.what == 1) {
				List<Object> ticketList = (List<Object>) msg.getData().getSerializable("ticket_list");
				if (ticketList != null && ticketList.size() > 0) {
					// New rows are appended after those of earlier pages.
					hotTicketList.addAll(ticketList);
					// 第一次获取数据要对进度对话框进行取消
					if (hotTicketListPageNumber == 1) {
						hotTicketListAdapter = new HotTicketListAdapter(ScenicMainActivity.this);
						hotTicketListView.setAdapter(hotTicketListAdapter);
						// 取消进度对话框
						CustomProgressDialog.stopProgressDialog();
					} else {
						hotTicketListAdapter.notifyDataSetChanged();
					}
					// Last page reached, so the 'more' footer is removed.
					if (msg.arg1 == 0) {
						hotTicketListView.removeFooterView(hotTicketMoreView);
					}
				} else {
					if (hotTicketListPageNumber == 1) {
						// 取消进度对话框
						CustomProgressDialog.stopProgressDialog();
					}
					hotTicketListView.removeFooterView(hotTicketMoreView);
				}
			}
		}
	};

	// 热门景区点击'查看更多'
	private class HotScenicsThread extends Thread {
		/**
		 * Defaults are replaced by the constructor arguments.
		 */
		private String cityName = "杭州市";
		private int pageNum = 1;

		// 构造函数
		public HotScenicsThread(String cityName, int pageNum) {
			this.cityName = cityName;
			this.pageNum = pageNum;
		}

		public void run() {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("action", "getViewSpotListByCity");
			paramMap.put("cityName", this.cityName);
			paramMap.put("pageNum", this.pageNum + "");
			// Same request and reply format as HotCityListThread, but the result goes to
			// hotScenicListHandler.
			Message msg = hotScenicListHandler.obtainMessage();
			try {
				String jsonString = HttpConBase.getJsonByHttpPost(
						scenicBaseUrl, paramMap);
				JSONObject jObject = new JSONObject(jsonString);
				String result = jObject.getString("resultCode");
				if (result.equals("200")) {
					msg.what = 1;
					msg.arg1 = jObject.getString("hasNextPage").trim()
							.equals("YES") ? 1 : 0;
					Bundle bundle = new Bundle();
					List<Scenic> scenicList = (List<Scenic>) (List)ParseJsonCommon.parseJson(jsonString, Scenic.class);
					bundle.putSerializable("scenic_list",(Serializable) scenicList);
					msg.setData(bundle);
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			msg.sendToTarget();
		}
	}

	// 异步显示热门景区列表信息
	private Handler hotScenicListHandler = new Handler() {
		// Appends each new page to hotScenicCountList, the list HotScenicListAdapter shows and row
		// clicks read; failure, an empty page or hasNextPage other than YES removes the footer.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hotScenicMoreBtn.setText(R.string.string_select_more);
			if (msg.what == 0) {
				hotScenicListView.removeFooterView(hotScenicMoreView);
			} else if (msg.what == 1) {
				List<Object> scenicList = (List<Object>) msg.getData().getSerializable("scenic_list");
				if (scenicList != null && scenicList.size() > 0) {
					for (int i = 0; i < scenicList.size(); i++) {
						hotScenicCountList.add((Scenic) scenicList.get(i));
					}
					hotScenicListAdapter.notifyDataSetChanged();
					if (msg.arg1 == 0) {
						hotScenicListView.removeFooterView(hotScenicMoreView);
					}
				} else {
					hotScenicListView.removeFooterView(hotScenicMoreView);
				}
			}
		}
	};

	// 重新读取分地区景点列表信息
	private class HotCityListThread extends Thread {
		private String cityName = "杭州市";
		private int pageNum = 1;

		// 构造函数
		public HotCityListThread(String cityName, int pageNum) {
			this.cityName = cityName;
			this.pageNum = pageNum;
		}

		/**
		 * Requests one page of spots for cityName; on resultCode 200 sends what 1 with arg1 for
		 * hasNextPage, otherwise what 0.
		 */
		public void run() {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("action", "getViewSpotListByCity");
			paramMap.put("cityName", this.cityName);
			paramMap.put("pageNum", this.pageNum + "");
			Message msg = hotCityListHandler.obtainMessage();
			try {
				String jsonString = HttpConBase.getJsonByHttpPost(
						scenicBaseUrl, paramMap);
				JSONObject jObject = new JSONObject(jsonString);
				String result = jObject.getString("resultCode");
				if (result.equals("200")) {
					msg.what = 1;
					msg.arg1 = jObject.getString("hasNextPage").trim()
							.equals("YES") ? 1 : 0;
					Bundle bundle = new Bundle();
					List<Scenic> scenicList = (List<Scenic>) (List)ParseJsonCommon.parseJson(jsonString, Scenic.class);
					bundle.putSerializable("scenic_list",(Serializable) scenicList);
					msg.setData(bundle);
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			msg.sendToTarget();
		}
	}

	// 异步显示分地区景点列表信息
	private Handler hotCityListHandler = new Handler() {
		// Page 1 means a newly picked city: success clears hotCityList and closes the dialog,
		// while failure or an empty reply closes it and hides the list. Later pages restore the
		// 'more' label and, on failure or an empty reply, drop the footer.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (hotCityListPageNumber == 1) {
					// 取消进度对话框
					CustomProgressDialog.stopProgressDialog();
					hotCityListView.setVisibility(View.GONE);
				} else {
					hotCityMoreBtn.setText(R.string.string_select_more);
					HotCityHasFootView = false;
					hotCityListView.removeFooterView(hotCityMoreView);
				}
			} else if (msg.what == 1) {
				// Shown again in case an earlier city left the list hidden.
				hotCityListView.setVisibility(View.VISIBLE);
				List<Object> scenicList = (List<Object>) msg.getData()
						.getSerializable("scenic_list");
				if (scenicList != null && scenicList.size() > 0) {
					// 第一次获取数据要对进度对话框进行取消
					if (hotCityListPageNumber == 1) {
						// Clears the previous city's rows, including the spots copied from the
						// intent extra.
						hotCityList.clear();
						// 取消进度对话框
						CustomProgressDialog.stopProgressDialog();
					} else {
						hotCityMoreBtn.setText(R.string.string_select_more);
					}
					for (int i = 0; i < scenicList.size(); i++) {
						hotCityList.add((Scenic) scenicList.get(i));
					}
					hotCityListAdapter.notifyDataSetChanged();
					// Puts the footer back if an earlier city or page removed it.
					if (!HotCityHasFootView) {
						HotCityHasFootView = true;
						hotCityListView.addFooterView(hotCityMoreView);
					}
					// 判断是否最后一页
					if (msg.arg1 == 0) {
						hotCityMoreBtn.setText(R.string.string_select_more);
						// The flag and the footer change together, so the re-add above happens
						// only when the footer is really gone.
						HotCityHasFootView = false;
						hotCityListView.removeFooterView(hotCityMoreView);
					}

				} else {
					if (hotCityListPageNumber == 1) {
						// 取消进度对话框
						CustomProgressDialog.stopProgressDialog();
						hotCityListView.setVisibility(View.GONE);
					} else {
						hotCityMoreBtn.setText(R.string.string_select_more);
						HotCityHasFootView = false;
						hotCityListView.removeFooterView(hotCityMoreView);
					}
				}
			}
		}
	};

	// 热门景点搜索列表
	private class HotScenicListAdapter extends BaseAdapter {
		/**
		 * Rows show names from hotScenicCountList; the list's header shifts click positions, not
		 * adapter positions.
		 */
		private LayoutInflater inflater = null;

		public HotScenicListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Zero rows when the activity got no scenic_list extra.
			return hotScenicCountList == null ? 0 : hotScenicCountList.size();
		}

		public Object getItem(int position) {
			return hotScenicCountList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			HotScenicHolder hotScenicHolder;
			// Holder pattern: the title view is looked up once per inflated row and reused when
			// the row is recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_list_item2, null);
				hotScenicHolder = new HotScenicHolder();
				hotScenicHolder.scenicNameTxt = (TextView) convertView.findViewById(R.id.list_item_title);
				convertView.setTag(hotScenicHolder);
			} else {
				hotScenicHolder = (HotScenicHolder) convertView.getTag();
			}
			Scenic Scenic = hotScenicCountList.get(position);
			hotScenicHolder.scenicNameTxt.setText(CodeString.getGBKString(Scenic.getViewSpotName()));
			return convertView;
		}
	}

	private class HotScenicHolder {
		TextView scenicNameTxt;
	}

	// 热门分地区景点适配器
	private class HotCityListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		// 构造函数
		public HotCityListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return hotCityList == null ? 0 : hotCityList.size();
		}

		public Object getItem(int position) {
			return hotCityList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shows the spot name and thumbnail; tapping the standard-price text opens that spot.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			HotCityListHolder hotCityListHolder;
			if (convertView == null) {
				hotCityListHolder = new HotCityListHolder();
				convertView = inflater.inflate(R.layout.layout_scenic_hotcity_list_item, null);
				hotCityListHolder.scenicImg = (ImageView) convertView.findViewById(R.id.scenic_img);
				hotCityListHolder.ticketTxt = (TextView) convertView.findViewById(R.id.scenic_name_txt);
				hotCityListHolder.stdPriceTxt = (TextView) convertView.findViewById(R.id.scenic_stdprice_txt);
				hotCityListHolder.netPriceTxt = (TextView) convertView.findViewById(R.id.scenic_netprice_txt);
				convertView.setTag(hotCityListHolder);
			} else {
				hotCityListHolder = (HotCityListHolder) convertView.getTag();
			}
			Scenic scenic = hotCityList.get(position);
			hotCityListHolder.ticketTxt.setText(CodeString.getGBKString(scenic.getViewSpotName()));
			// A new listener is set on every bind, so a recycled row opens the spot at its current
			// position.
			hotCityListHolder.stdPriceTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到具体景点页面
					Intent scenicIntent = new Intent(ScenicMainActivity.this,ScenicActivity.class);
					scenicIntent.putExtra("scenic_info", (Serializable) hotCityList.get(position));
					startActivity(scenicIntent);
				}
			});
			// An empty URL, or the text null in any letter case, after trimming, gets the default
			// picture.
			if (scenic.getViewSpotImgUrl().trim().equals("") || scenic.getViewSpotImgUrl().trim().toLowerCase().equals("null")) {
				hotCityListHolder.scenicImg.setImageResource(R.drawable.news_default);
			} else {
				// 设置景点图片的宽高
				RelativeLayout.LayoutParams newsImgParams = new RelativeLayout.LayoutParams((int) (85 * HzHomePageApp.screenDensityDpiRadio),
						(int) (70 * HzHomePageApp.screenDensityDpiRadio));
				// -1 is RelativeLayout.TRUE, switching the rules on; the size is 85 by 70 scaled
				// by screenDensityDpiRadio, for example 170 by 140 at a ratio of 2.
				newsImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				newsImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				hotCityListHolder.scenicImg.setLayoutParams(newsImgParams);
				// The image goes through asyncDownThread, with a cache folder under cacheFileDir
				// plus /img, into this row's ImageView.
				asyncDownThread.loadDrawable(CodeString.getGBKString(scenic.getViewSpotImgUrl()), HzHomePageApp.cacheFileDir + "/img", hotCityListHolder.scenicImg);
			}
			return convertView;
		}
	}

	private class HotCityListHolder {
		ImageView scenicImg;
		TextView ticketTxt;
		TextView stdPriceTxt;
		TextView netPriceTxt;
	}

	// 热门门票列表适配器
	private class HotTicketListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HotTicketListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return hotTicketList == null ? 0 : hotTicketList.size();
		}

		public Object getItem(int position) {
			return hotTicketList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shows the name and both prices, each label followed by its price in red.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			HotTicketListHolder hotTicketListHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_scenic_hotticket_list_item, null);
				hotTicketListHolder = new HotTicketListHolder();
				hotTicketListHolder.nameTxt = (TextView) convertView.findViewById(R.id.ticket_name_txt);
				hotTicketListHolder.stdPriceTxt = (TextView) convertView.findViewById(R.id.ticket_stdprice_txt);
				hotTicketListHolder.netPriceTxt = (TextView) convertView.findViewById(R.id.ticket_netprice_txt);
				convertView.setTag(hotTicketListHolder);
			} else {
				hotTicketListHolder = (HotTicketListHolder) convertView.getTag();
			}
			Ticket ticket = (Ticket) hotTicketList.get(position);
			hotTicketListHolder.nameTxt.setText(CodeString.getGBKString(ticket.getTicketName()));
			String stdPriceStr = "景区价格：" + CodeString.getGBKString(ticket.getTicketPrice());
			String netPriceStr = "电子价格：" + CodeString.getGBKString(ticket.getTicketEcoPrice());
			// 价格部分显示为红色
			SpannableString stdSpan = new SpannableString(stdPriceStr);
			// Index 5 is the length of the label 景区价格：, four characters plus a full-width colon,
			// so in 景区价格：80 only 80, indexes 5 to 7, turns red.
			stdSpan.setSpan(new ForegroundColorSpan(Color.RED), 5, stdPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			hotTicketListHolder.stdPriceTxt.setText(stdSpan);
			SpannableString netSpan = new SpannableString(netPriceStr);
			// The 电子价格： label is also five characters long, so the same offset works.
			netSpan.setSpan(new ForegroundColorSpan(Color.RED), 5, netPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			hotTicketListHolder.netPriceTxt.setText(netSpan);
			return convertView;
		}
	}

	private class HotTicketListHolder {
		TextView nameTxt;
		TextView netPriceTxt;
		TextView stdPriceTxt;
	}

	// 热门分地区适配器
	private class HotCityGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HotCityGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// One cell per city from the last successful grid request.
			return cityList == null ? 0 : cityList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_scenic_hotcity_city_item, null);
			ImageView cityImg = (ImageView) view.findViewById(R.id.hotCity_city_img);
			return view;
		}
	}

	/**
	 * Pages are the prebuilt views in viewList, and each page object is its own view.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		/**
		 * Only detaches the view; it stays in viewList to be added again when the pager needs it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public int getCount() {
			// Four pages, one per tab button.
			return viewList.size();
		}

		/**
		 * Adds the stored view, so a page keeps its state across being removed and re-added.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Compared by identity, since instantiateItem returns the view itself as the page
			// object.
			return view == ((View) object);
		}
	}
}
