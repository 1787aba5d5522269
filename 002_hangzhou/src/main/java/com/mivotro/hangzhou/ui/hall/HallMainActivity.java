/*
 * Shows a five-page tabbed screen of account information (charges, bill months, points, services
 * and plan), fetched from one web endpoint using a cookie string passed in the launching intent.
 * initView builds one page view per tab, hands them to ViewPagerAdapter and loads page 0 at once;
 * every other page starts its own PhoneHallThread the first time it is selected. Each thread posts
 * an action name plus a cookie and turns the JSON reply into a list of display strings. It sends
 * that list to handler with the page index as msg.what, and handler fills the page on the UI
 * thread and closes the progress dialog. Each successful reply's resultCookie replaces cookieStr
 * in later requests, and billValueList and businessValueList hold per-row values for the detail
 * screens opened from the lists.
 */
package com.mivotro.hangzhou.ui.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中国移动掌上营业厅
 */
public class HallMainActivity extends Activity implements View.OnClickListener{
	private Button backBtn = null;
	private TextView titleTxt = null;
	private List<View> viewList = null;
	private ViewPager viewPager = null;
	private View mainView = null;
	private PagerTabStrip tabTitle = null;
	
	/**
	 * 话费
	 */
	private TextView chargeRequestContent1Txt,chargeRequestContent2Txt = null;
	/**
	 * 话单
	 */
	private ListView billListView = null;
	/**
	 * 积分
	 */
	private TextView integralContentTxt = null;
	
	/**
	 * 套餐
	 */
	private TextView mealContentTxt = null;
	
	/**
	 * 业务
	 */
	private ListView businessListView = null;
	
	/**
	 * COOKIE值
	 */
	private String cookieStr = null;
	
	/**
	 * 返回COOKIE
	 */
	private String resultCookie = null;
	
	/**
	 * Tab titles, in the same order the pages are added to viewList in initView: charge, bill,
	 * integral, business, meal. getPageTitle indexes this array by page position, and
	 * PhoneHallThread uses the same numbering, so index 3 is business and 4 is meal.
	 */
	private int[] titles = new int[]{
			R.string.string_phone_hall_charge,
			R.string.string_phone_hall_bill,
			R.string.string_phone_hall_integral,
			R.string.string_phone_hall_business,
			R.string.string_phone_hall_meal
			};
	
	/**
	 * 存放发送参数值
	 */
	private List<String> billValueList = null;
	/**
	 * Filled by PhoneHallThread alongside the displayed name lists, so row position i in a list
	 * maps to entry i here, the value sent on when that row is tapped.
	 */
	private List<String> businessValueList = null;
	
