/*
 * Shows four tabs of travel lines in a ViewPager, each tab a ListView filled from a POST to
 * holidayBaseUrl. initView builds the four pages, loads tab 0 at once, and loads tabs 1 to 3 the
 * first time each one is selected. Each TravelLineThread fetches and parses the JSON reply off the
 * main thread, then posts the rows with a what code equal to its type. The handler, on the main
 * thread, matches that code to one list, wraps the rows in an adapter and wires item clicks. A
 * click opens HolidayDetailActivity with the row's id as routeId.
 */
package com.mivotro.hangzhou.ui.holiday;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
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
import com.mivotro.hangzhou.entity.holiday.AbstractTravelLine;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HolidayMainActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
    /**
     * Every TravelLineThread posts to this one endpoint, and the tab is told apart only by the cid
     * parameter.
     */
    protected static String holidayBaseUrl = "http://service.example/appWebServer/hangzhouzhuye/tour.jsp";
    
    private Button backBtn  = null;
    private TextView appTitleTxt = null;
    /**
     * Holds the four inflated pages in tab order. ViewPagerAdapter hands out these same View
     * objects, so each page keeps its ListView and adapter when the pager removes it and adds it
     * again.
     */
    private List<View> viewList = null;
    private ViewPager viewPager = null;
    private PagerTabStrip tabTitle = null;
    private ListView chaoZhiListView = null;
    private ListView zhouBianListView = null;
    private ListView chuJingListView = null;
    private ListView guoNeiListView = null;
    private String resultCookie = null;
    private String resultMsg = null;
    /**
     * Tab labels in page order. The index in this array is the pager position, which matches the
     * order in which initView adds pages to viewList.
     */
    private int[] titles = {R.string.string_holiday_tehui, 
    						R.string.string_holiday_zhoubianyou, 
    						R.string.string_holiday_chujingyou, 
    						R.string.string_holiday_guoneiyou};
    
    /**
     * Each type value is both the Message what code and the cid sent to the server. For example,
     * chujingType 2 is sent as cid "2" and comes back to the handler as what 2.
     */
    private final int chaozhiType = 4;
    private final int zhoubianType = 5;
    private final int chujingType = 2;
    private final int guoneiType = 3;
    
    //临时集合对象
    private List<Object> tempList = null;
    // These flags make each of tabs 1 to 3 load once. A flag is cleared before its request
    // starts and set again if that request fails, so a failed load is retried on reselect.
    private boolean second = true;
    private boolean third = true;
    private boolean fourth = true;
    private ChaoZhiAdapter chaoZhiAdapter = null;
    private LineAdapter zhouBianAdapter = null;
    private LineAdapter chuJingAdapter = null;
    private LineAdapter guoNeiAdapter = null;
    
    //线程结束后，按类型把数据填充到对应列表
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the two-element array built in TravelLineThread.run. It holds the rows,
			// which are null when the request or the parse failed, and the server's message text.
			Object[] result = (Object[])msg.obj;
			tempList = (List<Object>)result[0];
			resultMsg = (String)result[1];
			// Runs for every message, success or not, because each request opens the dialog before
			// its thread starts.
			CustomProgressDialog.stopProgressDialog();
			// A null list means the request failed, while an empty list means the reply parsed to
			// no rows. Only null sets the tab's flag back to true, so a tab that came back empty
			// is not fetched again. The chaozhiType tab has no flag and is never reloaded.
			if(tempList == null||tempList.size()<=0){
				if(msg.what == zhoubianType){
					second = tempList == null;
				}else if(msg.what == chujingType){
					third = tempList == null;
				}else if(msg.what == guoneiType){
					fourth = tempList == null;
				}
				Toast.makeText(HolidayMainActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
			}else{
				// Each click listener is set only once its adapter exists, so a list never becomes
				// clickable while onItemClick would still find a null adapter.
				if(msg.what == chaozhiType){//超值特惠
					chaoZhiAdapter = new ChaoZhiAdapter(HolidayMainActivity.this, tempList);
					chaoZhiListView.setAdapter(chaoZhiAdapter);
					chaoZhiListView.setOnItemClickListener(HolidayMainActivity.this);
				}else if(msg.what == zhoubianType){//周边游
					zhouBianAdapter = new LineAdapter(HolidayMainActivity.this, tempList);
					zhouBianListView.setAdapter(zhouBianAdapter);
					zhouBianListView.setOnItemClickListener(HolidayMainActivity.this);
				}else if(msg.what == chujingType){//出境游
					chuJingAdapter = new LineAdapter(HolidayMainActivity.this, tempList);
					chuJingListView.setAdapter(chuJingAdapter);
					chuJingListView.setOnItemClickListener(HolidayMainActivity.this);
				}else if(msg.what == guoneiType){//国内游
					guoNeiAdapter = new LineAdapter(HolidayMainActivity.this, tempList);
					guoNeiListView.setAdapter(guoNeiAdapter);
					guoNeiListView.setOnItemClickListener(HolidayMainActivity.this);
				}
			}
		}
		
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //第一步：创建4个视图
        initView();
        initCustomButton("旅游度假");
    }
    
    /**
     * Builds the four pages from one shared list layout, sets up the pager and its tab strip, then
     * sets the content view and starts the first load. The list views are assigned before any
     * thread starts, so the handler always finds them set.
     */
    private void initView(){
    	LayoutInflater inflater = getLayoutInflater();
    	viewList = new ArrayList<View>();
    	//超值特惠视图
    	View chaozhiView = inflater.inflate(R.layout.layout_holiday_list, null);
    	chaoZhiListView = (ListView)chaozhiView.findViewById(R.id.holiday_listView);
    	viewList.add(chaozhiView);
    	
    	//周边游视图
    	View zhoubianView = inflater.inflate(R.layout.layout_holiday_list, null);
    	zhouBianListView = (ListView)zhoubianView.findViewById(R.id.holiday_listView);
    	viewList.add(zhoubianView);
    	
    	//出境游视图
    	View chujingView = inflater.inflate(R.layout.layout_holiday_list, null);
    	chuJingListView = (ListView)chujingView.findViewById(R.id.holiday_listView);
    	viewList.add(chujingView);
    	
    	//国内游视图
    	View guoneiView = inflater.inflate(R.layout.layout_holiday_list, null);
    	guoNeiListView = (ListView)guoneiView.findViewById(R.id.holiday_listView);
    	viewList.add(guoneiView);
    	
    	//第三步：showwindow上的控件
    	View mainView = inflater.inflate(R.layout.layout_holiday_main, null);
		viewPager = (ViewPager)mainView.findViewById(R.id.holiday_main_Viewpager);
		backBtn = (Button)mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView)mainView.findViewById(R.id.appTitle_txt);
		appTitleTxt.setText(R.string.string_holiday_appTitle);
		backBtn.setOnClickListener(this);
		tabTitle = (PagerTabStrip)mainView.findViewById(R.id.pagertitle);
		tabTitle.setTabIndicatorColor(getResources().getColor(R.color.orange));
		tabTitle.setDrawFullUnderline(false);
		tabTitle.setBackgroundColor(getResources().getColor(R.color.azure));
		tabTitle.setTextSpacing(50);
   		//第四步：适配器
    	viewPager.setAdapter(new ViewPagerAdapter());
    	// The page listener is attached after this call, and tab 0 is loaded directly at the end
    	// of this method, so onPageSelected needs no case for position 0.
    	viewPager.setCurrentItem(0);
    	
    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				
				// The flag is cleared before the thread starts, so swiping away and back while a
				// request is still running does not start a second request for the same tab.
				if(position == 1){//周边游
					if(second){
						second = false;
						//启动线程
						CustomProgressDialog.createDialog(HolidayMainActivity.this, R.string.string_loading);
						new TravelLineThread(zhoubianType).start();
					}
				}else if(position == 2){//出境游
					if(third){
						third = false;
						CustomProgressDialog.createDialog(HolidayMainActivity.this, R.string.string_loading);
						//启动线程
						new TravelLineThread(chujingType).start();
					}
				}else if(position == 3){//国内游
					if(fourth){
						fourth = false;
						CustomProgressDialog.createDialog(HolidayMainActivity.this, R.string.string_loading);
						//启动线程
						new TravelLineThread(guoneiType).start();
					}
				}
			}
    	});
    	
    	//第五步：加载视图上的数据
    	setContentView(mainView);
    	//启动获取超值线程
    	CustomProgressDialog.createDialog(this, R.string.string_loading);
    	// This runs last, so the content view and all four list views already exist when the reply
    	// reaches the handler.
    	new TravelLineThread(chaozhiType).start();
    }

    @Override
	public void onClick(View v) {
    	if (v == backBtn) {
    		finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detailIntent = new Intent(this,HolidayDetailActivity.class);
		
		String temp = "";
		
		// The position indexes the adapter's own copy of the rows, which is the same list that the
		// list view draws. temp stays empty only when parent is none of the four lists.
		if(parent == chaoZhiListView){
			temp = ((AbstractTravelLine)chaoZhiAdapter.getList().get(position)).getId();
		}else if(parent == zhouBianListView){
			temp = ((AbstractTravelLine)zhouBianAdapter.getList().get(position)).getId();
		}else if(parent == chuJingListView){
			temp = ((AbstractTravelLine)chuJingAdapter.getList().get(position)).getId();
		}else if(parent == guoNeiListView){
			temp = ((AbstractTravelLine)guoNeiAdapter.getList().get(position)).getId();
		}
		detailIntent.putExtra("routeId", temp);
		startActivity(detailIntent);
	}
	
	
	/*
	 * 适配器
	 * 超值特惠
	 * */
	private class ChaoZhiAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;
		private List<Object> objList = null;
		
		public ChaoZhiAdapter(Context context,List<Object> _tempList){
			inflater = LayoutInflater.from(context);
			// The rows are copied, so later changes to the caller's list do not reach this
			// adapter. _tempList must not be null or addAll throws, and the handler only builds
			// adapters for non-empty lists.
			objList =new ArrayList<Object>();
			objList.addAll(_tempList);
		}
		
		public List<Object> getList(){
			return objList;
		}
		
		@Override
		public int getCount() {
			return objList == null?0:objList.size();
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChaoZhiHolder holder = null;
			// Row views are recycled. A new row inflates the layout and stores its TextViews in a
			// holder tag, while a reused row reads the holder back, so findViewById runs once per
			// row view.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_holiday_chaozhi_item, null);
				holder = new ChaoZhiHolder();
				holder.titleTxt = (TextView)convertView.findViewById(R.id.title_txt);
				holder.yuanjiaTxt = (TextView)convertView.findViewById(R.id.yjprice_txt);
				holder.tehuiTxt = (TextView)convertView.findViewById(R.id.thprice_txt);
				convertView.setTag(holder);
			}else{
				holder = (ChaoZhiHolder)convertView.getTag();
			}
			AbstractTravelLine abstractTravelLine = (AbstractTravelLine)objList.get(position);
			holder.titleTxt.setText(CodeString.getGBKString(abstractTravelLine.getTitle()));
			String yuanjiaStr = "原价:￥"+CodeString.getGBKString(abstractTravelLine.getYuanjia());
			SpannableString strikethroughSpan = new SpannableString(yuanjiaStr);
			// The span starts one past the currency sign, so only the price is struck through. For
			// a price of "199" the string is 原价:￥199, indexOf returns 3, and the span covers 4 to
			// 7.
			strikethroughSpan.setSpan(new StrikethroughSpan(), yuanjiaStr.indexOf("￥")+1,
					yuanjiaStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.yuanjiaTxt.setText(strikethroughSpan);
			
			String xianjiaStr = "特惠价:￥"+CodeString.getGBKString(abstractTravelLine.getXianjia());
			SpannableString redSpan = new SpannableString(xianjiaStr);
			// The same offset rule applies here: in "特惠价:￥" the sign is at index 4, so the red
			// colour starts at 5 and covers only the price.
			redSpan.setSpan(new ForegroundColorSpan(Color.RED), xianjiaStr.indexOf("￥")+1,
					xianjiaStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tehuiTxt.setText(redSpan);
			return convertView;
		}
		
	}
	
	private class ChaoZhiHolder{
		TextView titleTxt;
		TextView yuanjiaTxt;
		TextView tehuiTxt;
	}
	
	/*
	 * 适配器
	 * 周边游|出境游|国内游
	 * */
	private class LineAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		private List<Object> objList = null;
		
		public LineAdapter(Context context,List<Object> _tempList){
			inflater = LayoutInflater.from(context);
			objList =new ArrayList<Object>();
			objList.addAll(_tempList);
		}  
		
		public List<Object> getList(){
			return objList;
		}
		
		@Override
		public int getCount() {
			return objList == null?0:objList.size();
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LineHolder holder = null;
			// Uses the same recycling as ChaoZhiAdapter, with only a title view kept in the
			// holder.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_holiday_item, null);
				holder = new LineHolder();
				holder.titleTxt = (TextView)convertView.findViewById(R.id.title_txt);
				convertView.setTag(holder);
			}else{
				holder = (LineHolder)convertView.getTag();
			}
			AbstractTravelLine abstractTravelLine = (AbstractTravelLine)objList.get(position);
			holder.titleTxt.setText("●"+CodeString.getGBKString(abstractTravelLine.getTitle()));
			return convertView;
		}
		
	}
	
	private class LineHolder{
		TextView titleTxt;
	}
	
	/*
	 * 第六步：线程
	 * */
	private class TravelLineThread extends Thread{

		private int currentType = 0;
		
		public TravelLineThread(int _type) {
			currentType = _type;
		}
		
		/**
		 * Runs off the main thread. It writes the shared field resultCookie and passes its rows
		 * and message back through the handler.
		 */
		public void run() {
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getList");
			// The cid sent equals currentType for all four known types. Any other value sends no
			// cid.
			switch (currentType) {
			case chaozhiType:
				params.put("cid", "4");
				break;
			case zhoubianType:
				params.put("cid", "5");
				break;
			case chujingType:
				params.put("cid", "2");
				break;
			case guoneiType:
				params.put("cid", "3");
				break;
			default:
				break;
			}
			
			params.put("pn", "1");
			params.put("ps", "30");
			
			List<Object> list = null;
			String msgText = null;
			String temp = null;
			
			try {
				temp = HttpConBase.getJsonByHttpPost(holidayBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				// getString throws if a key is absent. That is caught below and leaves list
				// null.
				String code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				msgText = jObject.getString("resultMsg");
				// Rows are parsed only for result code "200". Any other code leaves list null.
				if(code.equals("200")){
					list = ParseJsonCommon.parseJson(temp, AbstractTravelLine.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is sent outside the try, so a failed request still reaches the handler.
			// The handler then closes the progress dialog and, for tabs 1 to 3, re-arms the load
			// flag.
			handler.sendMessage(handler.obtainMessage(currentType, new Object[]{list, msgText}));
		}
	}
	
	/*
	 * 第五步：viewpager适配器
	 * */
	private class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return viewList.size();
		}

		/**
		 * Each page is the prebuilt view from viewList. It is added to the pager and also returned
		 * as the key, which isViewFromObject then matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// PagerTabStrip labels come from titles by position, so titles must have at least as
			// many entries as viewList.
			return getResources().getString(titles[position]);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View)object);
		}

		/**
		 * Only detaches the view. It stays in viewList with its adapter, and instantiateItem adds
		 * it back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(viewList.get(position));
		}
		
	}
}
