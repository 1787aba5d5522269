/*
 * Shows a three-page lottery screen: a ViewPager holds welfare-lottery results, sports-lottery
 * results and lottery news, switched by swiping or by tapping three header labels, with a marker
 * image sliding under the active label. Each page's data is fetched on a daemon LotteryThread,
 * which stores the parsed list in an activity field and posts the page index to lotteryHandler. On
 * the main thread the handler attaches the matching adapter and click listener, or shows a toast
 * when the list is empty, and then closes the progress dialog. Page 0 loads at creation; pages 1
 * and 2 load when selected while their list is still null or empty.
 */
package com.mivotro.hangzhou.ui.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
import com.mivotro.hangzhou.entity.lottery.CaiPiaoBean;
import com.mivotro.hangzhou.entity.lottery.Lottery;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.lottery.LotteryParesUitls;
import com.mivotro.hangzhou.weiget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CustomBaseActivity implements View.OnClickListener
{
	private ViewPager lotteryPager = null;

	private Button backBtn = null;
	private ImageView markImg = null;
	private ListView fucaiListView;
	private ListView ticaiListView;
	private ListView newsListView = null;

	/**
	 * Written by a LotteryThread and read by FuCaiAdapter and lotteryHandler; stays null until the
	 * first welfare fetch finishes.
	 */
	private List<CaiPiaoBean> fucaiList;// 福利彩票
	private List<CaiPiaoBean> ticaiList = null;// 体彩彩票
	private List<Lottery> newsList = null;

	private TextView fucaiTxt;
	private TextView ticaiTxt;
	private TextView newsTxt = null;

	/**
	 * Page order is 0 welfare, 1 sports, 2 news; this index must match the LotteryThread index,
	 * the handler's msg.what and the tab offsets in onPageSelected.
	 */
	private List<View> viewList = null;

	/**
	 * Current x offset of the marker image, used as the start of the next slide; it takes the
	 * values 0, screenWidth/3 and 2*(screenWidth/3).
	 */
	private int startLeft = 0;

	/**
	 * Each URL is always fetched together with its page index (0, 1 or 2), which decides which
	 * list field the result fills.
	 */
	private String fucaiUrl = "http://lottery.example/appWebServer/caiPiaoService.jsp?action=getFuCaiResult";
	private String ticaiUrl = "http://lottery.example/appWebServer/caiPiaoService.jsp?action=getTiCaiResult";
	private String newsUrl = "http://lottery.example/appWebServer/caiPiaoService.jsp?action=getZiXunResult";

	/**
	 * FuCaiAdapter indexes this array by row position, so it supplies icons for rows 0 to 4 only.
	 */
	private int[] fuCaiImgs = { R.drawable.welfare_00, R.drawable.welfare_01,
			R.drawable.welfare_02, R.drawable.welfare_03, R.drawable.welfare_04 };
	/**
	 * TiCaiAdapter indexes this array by row position, giving icons for rows 0 to 6.
	 */
	private int[] tiCaiImgs = { R.drawable.sport_00, R.drawable.sport_01,
			R.drawable.sport_02, R.drawable.sport_03, R.drawable.sport_04,
			R.drawable.sport_05, R.drawable.sport_06 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		this.initCustomButton("彩票查询");
	}

	/**
	 * Builds the three pages and the tab header, wires the listeners, sets the content view and
	 * then starts the first fetch for page 0.
	 */
	private void initView()
	{
		LayoutInflater inflater = this.getLayoutInflater();

		viewList = new ArrayList<View>();

		// All three pages inflate the same layout, so each findViewById on its own inflated root
		// returns a separate ListView despite the shared id.
		View fucaiView = inflater.inflate(R.layout.layout_lottery_list, null);
		fucaiListView = (ListView) fucaiView
				.findViewById(R.id.lottery_listView);
		viewList.add(fucaiView);

		View ticaiView = inflater.inflate(R.layout.layout_lottery_list, null);
		ticaiListView = (ListView) ticaiView
				.findViewById(R.id.lottery_listView);
		viewList.add(ticaiView);

		View newsView = inflater.inflate(R.layout.layout_lottery_list, null);
		newsListView = (ListView) newsView.findViewById(R.id.lottery_listView);
		viewList.add(newsView);

		View mainView = inflater.inflate(R.layout.layout_lottery_main, null);
		lotteryPager = (ViewPager) mainView
				.findViewById(R.id.lottery_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		markImg = (ImageView) mainView.findViewById(R.id.mark_img);

		fucaiTxt = (TextView) mainView.findViewById(R.id.fucai_txt);
		ticaiTxt = (TextView) mainView.findViewById(R.id.ticai_txt);
		newsTxt = (TextView) mainView.findViewById(R.id.news_txt);

		fucaiTxt.setOnClickListener(this);
		ticaiTxt.setOnClickListener(this);
		newsTxt.setOnClickListener(this);

		backBtn.setOnClickListener(this);

		// The marker is one third of the screen wide, one slot per tab; with integer division a
		// 720-pixel screen gives a 240-pixel marker and tab offsets 0, 240 and 480.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		lotteryPager.setAdapter(new ViewPagerAdapter());
		// The page-change listener is attached after this call, so the initial page 0 gets no
		// onPageSelected callback; the explicit thread at the end of initView loads it instead.
		lotteryPager.setCurrentItem(0);

		lotteryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Slides the marker from startLeft to the selected tab's offset, records that
				// offset as the next start, and fetches the page only while its list is null or
				// empty, so an empty or failed load is retried on the next selection.
				if (position == 0)
				{
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;

					if (fucaiList == null || fucaiList.size() <= 0)
					{
						startThread(fucaiUrl,position);
					}
				}
				else if (position == 1)
				{
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3, 0, 0,
							500);
					startLeft = HzHomePageApp.screenWidth / 3;

					if (ticaiList == null || ticaiList.size() <= 0)
					{
						startThread(ticaiUrl, position);
					}
				}
				else if (position == 2)
				{
					MoveBg.moveBgImage(markImg, startLeft, (HzHomePageApp.screenWidth / 3) * 2, 0, 0,
							500);
					startLeft = (HzHomePageApp.screenWidth / 3) * 2;

					if (newsList == null || newsList.size() <= 0)
					{
						startThread(newsUrl, position);
					}
				}
			}
		});

		setContentView(mainView);
		
		// The dialog is opened before the fetch starts, and lotteryHandler closes it when the
		// thread's message arrives.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		
		LotteryThread lotteryThread = new LotteryThread(fucaiUrl, 0);
		// As a daemon thread it does not keep the JVM alive on its own while the network call is
		// pending.
		lotteryThread.setDaemon(true);
		lotteryThread.start();
	}

	/**
	 * Shows the loading dialog and runs one fetch; _index picks which list field the thread fills
	 * and which message code it posts.
	 */
	private void startThread(String _url, int _index)
	{
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		LotteryThread lotteryThread = new LotteryThread(_url,_index);
		lotteryThread.setDaemon(true);
		lotteryThread.start();
	}

	/**
	 * The label taps only move the pager; changing the page fires onPageSelected, which moves the
	 * marker and triggers any needed load.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == backBtn)
		{
			finish();
		}
		else if (v == fucaiTxt)
		{
			lotteryPager.setCurrentItem(0);
		}
		else if (v == ticaiTxt)
		{
			lotteryPager.setCurrentItem(1);
		}
		else if (v == newsTxt)
		{
			lotteryPager.setCurrentItem(2);
		}
	}

	/**
	 * Rows come straight from the fucaiList field and show an icon, draw number, date and one cell
	 * per number.
	 */
	private class FuCaiAdapter extends BaseAdapter
	{

		private LayoutInflater inflater = null;

		public FuCaiAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// The null check keeps the count at zero before the first fetch has stored a list.
			return fucaiList == null ? 0 : fucaiList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return fucaiList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated on every call instead of reusing convertView, so the
			// FlowLayout always starts empty and number cells from an earlier row never pile up.
			convertView = getLayoutInflater().inflate(
					R.layout.layout_lottery_list_item, null);

			ImageView left = (ImageView) convertView
					.findViewById(R.id.lottery_left_img);
			FlowLayout haoMao = (FlowLayout) convertView
					.findViewById(R.id.lottery_hao_mao);
			TextView qiShu = (TextView) convertView
					.findViewById(R.id.lottery_qi_shu);
			TextView shiJian = (TextView) convertView
					.findViewById(R.id.lottery_shi_jian);

			CaiPiaoBean bean = fucaiList.get(position);
			// Row position selects the icon directly, so row 2 shows fuCaiImgs[2].
			left.setImageResource(fuCaiImgs[position]);
			qiShu.setText("第" + bean.getCurQiShu() + "期");
			shiJian.setText(bean.getRunDate());

			// The number string is split on "-", one TextView cell per part; for example
			// "03-11-27" gives three cells reading 03, 11 and 27.
			String[] haoMas = bean.getHaoMa().split("-");

			// Rows 0 to 3 draw every number in black; only row 4 picks a colour per number.
			if (position == 0)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(MainActivity.this);
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}
			}
			else if (position == 1)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);

					haoMao.addView(temp);
				}

			}
			else if (position == 2)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}
			else if (position == 3)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}
			else if (position == 4)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					// the last number is shown in blue
					if (i == haoMas.length - 1)
					{
						temp.setTextColor(Color.BLUE);
					}
					else
					{
						temp.setTextColor(Color.BLACK);
					}

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}

			return convertView;
		}

	}

	/**
	 * Rows show only the news title; getCount has no null check, which holds because the handler
	 * attaches this adapter only after newsList proved non-null and non-empty.
	 */
	private class NewsAdapter extends BaseAdapter// 彩票资讯适配器
	{
		private LayoutInflater inflater = null;

		public NewsAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return newsList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflated fresh per call, ignoring convertView, just as the result adapters do.
			convertView = MainActivity.this.getLayoutInflater().inflate(
					R.layout.layout_lottery_news_list_item, null);

			TextView t = (TextView) convertView
					.findViewById(R.id.lottery_news_title);

			String title = newsList.get(position).getTitle();
			t.setText(title);

			return convertView;
		}

	}

	/**
	 * Same row building as FuCaiAdapter but reading ticaiList and tiCaiImgs, with every number
	 * drawn in black for all seven positions.
	 */
	private class TiCaiAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;

		public TiCaiAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return ticaiList == null ? 0 : ticaiList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return ticaiList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflating a new row each time keeps the FlowLayout empty before the number cells
			// below are added.
			convertView = MainActivity.this.getLayoutInflater().inflate(
					R.layout.layout_lottery_list_item, null);

			ImageView left = (ImageView) convertView
					.findViewById(R.id.lottery_left_img);
			FlowLayout haoMao = (FlowLayout) convertView
					.findViewById(R.id.lottery_hao_mao);
			TextView qiShu = (TextView) convertView
					.findViewById(R.id.lottery_qi_shu);
			TextView shiJian = (TextView) convertView
					.findViewById(R.id.lottery_shi_jian);

			CaiPiaoBean bean = ticaiList.get(position);
			left.setImageResource(tiCaiImgs[position]);
			qiShu.setText("第" + bean.getCurQiShu() + "期");
			shiJian.setText(bean.getRunDate());

			// For a number string such as "01-02-03-04-05-06-07" this yields seven cells, each 50
			// by 50 with 3-pixel side padding.
			String[] haoMas = bean.getHaoMa().split("-");

			if (position == 0)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}
			}
			else if (position == 1)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);

					haoMao.addView(temp);
				}

			}
			else if (position == 2)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}
			else if (position == 3)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextColor(Color.BLACK);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}
			else if (position == 4)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);
					temp.setTextColor(Color.BLACK);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}
			else if (position == 5)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);
					temp.setTextColor(Color.BLACK);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);
					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}
			else if (position == 6)
			{
				for (int i = 0; i < haoMas.length; i++)
				{
					TextView temp = new TextView(getApplicationContext());
					temp.setWidth(50);
					temp.setHeight(50);
					temp.setGravity(Gravity.CENTER);
					temp.setTextColor(Color.BLACK);

					temp.setPadding(3, 0, 3, 0);

					temp.setText(haoMas[i]);

					temp.setTextSize(16.0f);
					haoMao.addView(temp);
				}

			}

			return convertView;
		}

	}

	/**
	 * Serves the three prebuilt pages from viewList rather than creating views, so a page removed
	 * by destroyItem is added back later with its adapter and list contents intact.
	 */
	private class ViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return viewList.size();
		}

		/**
		 * Returns the page view itself as the key object, which is why isViewFromObject can
		 * compare by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == ((View) arg1);
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(viewList.get(position));
		}

	}

	/**
	 * Does the network request and JSON parsing off the main thread; it touches no views and only
	 * writes one list field before posting its index.
	 */
	private class LotteryThread extends Thread
	{
		private String url = "";
		private int index = 0;

		public LotteryThread(String _url, int _index)
		{
			url = _url;
			index = _index;
		}

		@Override
		public void run()
		{
			// Index 0 and 1 share the result parser and 2 uses the news parser; any other index
			// fetches nothing but still posts a message.
			switch (index)
			{
			case 0:
				// The parser's return value is stored as-is, null included; lotteryHandler checks
				// both null and size before using it.
				fucaiList = LotteryParesUitls.getLotteryListFromJson(HttpConBase.getStringFromGet(url));
				break;
			case 1:
				ticaiList = LotteryParesUitls.getLotteryListFromJson(HttpConBase.getStringFromGet(url));
				break;
			case 2:
				newsList = LotteryParesUitls.getLotteryNewsListFromJson(HttpConBase.getStringFromGet(url));
				break;

			default:
				break;
			}

			// The message is sent whatever the result, so the handler always gets the chance to
			// close the loading dialog.
			lotteryHandler.sendEmptyMessage(index);
		}

	}

	/**
	 * Created as a field during construction, this Handler runs handleMessage on the main thread,
	 * the only place where the ListViews may be changed.
	 */
	private Handler lotteryHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == 0)
			{
				if (fucaiList != null && fucaiList.size() > 0)
				{
					// The adapter is attached only once the list has data, and each successful
					// load replaces the adapter with a new one over the same field.
					fucaiListView.setAdapter(new FuCaiAdapter(MainActivity.this));
					fucaiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id)
						{
							Intent intent = new Intent(MainActivity.this,
									LotteryTicketSearchInfoActivity.class);
							// The tapped row is passed as a type tag plus its position as a
							// string, not as the bean itself.
							intent.putExtra("type", "fuli");
							intent.putExtra("position", String.valueOf(position));
							startActivity(intent);
						}
					});
				}
				else
				{
					Toast.makeText(MainActivity.this, "您查询的福利彩票的内容为空!",
							Toast.LENGTH_SHORT).show();
				}
			}
			else if (msg.what == 1)
			{
				if (ticaiList != null && ticaiList.size() > 0)
				{
					ticaiListView.setAdapter(new TiCaiAdapter(MainActivity.this));
					ticaiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							Intent intent = new Intent(MainActivity.this,LotteryTicketSearchInfoActivity.class);
							// Same extras as the welfare list but with the sports type tag, so one
							// detail activity serves both result lists.
							intent.putExtra("type", "tiyu");
							intent.putExtra("position", String.valueOf(position));
							startActivity(intent);
						}
					});
					
				}
				else
				{
					Toast.makeText(MainActivity.this, "您查询的体育彩票的内容为空!",
							Toast.LENGTH_SHORT).show();
				}
			}
			else if (msg.what == 2)
			{
				if (newsList != null && newsList.size() > 0)
				{
					newsListView.setAdapter(new NewsAdapter(MainActivity.this));
					newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							// News rows open the detail screen with the tapped item's title and
							// URL read back from newsList.
							String url = newsList.get(position).getUrl();
							String title = newsList.get(position).getTitle();
							
							Intent intent = new Intent(MainActivity.this,LotteryZiXunDetailActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					});
					
				}
				else
				{
					Toast.makeText(MainActivity.this, "您查询的彩票资讯的内容为空!",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every message code, including the empty-result toasts, so the dialog opened
			// by startThread or initView is always closed.
			CustomProgressDialog.stopProgressDialog();
		}
	};

}