	/**
	 * Registers the analytics error handler, then builds the UI; initView also starts the first
	 * network request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		initView();
	}
	
	/**
	 * Resumes the analytics session; paired with onPause below.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		// Cookie supplied by the launching activity. The charges request always sends it, and
		// later requests fall back to it while resultCookie is null or blank.
		cookieStr = getIntent().getStringExtra("cookie");
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		
		//话费
		View chargeView = inflater.inflate(R.layout.layout_phonehall_charge, null);
		chargeRequestContent1Txt = (TextView)chargeView.findViewById(R.id.requestContent1_txt);
		chargeRequestContent2Txt = (TextView)chargeView.findViewById(R.id.requestContent2_txt);
		// The order of viewList.add calls fixes each page's index, which must match titles and the
		// PhoneHallThread cases.
		viewList.add(chargeView);
		
		//话单
		View billView = inflater.inflate(R.layout.layout_phonehall_bill, null);
		billListView = (ListView)billView.findViewById(R.id.bill_listview);
		viewList.add(billView);
		
		//积分
		View integralView = inflater.inflate(R.layout.layout_phonehall_integral, null);
		integralContentTxt = (TextView)integralView.findViewById(R.id.billdetail_content1_txt);
		viewList.add(integralView);
		
		//业务
		View businessView = inflater.inflate(R.layout.layout_phonehall_business, null);
		businessListView = (ListView)businessView.findViewById(R.id.business_listview);
		viewList.add(businessView);
		
		//套餐
		View mealView = inflater.inflate(R.layout.layout_phonehall_meal, null);
		mealContentTxt = (TextView)mealView.findViewById(R.id.mealdetail_content1_txt);
		viewList.add(mealView);
		
		// Child views are looked up on this inflated layout, and it is attached with
		// setContentView only after the pager is configured.
		mainView = inflater.inflate(R.layout.layout_phonehall_main, null);
		viewPager = (ViewPager)mainView.findViewById(R.id.phonehall_main_Viewpager);
		backBtn = (Button)mainView.findViewById(R.id.back_btn);
		titleTxt = (TextView)mainView.findViewById(R.id.apptitle_txt);
		titleTxt.setText(R.string.string_phone_hall_appTitle);
		backBtn.setOnClickListener(this);
		
		tabTitle = (PagerTabStrip)mainView.findViewById(R.id.pagertitle);
		tabTitle.setTabIndicatorColor(getResources().getColor(R.color.orange));
		tabTitle.setDrawFullUnderline(false);
		
		tabTitle.setBackgroundColor(getResources().getColor(R.color.azure));
		tabTitle.setTextSpacing(50);
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setCurrentItem(0);
		// Each flag makes a page's request start only once per activity instance. For example,
		// swiping 0→2→1→2 starts thread 2 and then thread 1, but not a second thread 2. A page
		// reached again keeps whatever was shown the first time, including an empty page after a
		// failed load. Page 0 has no flag because initView loads it directly.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			boolean second = false;
			boolean third = false;
			boolean fourth = false;
			boolean fifth = false;
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
			public void onPageSelected(int pageindex) {
				if(pageindex == 1){
					//话单
					if(!second){
						second = true;
						// The dialog opened here is closed by handler's stopProgressDialog once
						// this page's thread posts its message.
						CustomProgressDialog.createDialog(HallMainActivity.this, R.string.string_loading);
						new PhoneHallThread(1).start();
					}
				}else if(pageindex == 2){
					//积分
					if(!third){
						third = true;
						CustomProgressDialog.createDialog(HallMainActivity.this, R.string.string_loading);
						new PhoneHallThread(2).start();
					}
				}else if(pageindex == 3){
					//业务
					if(!fourth){
						fourth = true;
						CustomProgressDialog.createDialog(HallMainActivity.this, R.string.string_loading);
						new PhoneHallThread(3).start();
					}
				}else if(pageindex == 4){
					if(!fifth){
						fifth = true;
						CustomProgressDialog.createDialog(HallMainActivity.this, R.string.string_loading);
						new PhoneHallThread(4).start();
					}
				}
			}
		});
		
		setContentView(mainView);
		// Loads page 0 (charges) straight away, since no page-selected event fires for the
		// starting page.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new PhoneHallThread(0).start();
	}
	/**
	 * Only backBtn is registered with this listener, so the check simply closes the screen.
	 */
	public void onClick(View view) {
		if(view == backBtn){
			this.finish();
		}
	}
	
	
	/**
	 * All five pages are built up front and kept in viewList. instantiateItem therefore re-adds
	 * the same view instance, destroyItem only detaches it, and the key object returned to the
	 * pager is the view itself, which is why isViewFromObject compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter{

		/**
		 * 获取view对象的数量
		 */
		public int getCount() {
			// Always five, the number of views added in initView.
			return viewList.size();
		}

