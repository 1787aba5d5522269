/*
 * Shows the fund query results on three swipeable pages: payment details, monthly payments and
 * statement information. The map and cookie come from the Intent started by FundLoginActivity.
 * Each page is inflated from the same layout and filled with one map entry, converted and rendered
 * as HTML. Tapping a tab label selects a page, each page change slides the marker image under the
 * labels, and the monthly page's button opens FundListActivity with the cookie and the map's
 * next-page URL.
 */
package com.mivotro.hangzhou.ui.fund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公积金查询
 */
public class FundMainActivity extends Activity implements View.OnClickListener{
	private ViewPager fundPager = null;
	private Button backBtn, customBtn = null;
	private ImageView markImg = null;
	private TextView payTxt, monthPayTxt, personalTxt, appTitltTxt = null;
	
	private List<View> viewList = null;
	private TextView payContentTxt, monthPayContentTxt, personalContentTxt = null;
	private Button moreBtn = null;
	
	/**
	 * Keys read: jiaoCun, yueJiao and duiZhang for the page text, and yueJiaoMoreUrl for the list
	 * screen.
	 */
	private HashMap<String, String> fundMap = null;
	private String cookieStr = null;
	/**
	 * Left offset the marker was last moved to; it is passed as the start of the next move, so
	 * each slide begins where the previous one ended.
	 */
	private int startLeft = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@SuppressWarnings("unchecked")
	private void initView(){
		fundMap = (HashMap<String, String>)getIntent().getSerializableExtra("reponse_result");
		cookieStr = getIntent().getStringExtra("cookie");
		
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		
		View payView = inflater.inflate(R.layout.layout_fund_pager, null);
		payContentTxt = (TextView)payView.findViewById(R.id.pager_txt);
		viewList.add(payView);
		
		View monthPayView = inflater.inflate(R.layout.layout_fund_pager, null);
		monthPayContentTxt = (TextView)monthPayView.findViewById(R.id.pager_txt);
		moreBtn = (Button)monthPayView.findViewById(R.id.pager_check_btn);
		// Only the monthly-payment page makes this button visible and listens to it.
		moreBtn.setVisibility(View.VISIBLE);
		moreBtn.setOnClickListener(this);
		viewList.add(monthPayView);
		
		View personalView = inflater.inflate(R.layout.layout_fund_pager, null);
		personalContentTxt = (TextView)personalView.findViewById(R.id.pager_txt);
		viewList.add(personalView);
		
		// All three pages share one try; an exception on one key, such as from a null map, leaves
		// that page and the ones after it without text.
		try{
			payContentTxt.setText(Html.fromHtml(CodeString.getGBKString(fundMap.get("jiaoCun"))));
			monthPayContentTxt.setText(Html.fromHtml(CodeString.getGBKString(fundMap.get("yueJiao"))));
			personalContentTxt.setText(Html.fromHtml(CodeString.getGBKString(fundMap.get("duiZhang"))));
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
		View mainView = inflater.inflate(R.layout.layout_fund_main, null);
		fundPager = (ViewPager)mainView.findViewById(R.id.fund_Viewpager);
		backBtn = (Button)mainView.findViewById(R.id.back_btn);
		customBtn = (Button)mainView.findViewById(R.id.custom_btn);
		markImg = (ImageView)mainView.findViewById(R.id.mark_img);
		payTxt = (TextView)mainView.findViewById(R.id.fund_pay_txt);
		monthPayTxt = (TextView)mainView.findViewById(R.id.fund_montpay_txt);
		personalTxt = (TextView)mainView.findViewById(R.id.fund_personal_txt);
		appTitltTxt = (TextView)mainView.findViewById(R.id.apptitle_txt);
		
		appTitltTxt.setText(R.string.string_fund_appTitle);
		payTxt.setOnClickListener(this);
		monthPayTxt.setOnClickListener(this);
		personalTxt.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		customBtn.setVisibility(View.GONE);
		
		// The marker is one third of the screen wide, one per tab; e.g. a 720-pixel screen gives
		// 240.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		fundPager.setAdapter(new ViewPagerAdapter());
		fundPager.setCurrentItem(0);
		fundPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					// Target offsets are 0, one third and two thirds of the width; with 720 pixels
					// these are 0, 240 and 480, and because of integer division 721 also gives 240
					// and 480.
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if(position == 1){
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3;
				} else if(position == 2){
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3 * 2, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3 * 2;
				}
			}
		});
		// Set last, once the inflated root has all its listeners and its adapter in place.
		setContentView(mainView);
	}
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		} else if(v == payTxt){
			fundPager.setCurrentItem(0);
		} else if(v == monthPayTxt){
			fundPager.setCurrentItem(1);
		} else if(v == personalTxt){
			fundPager.setCurrentItem(2);
		} else if(v == moreBtn){
			Intent intent = new Intent(this, FundListActivity.class);
			intent.putExtra("cookie", cookieStr);
			// Passes on the cookie the login returned; FundListActivity sends it with its first
			// page request.
			intent.putExtra("moreUrl", fundMap.get("yueJiaoMoreUrl"));
			startActivity(intent);
		}
	}
	/**
	 * Serves the three prebuilt views; the pager adds and removes them as it needs them, and they
	 * are never recreated.
	 */
	private class ViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(viewList.get(position));
			return viewList.get(position);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are matched by identity because instantiateItem returns the view itself as its
			// key.
			return arg0 == (View)arg1;
		}
		@Override
		public void destroyItem(View container, int position, Object object) { 
             ((ViewPager) container).removeView(viewList.get(position)); 
        } 
	}
}
