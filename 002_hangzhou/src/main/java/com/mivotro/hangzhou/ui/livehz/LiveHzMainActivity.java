/*
 * Shows a four-page pager for new homes, second-hand homes, rentals and a buying guide, and fills
 * every page from one JSON endpoint through background threads. Each thread posts an "action"
 * parameter, parses the reply into fields of the activity, and then sends an empty message whose
 * what value tells liveHzHandler which page to refresh. The handler runs on the thread that built
 * the activity. The new-home conditions are requested from initView, and the other three pages are
 * requested the first time they are selected. For the second-hand and rental pages the handler
 * fills three spinners and then runs a search with the default choices; that result comes back as
 * message 4 or 5. Spinner positions are kept in int fields and used as indexes into the parsed
 * condition lists when a search or an intent is built.
 */
package com.mivotro.hangzhou.ui.livehz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.entity.livehz.AbstractOldHouse;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveHzMainActivity extends CustomBaseActivity implements
		View.OnClickListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {

	/**
	 * Every request in this class posts to this one endpoint. The "action" parameter picks the
	 * operation: guide list, query conditions or the second-hand and rental search.
	 */
	protected static String LiveHzBaseUrl = "http://wap.livehz.example/appWebServer/hangzhouzhuye/liveInHZ.jsp";
	
	// 顶栏
	private Button backBtn = null;
	private TextView appTitleTxt = null;

	// 四个选项卡
	private List<View> viewList = null;
	private ViewPager viewPager = null;
	private View mainView = null;

	// viewpager 顶部tab
	private PagerTabStrip tabTitle = null;

	// 新房查询条件
	private EditText keyWordEdt = null;

	private Spinner areaSpi = null;

	private Spinner priceSpi = null;

	private Spinner typeSpi = null;

	private Button newHouseSearchBtn = null;

	// 存储查询新房列表查询条件
	private Map<String, List<NameValueBean>> newsHouseConditionList = null;

	/**
	 * Index into "firstList" of newsHouseConditionList, kept in step with areaSpi by
	 * onItemSelected. newSecondCurrent and newThirdCurrent follow priceSpi and typeSpi and index
	 * "secondList" and "thirdList" in the same way.
	 */
	private int newFirstCurrent = 0;

	private int newSecondCurrent = 0;

	private int newThirdCurrent = 0;

	// 查询条件返回信息
	private String newsListResultMsg = null;

	// 二手房查询条件
	private Spinner sAreaSpi = null;
	 
	private Spinner sPriceSpi = null;
	
	private Spinner sModelSpi = null;
	
	private Button sSearchBtn = null;
	
	// 存储二手房列表查询条件
	private Map<String, List<NameValueBean>> secondHouseConditionList = null;
	
	/**
	 * Index into "firstList" of secondHouseConditionList, set from sAreaSpi. sSecondCurrent
	 * follows sModelSpi and indexes "secondList", and sThirdCurrent follows sPriceSpi and indexes
	 * "thirdList". This matches the way the handler binds those lists to those spinners.
	 */
	private int sFirstCurrent = 0;
	 
	private int sSecondCurrent = 0;
	
	private int sThirdCurrent = 0;

	// 二手房列表
	private ListView sListView = null;

	// 存储二手房的列表
	private List<Object> oldHouseTempList = null;
	
	// 租房查询条件
	private Spinner rAreaSpi = null;
	 
	private Spinner rPriceSpi = null;
	
	private Spinner rModelSpi = null;
	
	private Button rSearchBtn = null;
	
	// 存储租房列表查询条件
	private Map<String, List<NameValueBean>> thirdHouseConditionList = null;
	
	// 查询条件下标
	private int rFirstCurrent = 0;
	 
	/**
	 * Like the second-hand indexes, rSecondCurrent follows rModelSpi ("secondList") and
	 * rThirdCurrent follows rPriceSpi ("thirdList").
	 */
	private int rSecondCurrent = 0;
	
	private int rThirdCurrent = 0;

	// 租房列表
	private ListView rListView = null;

	// 购房指南列表页
	private ListView guideListView = null;

	// 购房指南列表
	private List<NameValueBean> guideList = null;

	// 购房指南及房屋列表返回信息
	private String guideListResultMsg = null;

	//显示标题
	private int[] titles = new int[] {
			R.string.string_livehz_newhouse,
			R.string.string_livehz_secondhouse,
			R.string.string_livehz_renthouse, 
			R.string.string_livehz_guidehouse
	};

	// 显示刷新列表标志
	private final int guideType = 0;

	/**
	 * The values 0 to 3 also serve as Message.what codes for liveHzHandler. Values 1 to 3 are the
	 * currentType that HouseConditionThread reports back. The codes 4 and 5 for house result lists
	 * appear as literals in OldHouseThread callers and in the handler.
	 */
	private final int newsHouseType = 1;
	
	private final int secondHouseType = 2;
	
	private final int rentHouseType = 3;

	// 二手房查询数目
	private String sNumber = null;
	
	// 租房查询数目
	private String rNumber = null;
	
	/**
	 * The second-hand and rental pages inflate the same layout, so both count views have the same
	 * id. Each field still points at the view inside its own inflated copy.
	 */
	private TextView sNumberTxt = null;
	
	private TextView rNumberTxt = null;
	
	// 当前选定第几个viewPage
	private int currentIndex = 0;

	// 加载图片线程
    private AsyncDownImage asyncDownThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView calls setContentView and starts the first network request, so it runs after
		// super.onCreate has set up the activity.
		initView();
		initCustomButton("住在杭州");
	}
	
	/**
	 * 查询窗口初始化
	 */
	private void initView() {
		// 取得一个LayoutInflater对象
		LayoutInflater inflater = getLayoutInflater();
		// Pages are added in the order new, second-hand, rental, guide. That order must match the
		// titles array and the page indexes 1, 2 and 3 tested in onPageSelected.
		viewList = new ArrayList<View>();
		
		// 初始化新房查询界面
		View newHouseView = inflater.inflate(R.layout.layout_livehz_newshouse, null);
		// These spinners start with no adapter and get their options only when the handler
		// receives the new-home conditions.
		areaSpi = (Spinner) newHouseView.findViewById(R.id.area_spinner);
		priceSpi = (Spinner) newHouseView.findViewById(R.id.price_spinner);
		typeSpi = (Spinner) newHouseView.findViewById(R.id.type_spinner);
		keyWordEdt = (EditText) newHouseView.findViewById(R.id.keyword_edt);
		newHouseSearchBtn = (Button) newHouseView.findViewById(R.id.search_btn);
		
		newHouseSearchBtn.setOnClickListener(this);
		areaSpi.setOnItemSelectedListener(this);
		priceSpi.setOnItemSelectedListener(this);
        typeSpi.setOnItemSelectedListener(this);
		
		// 将新房查询界面增加到窗口列表中
		viewList.add(newHouseView);

		// 初始二手房始化查询
		View secondHouseView = inflater.inflate(R.layout.layout_livehz_oldhouse, null);
		// This layout is also inflated for the rental page. The lookups stay apart because
		// findViewById on each inflated root searches only that root's own tree.
		sSearchBtn = (Button) secondHouseView.findViewById(R.id.old_search_btn);
		sAreaSpi = (Spinner) secondHouseView.findViewById(R.id.area_spinner);
		sPriceSpi = (Spinner) secondHouseView.findViewById(R.id.price_spinner);
		sModelSpi = (Spinner) secondHouseView.findViewById(R.id.model_spinner);
		sListView = (ListView) secondHouseView.findViewById(R.id.oldhouse_list);
		sNumberTxt = (TextView) secondHouseView.findViewById(R.id.oldhouse_number_txt);
		
		sSearchBtn.setOnClickListener(this);
		sListView.setOnItemClickListener(this);
		sAreaSpi.setOnItemSelectedListener(this);
		sPriceSpi.setOnItemSelectedListener(this);
		sModelSpi.setOnItemSelectedListener(this);
		
		// 将二手房查询界面增加到窗口列表中
		viewList.add(secondHouseView);
		
		// 初始租房始化查询
		View rentHouseView = inflater.inflate(R.layout.layout_livehz_oldhouse, null);
		rSearchBtn = (Button) rentHouseView.findViewById(R.id.old_search_btn);
		rAreaSpi = (Spinner) rentHouseView.findViewById(R.id.area_spinner);
		rPriceSpi = (Spinner) rentHouseView.findViewById(R.id.price_spinner);
		rModelSpi = (Spinner) rentHouseView.findViewById(R.id.model_spinner);
		rListView = (ListView) rentHouseView.findViewById(R.id.oldhouse_list);
		rNumberTxt = (TextView) rentHouseView.findViewById(R.id.oldhouse_number_txt);
		
		rSearchBtn.setOnClickListener(this);
		rListView.setOnItemClickListener(this);
		rAreaSpi.setOnItemSelectedListener(this);
		rPriceSpi.setOnItemSelectedListener(this);
		rModelSpi.setOnItemSelectedListener(this);
		
		// 将租房查询界面增加到窗口列表中
		viewList.add(rentHouseView);

		// 购房指南 初始化查询
		View guideHouseView = inflater.inflate(R.layout.layout_constellation_list, null);
		// The guide page reuses a generic list layout; its adapter is set only after
		// GuideListThread returns a non-empty list.
		guideListView = (ListView) guideHouseView
				.findViewById(R.id.con_listView);

		// 将购房指南界面增加到窗口列表中
		viewList.add(guideHouseView);

		// 初始化窗口
		mainView = inflater.inflate(R.layout.layout_livehz_main, null);
		viewPager = (ViewPager) mainView
				.findViewById(R.id.livehz_main_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_livehz_appTitle);

		backBtn.setOnClickListener(this);

		// The strip takes its tab labels from ViewPagerAdapter.getPageTitle, so its text follows
		// the titles array.
		tabTitle = (PagerTabStrip) mainView.findViewById(R.id.pagertitle);
		// 设置下划线颜色
		tabTitle.setTabIndicatorColor(getResources().getColor(R.color.orange));
		tabTitle.setDrawFullUnderline(false);
		tabTitle.setBackgroundColor(getResources().getColor(R.color.azure));
		tabTitle.setTextSpacing(50);

		// The adapter hands out the views already inflated into viewList, so a page is never
		// rebuilt when the user pages away and back.
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// These flags live on the listener and are set before the request starts. Each of
			// pages 1 to 3 therefore sends its conditions request at most once, even when that
			// request fails.
			private boolean second = false;

			private boolean third = false;

			private boolean fouth = false;

			@Override
			public void onPageSelected(int currentPage) {
				// Page 0 has no branch here because its conditions are already requested at the
				// end of initView.
				currentIndex = currentPage;
				if (currentIndex == 3) {
					if (!fouth) {
						fouth = true;
						// The dialog opened here is closed by the handler branch for the same type
						// once the thread reports back.
						CustomProgressDialog.createDialog(LiveHzMainActivity.this,R.string.string_loading);
						new GuideListThread().start();
					}
				}else if (currentIndex == 1) {
					if (!second) {
						second = true;
						CustomProgressDialog.createDialog(LiveHzMainActivity.this,R.string.string_loading);
						// Type 2 makes the parsed map land in secondHouseConditionList and return
						// as message secondHouseType. The 2 in the second argument is only the sid
						// value sent to the server.
						new HouseConditionThread(secondHouseType, 2).start();
					}
				}else if (currentIndex == 2) {
					if (!third) {
						third = true;
						CustomProgressDialog.createDialog(LiveHzMainActivity.this,R.string.string_loading);
						// Type 3 stores the map in thirdHouseConditionList, and the handler then
						// starts the default rental search.
						new HouseConditionThread(rentHouseType, 3).start();
					}
				}
			}
		});
		
		setContentView(mainView);
		// The image loader gets one pool slot per available processor, for example 4 on a
		// four-core device.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool);
		
		//加载新房条件选项
		CustomProgressDialog.createDialog(LiveHzMainActivity.this,R.string.string_loading);
		// Loads the options of the first page; the loading dialog above is closed when message
		// newsHouseType reaches the handler.
		new HouseConditionThread(newsHouseType, 1).start();
	}

	/**
	 * 类描述:ViewPager页卡适配器
	 *
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Always 4, since initView adds exactly four views; titles must hold the same number
			// of entries.
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));// 加入主显示页面
			// Returning the page view itself as the key lets isViewFromObject match pages by
			// identity.
			return viewList.get(position);// 返回当前页面对象
		}

		/**获取标签的名称 */
		@Override
		public CharSequence getPageTitle(int position) {
			// position indexes titles in the same order as viewList.
			return getResources().getString(titles[position]);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		/**
		 * Only detaches the view from the pager. It stays in viewList and is added again unchanged
		 * later, so spinner choices and loaded lists survive paging away.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
	
	/**
	 * 查询租房
	 */
	private void rentSearch() {
		// Each current index picks one bean from its list, and the bean's value, not its display
		// name, goes into the query. Both callers run this only after thirdHouseConditionList has
		// been set: onClick checks it for null, and the handler calls it from its non-null branch.
		String rFirstStr = thirdHouseConditionList.get("firstList").get(rFirstCurrent).getValue();
		String rSecondStr = thirdHouseConditionList.get("secondList").get(rSecondCurrent).getValue();
		String rThirdStr = thirdHouseConditionList.get("thirdList").get(rThirdCurrent).getValue();
		
		String temp = "";
		
		if ((rFirstStr != null) && !rFirstStr.trim().equals("")) {
			temp += "_" + rFirstStr;
		}
		
		if ((rSecondStr != null) && !rSecondStr.trim().equals("")) {
			temp += "_" + rSecondStr;
		}
		
		if ((rThirdStr != null) && !rThirdStr.trim().equals("")) {
			temp += "_" + rThirdStr;
		}
		
		// Each non-blank value adds "_" plus the value, and substring(1) drops the first "_". For
		// example "a", "", "c" gives "_a_c" and then "a_c". Three blank values send an empty
		// type. queryMethod 2 with reply code 5 marks a rental query.
		new OldHouseThread(2, temp.length() > 0 ? temp.substring(1) : temp, 5).start();
	}
	
	/**
	 * 查询二手房
	 */
	private void secondSearch() {
		// Same steps as rentSearch, reading secondHouseConditionList with the s indexes.
		String sFirstStr = secondHouseConditionList.get("firstList").get(sFirstCurrent).getValue();
		String sSecondStr = secondHouseConditionList.get("secondList").get(sSecondCurrent).getValue();
		String sThirdStr = secondHouseConditionList.get("thirdList").get(sThirdCurrent).getValue();
		
		String temp = "";
		
		if ((sFirstStr != null) && !sFirstStr.trim().equals("")) {
			temp += "_" + sFirstStr;
		}
		
		if ((sSecondStr != null) && !sSecondStr.trim().equals("")) {
			temp += "_" + sSecondStr;
		}
		
		if ((sThirdStr != null) && !sThirdStr.trim().equals("")) {
			temp += "_" + sThirdStr;
		}
		
		// queryMethod 1 makes OldHouseThread store the count in sNumber, and reply code 4 routes
		// the list to the second-hand page. Values "x", "y" and "" build "_x_y", which is trimmed
		// to "x_y".
		new OldHouseThread(1, temp.length() > 0 ? temp.substring(1) : temp, 4).start();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			this.finish();
		}else if (v == newHouseSearchBtn && newsHouseConditionList != null) {
			// Reached only after the new-home conditions have loaded; before that a tap on this
			// button does nothing. The keyword is trimmed, and each spinner adds the value of its
			// selected bean, which NewHouseListActivity reads under these extra keys.
			Intent newHouseIntent = new Intent(LiveHzMainActivity.this,NewHouseListActivity.class);
			newHouseIntent.putExtra("keyword", keyWordEdt.getText().toString().trim());
			newHouseIntent.putExtra("area", newsHouseConditionList.get("firstList").get(newFirstCurrent).getValue());
			newHouseIntent.putExtra("price", newsHouseConditionList.get("secondList").get(newSecondCurrent).getValue());
			newHouseIntent.putExtra("type", newsHouseConditionList.get("thirdList").get(newThirdCurrent).getValue());
			
			startActivity(newHouseIntent);
		}else if(v == sSearchBtn && secondHouseConditionList != null){
			// This dialog stays open until the search reply arrives as code 4 or 5 and the
			// matching handler branch closes it.
			CustomProgressDialog.createDialog(LiveHzMainActivity.this,R.string.string_loading);
			secondSearch();
		}else if(v == rSearchBtn && thirdHouseConditionList != null){
			CustomProgressDialog.createDialog(LiveHzMainActivity.this,R.string.string_loading);
			rentSearch();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int positon,
			long id) {
		// One callback serves all nine spinners, and the parent reference decides which index to
		// store. A spinner position lines up with its bean list because the handler builds each
		// spinner adapter from that list's names, in order.
		if (parent == areaSpi) {
			newFirstCurrent = positon;
		}else if (parent == priceSpi) {
			newSecondCurrent = positon;
		}else if (parent == typeSpi) {
			newThirdCurrent = positon;
		}else if(parent == sAreaSpi){
			sFirstCurrent = positon;
		}else if(parent == sModelSpi){
			sSecondCurrent = positon;
		}else if(parent == sPriceSpi){
			sThirdCurrent = positon;
		}else if(parent == rAreaSpi){
			rFirstCurrent = positon;
		}else if(parent == rModelSpi){
			rSecondCurrent = positon;
		}else if(parent == rPriceSpi){
			rThirdCurrent = positon;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Falling back to 0 keeps the index pointing at the first option, so a later search reads
		// the first bean of a non-empty list.
		if (parent == areaSpi) {
			newFirstCurrent = 0;
		}else if (parent == priceSpi) {
			newSecondCurrent = 0;
		}else if (parent == typeSpi) {
			newThirdCurrent = 0;
		}else if(parent == sAreaSpi){
			sFirstCurrent = 0;
		}else if(parent == sModelSpi){
			sSecondCurrent = 0;
		}else if(parent == sPriceSpi){
			sThirdCurrent = 0;
		}else if(parent == rAreaSpi){
			rFirstCurrent = 0;
		}else if(parent == rModelSpi){
			rSecondCurrent = 0;
		}else if(parent == rPriceSpi){
			rThirdCurrent = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the tapped list's own adapter (second-hand or rental).
		Intent detailIntent = new Intent(LiveHzMainActivity.this,OldHouseDetailActivity.class);
		
		// Both result lists use OldHouseAdapter, whose getItem returns the element parsed with
		// AbstractOldHouse.class. The name and detail URL are read from that element and passed on
		// under these extra keys.
		detailIntent.putExtra("detail_name", ((AbstractOldHouse)parent.getItemAtPosition(position)).getName());
		detailIntent.putExtra("detail_url", ((AbstractOldHouse)parent.getItemAtPosition(position)).getDetailUrl());
		
		startActivity(detailIntent);
	}
	
	/**
	 * 购房指南列表
	 * 
	 */
	private class GuideListAdaper extends BaseAdapter {

		private LayoutInflater inflater = null;

		public GuideListAdaper(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns 0 until the guide list has loaded, so the adapter can be attached before
			// data arrives.
			return guideList == null ? 0 : guideList.size();
		}

		@Override
		public Object getItem(int position) {
			return guideList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailHolder holder = null;
			// Inflates a row only when no recycled view is offered. Otherwise it reuses the holder
			// stored in the view's tag and skips the findViewById calls.
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.layout_policy_list_item, null);
				holder = new DetailHolder();
				holder.nameTxt = (TextView) convertView
						.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (DetailHolder) convertView.getTag();
			}

			holder.nameTxt.setText(guideList.get(position).getName().trim());

			return convertView;
		}

		private class DetailHolder {
			private TextView nameTxt;
		}
	}

	// 接收数据处理handler
	private Handler liveHzHandler = new Handler() {
		// The Handler is created in a field initializer with the no-argument constructor, so it
		// runs on the thread that constructs the activity. Every view update requested by the
		// worker threads goes through here. Most branches close the loading dialog; for the
		// second-hand page the dialog stays open into the follow-up search.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == guideType) {
				// 显示购房指南查询结果
				if ((guideList != null) && (guideList.size() > 0)) {
					guideListView.setAdapter(new GuideListAdaper(
							LiveHzMainActivity.this));
					// Each guide item's value is the detail URL handed to GuideDetailActivity.
					guideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent detailIntent = new Intent(LiveHzMainActivity.this,GuideDetailActivity.class);
							detailIntent.putExtra("detail_url",guideList.get(position).getValue());
							startActivity(detailIntent);
						}
					});

				} else {
					Toast.makeText(LiveHzMainActivity.this, guideListResultMsg,Toast.LENGTH_SHORT).show();
				}
				CustomProgressDialog.stopProgressDialog();
			} else if (msg.what == newsHouseType) {
				// A null map means the request threw or the reply code was not "200". Only the
				// message is shown, and the spinners keep their current options.
				if(newsHouseConditionList == null){
					Toast.makeText(LiveHzMainActivity.this, newsListResultMsg,Toast.LENGTH_SHORT).show();
				}else{
					
					if(newsHouseConditionList != null){
						if(newsHouseConditionList.get("firstList") != null){
							
							// Names become spinner labels in list order, so a chosen position
							// equals the index of the bean whose value a search later sends.
							List<String> newFirstList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  newsHouseConditionList.get("firstList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newFirstList.add(beanList.get(i).getName());
	                        }
	                        
	                        // An empty list leaves the spinner's current adapter in place.
	                        if(newFirstList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newFirstList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                        	areaSpi.setAdapter(adapter);
	                        	areaSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
	                        
						}
						
						if(newsHouseConditionList.get("secondList") != null){
							List<String> newSecondList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  newsHouseConditionList.get("secondList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newSecondList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newSecondList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newSecondList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                        	priceSpi.setAdapter(adapter);
	                        	priceSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
						}
						
						if(newsHouseConditionList.get("thirdList") != null){
							List<String> newThirdList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  newsHouseConditionList.get("thirdList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                        	newThirdList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newThirdList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newThirdList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                        	typeSpi.setAdapter(adapter);
	                        	typeSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
						}
					}
					
				}
				
				CustomProgressDialog.stopProgressDialog();
			} else if (msg.what == secondHouseType) {
				// The toast reads newsListResultMsg because HouseConditionThread writes that one
				// field for all three condition types.
				if(secondHouseConditionList == null){
					CustomProgressDialog.stopProgressDialog();
					Toast.makeText(LiveHzMainActivity.this, newsListResultMsg,Toast.LENGTH_SHORT).show();
				}else{
					
					if(secondHouseConditionList != null){
						if(secondHouseConditionList.get("firstList") != null){
							
							List<String> newFirstList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  secondHouseConditionList.get("firstList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newFirstList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newFirstList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newFirstList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                            sAreaSpi.setAdapter(adapter);
	                            // Resetting to the first option each time conditions arrive keeps
	                            // the spinner in line with the index field, which starts at 0.
	                            sAreaSpi.setSelection(0);
	                            sAreaSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
	                        
						}
						
						// Here "thirdList" fills sPriceSpi and below "secondList" fills sModelSpi.
						// This matches sThirdCurrent and sSecondCurrent in onItemSelected, so a
						// search reads the bean the user sees.
						if(secondHouseConditionList.get("thirdList") != null){
							
							List<String> newSecondList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  secondHouseConditionList.get("thirdList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newSecondList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newSecondList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newSecondList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                            sPriceSpi.setAdapter(adapter);
	                            sPriceSpi.setSelection(0);
	                            sPriceSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
						}
						
						if(secondHouseConditionList.get("secondList") != null){
							
							List<String> newThirdList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  secondHouseConditionList.get("secondList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newThirdList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newThirdList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newThirdList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                            sModelSpi.setAdapter(adapter);
	                            sModelSpi.setSelection(0);
	                            sModelSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
	                        
						}
						
						// 以默认条件直接查询二手房
						secondSearch();
					}else{
						CustomProgressDialog.stopProgressDialog();
					}
					
				}
			}else if (msg.what == rentHouseType) {
				// The rental branch works like the second-hand branch but fills the r spinners
				// from thirdHouseConditionList.
				if(thirdHouseConditionList == null){
					CustomProgressDialog.stopProgressDialog();
					Toast.makeText(LiveHzMainActivity.this, newsListResultMsg,Toast.LENGTH_SHORT).show();
				}else{
					
					if(thirdHouseConditionList != null){
						if(thirdHouseConditionList.get("firstList") != null){
							
							List<String> newFirstList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  thirdHouseConditionList.get("firstList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newFirstList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newFirstList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newFirstList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                            rAreaSpi.setAdapter(adapter);
	                            rAreaSpi.setSelection(0);
	                            rAreaSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
						}
						
						// Uses the same crossed binding as the second-hand branch: "thirdList"
						// fills rPriceSpi and "secondList" fills rModelSpi.
						if(thirdHouseConditionList.get("thirdList") != null){
							
							List<String> newSecondList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  thirdHouseConditionList.get("thirdList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newSecondList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newSecondList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newSecondList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                            rPriceSpi.setAdapter(adapter);
	                            rPriceSpi.setSelection(0);
	                            rPriceSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
						}
						
						if(thirdHouseConditionList.get("secondList") != null){
							
							List<String> newThirdList = new ArrayList<String>();
	                        List<NameValueBean> beanList =  thirdHouseConditionList.get("secondList");
	                        
	                        for(int i = 0;i<beanList.size();i++)
	                        {
	                            newThirdList.add(beanList.get(i).getName());
	                        }
	                        
	                        if(newThirdList.size() > 0){
	                        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveHzMainActivity.this,
	                        			android.R.layout.simple_spinner_item, newThirdList);
	                        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                            rModelSpi.setAdapter(adapter);
	                            rModelSpi.setSelection(0);
	                            rModelSpi.setOnItemSelectedListener(LiveHzMainActivity.this);
	                        }
						}
						
						// 以默认条件直接查询租房
						rentSearch();
					}else{
						CustomProgressDialog.stopProgressDialog();
					}
					
				}
				CustomProgressDialog.stopProgressDialog();
			}else if(msg.what == 4){
				// Code 4 carries second-hand results. oldHouseTempList and sNumber were set on the
				// worker thread before the message was sent.
				if((oldHouseTempList != null) && (oldHouseTempList.size() > 0)){
					
					sNumberTxt.setVisibility(View.VISIBLE);
					sNumberTxt.setText("新浪二手房找到" + sNumber + "套符合要求的房子");
					sListView.setVisibility(View.VISIBLE);
					
					// A new adapter copies the current list into its own list. When the next
					// search reassigns oldHouseTempList, the rows already shown are not changed.
					OldHouseAdapter oldHouseAdapter = new OldHouseAdapter(LiveHzMainActivity.this);
					oldHouseAdapter.setList(oldHouseTempList);
					
					sListView.setAdapter(oldHouseAdapter);
				}else{
					// With no rows, both the count line and the list are hidden, and the message
					// is shown in their place.
					sNumberTxt.setVisibility(View.GONE);
					sListView.setVisibility(View.GONE);
					Toast.makeText(LiveHzMainActivity.this, guideListResultMsg,Toast.LENGTH_SHORT).show();
				}
				
				CustomProgressDialog.stopProgressDialog();
			}else if(msg.what == 5){
				// Code 5 is the rental version, using rNumber and the views of the rental page.
				if((oldHouseTempList != null) && (oldHouseTempList.size() > 0)){
					rNumberTxt.setVisibility(View.VISIBLE);
					rNumberTxt.setText("新浪租房找到" + rNumber + "套符合要求的房子");
					rListView.setVisibility(View.VISIBLE);
					
					OldHouseAdapter oldHouseAdapter = new OldHouseAdapter(LiveHzMainActivity.this);
					oldHouseAdapter.setList(oldHouseTempList);
					
					rListView.setAdapter(oldHouseAdapter);
				}else{
					rNumberTxt.setVisibility(View.GONE);
					rListView.setVisibility(View.GONE);
					Toast.makeText(LiveHzMainActivity.this, guideListResultMsg,Toast.LENGTH_SHORT).show();
				}
				
				CustomProgressDialog.stopProgressDialog();
			}
		}
	};	
	
	/**
	 * 购房指南联网查询线程
	 * 
	 */
	private class GuideListThread extends Thread {
		@Override
		public void run() {
			// The reply carries resultCode and resultMsg and, when the code is "200", a
			// resultContent array of objects with name and value.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getGouFangZiXunList");

			try {
				String temp = HttpConBase.getJsonByHttpPost(LiveHzBaseUrl,
						params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				// The message is stored before the code check, so a reply other than "200" still
				// has text for the handler's toast.
				guideListResultMsg = jObject.getString("resultMsg");
				if (code.equals("200")) {
					guideList = new ArrayList<NameValueBean>();

					JSONArray array = jObject.getJSONArray("resultContent");

					for (int i = 0; i < array.length(); i++) {
						NameValueBean aTemp = new NameValueBean();
						JSONObject tempObj = array.getJSONObject(i);
						aTemp.setName((String) tempObj.get("name"));
						aTemp.setValue((String) tempObj.get("value"));
						guideList.add(aTemp);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A message already read from this or an earlier reply is kept. The fallback
				// string is used only while the field is still null.
				if(guideListResultMsg == null){
					guideListResultMsg = getString(R.string.string_loading_fail);
				}
			}
			// 处理返回结果
			liveHzHandler.sendEmptyMessage(guideType);
		}
	}
	
	
	/**
	 * 查询房屋查询条件
	 * 
	 */
	private class HouseConditionThread extends Thread {
		/**
		 * Serves as both the Message.what sent back and the selector for the field that receives
		 * the map: 1 for new homes, 2 for second-hand, 3 for rentals.
		 */
		private int currentType = 0;
		
		/**
		 * Sent to the server as the sid parameter.
		 */
		private int sid = 0;
		
		public HouseConditionThread(int _type,int _sid){
			this.currentType = _type;
			this.sid = _sid;
		}
		
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getQueryTiaoJian");
			params.put("sid",""+sid);
			
			try {
				String temp = HttpConBase.getJsonByHttpPost(LiveHzBaseUrl,params);
				
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				newsListResultMsg = jObject.getString("resultMsg");
				if(code.equals("200")){
					
					// The field is assigned only after all three lists have parsed. A JSON error
					// part way through therefore leaves the previous field value in place.
					Map<String, List<NameValueBean>> houseConditionList = new HashMap<String, List<NameValueBean>>();
					
					JSONArray firstArray = jObject.getJSONArray("firstList");
					List<NameValueBean> firstList = new ArrayList<NameValueBean>();
					
					for(int i = 0;i<firstArray.length();i++){
						NameValueBean aTemp = new NameValueBean();
						JSONObject tempObj = firstArray.getJSONObject(i);
						aTemp.setName((String)tempObj.get("name"));
						aTemp.setValue((String)tempObj.get("value"));
						firstList.add(aTemp);
					}
					houseConditionList.put("firstList", firstList);
					
					// The reply key is "secList", but the list is stored under "secondList", the
					// key that every reader of the map uses.
					JSONArray secondArray = jObject.getJSONArray("secList");
					List<NameValueBean> secondList = new ArrayList<NameValueBean>();
					
					for(int i = 0;i<secondArray.length();i++){
						NameValueBean aTemp = new NameValueBean();
						JSONObject tempObj = secondArray.getJSONObject(i);
						aTemp.setName((String)tempObj.get("name"));
						aTemp.setValue((String)tempObj.get("value"));
						secondList.add(aTemp);
					}
					houseConditionList.put("secondList", secondList);
					
					JSONArray thridArray = jObject.getJSONArray("thirdList");
					List<NameValueBean> thridList = new ArrayList<NameValueBean>();
					
					for(int i = 0;i<thridArray.length();i++){
						NameValueBean aTemp = new NameValueBean();
						JSONObject tempObj = thridArray.getJSONObject(i);
						aTemp.setName((String)tempObj.get("name"));
						aTemp.setValue((String)tempObj.get("value"));
						thridList.add(aTemp);
					}
					houseConditionList.put("thirdList", thridList);
					
					if(currentType == 1){
						newsHouseConditionList = null;
						newsHouseConditionList = houseConditionList;
					}else if(currentType == 2){
						secondHouseConditionList = null;
						secondHouseConditionList = houseConditionList;
					}else if(currentType == 3){
						thirdHouseConditionList = null;
						thirdHouseConditionList = houseConditionList;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if(newsListResultMsg == null){
					newsListResultMsg = getString(R.string.string_loading_fail);
				}
			}
			
			// The message is sent after failures too, so the handler can close the dialog and show
			// the message.
			liveHzHandler.sendEmptyMessage(currentType);
		}
	}

	/**
	 * 二手房信息内部类
	 *
	 */
	private class OldHouseAdapter extends BaseAdapter{
			
		private LayoutInflater inflater = null;
		
		private List<Object> oldHouseList = null;

		public OldHouseAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
			oldHouseList = new ArrayList<Object>();
		}
		
		/**
		 * Appends rather than replaces. Each adapter here gets exactly one setList call, right
		 * after it is built, so its list equals the result it was given.
		 */
		public void setList(List<Object> _tempList){
			if(oldHouseList == null){
				oldHouseList = new ArrayList<Object>();
			}
			
			oldHouseList.addAll(_tempList);
		}
		
		public List<Object> getList(){
			return oldHouseList;
		}
		
		@Override
		public int getCount() {
			return oldHouseList.size();
		}

		@Override
		public Object getItem(int position) {
			return oldHouseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OldHouseHolder holder = null;
			
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.layout_livehz_oldhouse_item, null);
				holder = new OldHouseHolder();
				
				holder.oldImg = (ImageView)convertView.findViewById(R.id.oldhouse_img);
				holder.mianjitxt = (TextView)convertView.findViewById(R.id.oldhouse_mianji_txt);
				holder.priceTxt = (TextView)convertView.findViewById(R.id.oldhouse_price_img);
				holder.nameTxt = (TextView)convertView.findViewById(R.id.oldhouse_name_txt);
				
				convertView.setTag(holder);
			} else {
				holder = (OldHouseHolder)convertView.getTag();
			}
			
			// Every element is treated as AbstractOldHouse, the class the list was parsed with.
			AbstractOldHouse oldHouse = (AbstractOldHouse)(oldHouseList.get(position));
			// Loading is skipped when the URL is blank or the literal text "null", in any letter
			// case. Otherwise the image goes into the holder's ImageView and is cached under the
			// img folder of the app cache directory.
			if(!oldHouse.getImgUrl().trim().equals("") && !oldHouse.getImgUrl().trim().toLowerCase().equals("null")){
				asyncDownThread.loadDrawable(oldHouse.getImgUrl(), 
						HzHomePageApp.cacheFileDir + "/img", 
						holder.oldImg);
			}
			
			holder.mianjitxt.setText(oldHouse.getMianJi());
			holder.priceTxt.setText(oldHouse.getPrice());
			holder.nameTxt.setText(oldHouse.getName());
			
			return convertView;
		}
	}
	
	/**
	 * 二手房信息显示
	 * 
	 */
	private class OldHouseHolder{
		/**
		 * Keeps the row views found once per inflated row, so recycled rows skip the lookups.
		 */
		private ImageView oldImg = null;
		private TextView mianjitxt = null;
		private TextView priceTxt = null;
		private TextView nameTxt = null;
	}
	
	
	/**
	 * 二手房及租房信息查询线程
	 * 
	 */
	private class OldHouseThread extends Thread {
		/**
		 * The queryMethod sent to the server: 1 for second-hand, 2 for rental. It also decides
		 * whether the count goes to sNumber or rNumber.
		 */
		private int type = 1;
		/**
		 * The Message.what returned to the handler: 4 routes to the second-hand page, 5 to the
		 * rental page.
		 */
		private int currentType = 4;
		/**
		 * The joined condition values, sent as the type parameter.
		 */
		private String value = null;
		
		public OldHouseThread(int _type,String _value,int _currentType){
			this.type = _type;
			this.value = _value;
			this.currentType = _currentType;
		}
		
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "queryErZuFang");
			params.put("queryMethod",""+type);
			params.put("type",value);
			
			// Both fields are cleared before the request. A reply that fails or is not "200" then
			// reaches the handler with a null list, which takes its empty branch.
			guideListResultMsg = null;
			oldHouseTempList = null;
			
			try {
				String temp = HttpConBase.getJsonByHttpPost(LiveHzBaseUrl, params);
				
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				guideListResultMsg = jObject.getString("resultMsg");
				
				// The count is read before the code check. A reply without queryResultCount throws
				// here and skips the list parsing.
				if(type == 1){
					sNumber = jObject.getString("queryResultCount");
				}else{
					rNumber = jObject.getString("queryResultCount");
				}
				
				if(code.equals("200")){
					// The whole reply text is handed again to ParseJsonCommon, which builds the
					// list from the class given.
					oldHouseTempList = ParseJsonCommon.parseJson(temp, AbstractOldHouse.class);
				}
			}catch (Exception ex) {
				ex.printStackTrace();
				if(guideListResultMsg == null){
					guideListResultMsg = getString(R.string.string_loading_fail);
				}
			}
			
			// Sent whether or not the request succeeded, so the branch for code 4 or 5 always runs
			// and closes the dialog.
			liveHzHandler.sendEmptyMessage(currentType);
		}
	}
}