		/**
		 * 获取view对象
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(viewList.get(position));  
			return viewList.get(position); 
		}

		/**
		 * 获取标题
		 */
		public CharSequence getPageTitle(int position) {
			// Position and titles share the page order set in initView.
			return getResources().getString(titles[position]);
		}
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View)arg1;
		}
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
		
	}
	
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread. msg.what is the page index. A missing or empty list (non-200 code or exception in
	 * the thread) shows a not-found toast instead, and the dialog is stopped in every case.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<String> contentList = msg.getData().getStringArrayList("request_content");
			if(contentList != null && contentList.size() > 0){
				if(msg.what == 0){
					//话费查询
					chargeRequestContent1Txt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(0))));
					chargeRequestContent2Txt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(1))));
				} else if(msg.what == 1){
					//话单
					billListView.setAdapter(new BillAdapter(HallMainActivity.this, contentList));
					// The tapped row's position indexes billValueList, which was filled in step
					// with the names. The original cookieStr is passed on, not resultCookie.
					billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(HallMainActivity.this,BillDetailActivity.class);
							intent.putExtra("bill_month", billValueList.get(position));
							intent.putExtra("cookie_billDetail",cookieStr);
							startActivity(intent);
						}
					});
				} else if(msg.what == 2){
					//积分
					integralContentTxt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(0))));
				} else if(msg.what == 4){
					//套餐
					mealContentTxt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(0))));
				} else if(msg.what == 3){
					//业务
					businessListView.setAdapter(new BusinessAdapter(HallMainActivity.this, contentList));
				}
			}else {
				Toast.makeText(HallMainActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
			}
			CustomProgressDialog.stopProgressDialog();
		};
	};
	
	
	
	
	//话单
	private class BillAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private List<String> billList = null;
		public BillAdapter(Context context,List<String> _billList){
			this.inflater = LayoutInflater.from(context);
			this.billList = _billList;
		}
		public int getCount() {
			// A null list shows zero rows.
			return billList == null ? 0 : billList.size();
		}
		public Object getItem(int position) {
			return billList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			convertView = inflater.inflate(R.layout.layout_phonehall_bill_item, null);
			TextView billNameTxt = (TextView)convertView.findViewById(R.id.bill_item_txt);
			billNameTxt.setText(billList.get(position));
			return convertView;
		}
	}
	
	
	
	//业务办理
	private class BusinessAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private List<String> businessList = null;
		public BusinessAdapter(Context context,List<String> _tempList){
			this.inflater = LayoutInflater.from(context);
			this.businessList = _tempList;
		}
		public int getCount() {
			return businessList == null ? 0 : businessList.size();
		}
		public Object getItem(int position) {
			return businessList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * position is final so the click listener can read it later. The button opens
		 * BusinessCancelActivity with that row's businessValueList entry and the original
		 * cookieStr.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.layout_phonehall_business_item, null);
			TextView businessTxt = (TextView)convertView.findViewById(R.id.business_item_txt);
			Button businessBtn = (Button)convertView.findViewById(R.id.business_item_btn);
			// Names were already passed through CodeString.getGBKString in the thread, so only
			// HTML rendering is applied here.
			businessTxt.setText(Html.fromHtml(businessList.get(position)));
			businessBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HallMainActivity.this, BusinessCancelActivity.class);
					intent.putExtra("business_param", businessValueList.get(position));
					intent.putExtra("cookie_bus", cookieStr);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * One thread per page load. currentIndex picks the request action and is also sent back as
	 * msg.what so handler knows which page to fill. Every case builds its message after the try
	 * block, so a message is sent even when the request or parsing fails, which keeps the progress
	 * dialog from staying open.
	 */
	private class PhoneHallThread extends Thread {
		private int currentIndex = 0;
		public PhoneHallThread(int _index){
			this.currentIndex = _index;
		}
		public void run() {
			String url = "http://wap.hallservice.example/appWebServer/hangzhouzhuye/mobileHall.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			// Cases 0 to 4 follow page order; any other index sends no message.
			switch(currentIndex){
			case 0:
				//话费查询
				params.put("action", "queryCharges");
				// The charges request always uses the incoming cookie, unlike the other cases.
				params.put("cookieStr", cookieStr);
					List<String> tempList = new ArrayList<String>();
					try {
						String temp = HttpConBase.getJsonByHttpPost(url, params);
						JSONObject jObject = new JSONObject(temp);
						String code = jObject.getString("resultCode");
						// Only code "200" fills the list; any other code leaves it empty, which
						// handler reports with a toast.
						if (code.equals("200")) {
							// Saved so later page requests send the most recent cookie.
							resultCookie = jObject.getString("resultCookie");
							tempList.add(jObject.getString("resultContent1"));
							tempList.add(jObject.getString("resultContent2"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
					Message msg = handler.obtainMessage();
					msg.what = currentIndex;
					Bundle data = new Bundle();
					data.putStringArrayList("request_content",(ArrayList<String>) tempList);
					msg.setData(data);
					msg.sendToTarget();
				break;
			case 1:
				//话单
				params.put("action","getMonthList");
				// For example, if the charges reply returned resultCookie "X", this request sends
				// "X"; if it was blank or never set, it sends cookieStr.
				if (resultCookie != null && !resultCookie.trim().equals("")) {
					params.put("cookieStr", resultCookie);
				} else {
					params.put("cookieStr", cookieStr);
				}
				List<String> temp1List = new ArrayList<String>();
				try {
					String temp1 = HttpConBase.getJsonByHttpPost(url, params);
					JSONObject jObject = new JSONObject(temp1);
					String code = jObject.getString("resultCode");
					if (code.equals("200")) {
						resultCookie = jObject.getString("resultCookie");
						// Recreated for each successful reply, then filled in step with temp1List:
						// entry i's name is shown in the list and its value is passed on when the
						// row is tapped.
						billValueList = new ArrayList<String>();
						JSONArray jsonArray = jObject.getJSONArray("resultContent");
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject object = jsonArray.getJSONObject(i);
							temp1List.add(object.getString("name"));
							billValueList.add(object.getString("value"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg1 = handler.obtainMessage();
				msg1.what = currentIndex;
				Bundle data1 = new Bundle();
				data1.putStringArrayList("request_content",(ArrayList<String>) temp1List);
				msg1.setData(data1);
				msg1.sendToTarget();
				break;
			case 2:
				//积分
				params.put("action", "queryJifen");
				if (resultCookie != null && !resultCookie.trim().equals("")) {
					params.put("cookieStr", resultCookie);
				} else {
					params.put("cookieStr", cookieStr);
				}
				List<String> temp2List = new ArrayList<String>();
				try {
					String temp2 = HttpConBase.getJsonByHttpPost(url, params);
					JSONObject jObject = new JSONObject(temp2);
					String code = jObject.getString("resultCode");
					if (code.equals("200")) {
						// Points reply carries one HTML string in resultContent, shown as the
						// page's only text.
						resultCookie = jObject.getString("resultCookie");
						temp2List.add(jObject.getString("resultContent"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				Message msg2 = handler.obtainMessage();
				msg2.what = currentIndex;
				Bundle data2 = new Bundle();
				data2.putStringArrayList("request_content",(ArrayList<String>) temp2List);
				msg2.setData(data2);
				msg2.sendToTarget();
				break;
			case 3:
				//业务
				params.put("action", "queryYewu");
				if (resultCookie != null && !resultCookie.trim().equals("")) {
					params.put("cookieStr", resultCookie);
				} else {
					params.put("cookieStr", cookieStr);
				}
				List<String> temp3List = new ArrayList<String>();
				try {
					String temp3 = HttpConBase.getJsonByHttpPost(url, params);
					JSONObject jObject = new JSONObject(temp3);
					String code = jObject.getString("resultCode");
					if (code.equals("200")) {
						resultCookie = jObject.getString("resultCookie");
						// Built in step with temp3List so each button can find its value by row
						// position.
						businessValueList = new ArrayList<String>();
						JSONArray jsonArray = jObject.getJSONArray("resultContent");
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject object = jsonArray.getJSONObject(i);
							// Names are converted here rather than in handler, unlike the other
							// pages.
							temp3List.add(CodeString.getGBKString(object.getString("name")));
							businessValueList.add(object.getString("value"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg3 = handler.obtainMessage();
				msg3.what = currentIndex;
				Bundle data3 = new Bundle();
				data3.putStringArrayList("request_content",(ArrayList<String>) temp3List);
				msg3.setData(data3);
				msg3.sendToTarget();
				break;
			case 4:
				//套餐
				params.put("action", "queryTaocan");
				if (resultCookie != null && !resultCookie.trim().equals("")) {
					params.put("cookieStr", resultCookie);
				} else {
					params.put("cookieStr", cookieStr);
				}
				List<String> temp4List = new ArrayList<String>();
				try {
					String temp4 = HttpConBase.getJsonByHttpPost(url, params);
					JSONObject jObject = new JSONObject(temp4);
					String code = jObject.getString("resultCode");
					if (code.equals("200")) {
						resultCookie = jObject.getString("resultCookie");
						// Plan reply carries one string in resultContent; handler converts and
						// renders it like the points page.
						temp4List.add(jObject.getString("resultContent"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				Message msg4 = handler.obtainMessage();
				msg4.what = currentIndex;
				Bundle data4 = new Bundle();
				data4.putStringArrayList("request_content",(ArrayList<String>) temp4List);
				msg4.setData(data4);
				msg4.sendToTarget();
				break;
			default:
				break;
			}
		}
	}
}
