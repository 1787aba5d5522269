/*
 * Builds a two-page screen: a query page that shows the phone balance, used data and remaining
 * text-message count held in static fields of HzHomePageApp, and a top-up page whose entries open
 * other activities or send command text messages. If the data or message-count value is missing at
 * start, it first sends a query text message and shows a progress dialog. Two broadcast receivers,
 * registered in initView and unregistered in onDestroy, redraw the figures from those shared
 * fields whenever their broadcasts arrive. A ViewPager and a bottom RadioGroup are kept in step,
 * so swiping the pager or tapping a button selects the same page.
 */
package com.mivotro.hangzhou.ui.easyPrepaid;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.ShowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌上营业厅主页面
 */
public class MainActivity extends CustomBaseActivity implements View.OnClickListener{
	//---Pager---
	private ViewPager epPager = null;
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	//---RadioGroup--
	private RadioGroup radioGroup = null;
	/**
	 * Checked from the pager listener so the bottom bar follows swipes: busRad belongs to page 0
	 * and prepaidRad to page 1.
	 */
	private RadioButton busRad,prepaidRad;
	
	/**
	 * Holds the two pages in pager order, index 0 the query page and index 1 the top-up page; the
	 * adapter reads both its size and its views from here.
	 */
	private List<View> viewList =null;
	
	//--Business search layout---
	private TextView remainPhoneChargeTxt = null;  //剩余话费
	private TextView remainFlowTxt = null;         //已用流量
	private TextView remainNoteTxt = null;         //剩余短信条数
	
	private TextView searchMonthTxt = null;        //查询当月已出账单
	private TextView searchIntegralTxt = null;     //查询积分
	private TextView searchHistoryTxt = null;	   //查询历史账单
	
	//--Prepaid layout--
	private TextView epPrepaidTxt = null;          //快捷充值
	private TextView epAutoPrepaid = null;         //自动充值
	private TextView epUpdatePwd = null;           //修改密码
	private TextView epUpdateBank = null;          //修改银行卡
	private TextView epCancelAutoPrepaid = null;   //取消自动充值
	private TextView epCancel = null;              //易充服务注销
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// Only the data and message-count values are tested here, not the balance; if either is
		// null or blank the query text is sent before the layout is built, and those rows keep
		// their layout text until a receiver fills them.
		if(HzHomePageApp.usedFlow == null || HzHomePageApp.usedFlow.trim().equals("")
				|| HzHomePageApp.remainNoteNumber == null || HzHomePageApp.remainNoteNumber.trim().equals("")){
			AndroidUtils.sendMsm(this, "10086", "1581");//发送查询短信
			ShowDialog.showProgressDialog(MainActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
		}
		
		// initView calls setContentView, so initCustomButton runs only after the content view is
		// in place.
		initView();
		initCustomButton("掌上营业厅");
		
	}
	
	private void initView()
	{
		LayoutInflater mInflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		
		//--Business search view--
		View businessView = mInflater.inflate(R.layout.layout_ep_business, null);
		
		remainPhoneChargeTxt = (TextView)businessView.findViewById(R.id.remain_phoneCharge_txt);
		remainFlowTxt = (TextView)businessView.findViewById(R.id.remain_flow_txt);
		remainNoteTxt = (TextView)businessView.findViewById(R.id.remain_note_txt);
		
		// Each row is filled only when its shared value is non-blank, so a missing value leaves
		// the layout's own text instead of showing the word null.
		if(HzHomePageApp.remaining != null && !HzHomePageApp.remaining.trim().equals(""))
		{
			initRemainPhoneCharge();
		}
		if(HzHomePageApp.usedFlow != null && !HzHomePageApp.usedFlow.trim().equals(""))
		{
			initRemainFlow();
		}
		if(HzHomePageApp.remainNoteNumber != null && !HzHomePageApp.remainNoteNumber.trim().equals(""))
		{
			initRemainNote();
		}
		
		searchMonthTxt = (TextView)businessView.findViewById(R.id.search_month_txt);
		searchIntegralTxt = (TextView)businessView.findViewById(R.id.search_integral_txt);
		searchHistoryTxt = (TextView)businessView.findViewById(R.id.search_history_txt);
		
		searchMonthTxt.setOnClickListener(this);
		searchIntegralTxt.setOnClickListener(this);
		searchHistoryTxt.setOnClickListener(this);
		
		//不显示积分查询和历史账单查询
		searchIntegralTxt.setVisibility(View.GONE);
		searchHistoryTxt.setVisibility(View.GONE);
		
		viewList.add(businessView);
		
		//---Prepaid view--
		View prepaidView = mInflater.inflate(R.layout.layout_ep_prepaid, null);
		epPrepaidTxt = (TextView)prepaidView.findViewById(R.id.ep_prepaid_txt);
		epAutoPrepaid = (TextView)prepaidView.findViewById(R.id.ep_autoPrepaid_txt);
		epUpdatePwd = (TextView)prepaidView.findViewById(R.id.ep_updatePwd_txt);
		epUpdateBank = (TextView)prepaidView.findViewById(R.id.ep_updateBank_txt);
		epCancelAutoPrepaid = (TextView)prepaidView.findViewById(R.id.ep_cancelAutoPrepaid_txt);
		epCancel = (TextView)prepaidView.findViewById(R.id.ep_cancel_txt);
		
		epPrepaidTxt.setOnClickListener(this);
		epAutoPrepaid.setOnClickListener(this);
		epUpdatePwd.setOnClickListener(this);
		epUpdateBank.setOnClickListener(this);
		epCancelAutoPrepaid.setOnClickListener(this);
		epCancel.setOnClickListener(this);
		
		viewList.add(prepaidView);
		
		//---Main View--
		View mainView = mInflater.inflate(R.layout.layout_easyprepaid_main, null);		
		epPager = (ViewPager) mainView.findViewById(R.id.easyprepaid_Viewpager);
		//---back Button--
		backBtn = (Button)mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView)mainView.findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_easyPrepaid_appTitle);
		backBtn.setOnClickListener(this);
		//---RadioGroup--
		radioGroup = (RadioGroup) mainView.findViewById(R.id.easyprepaid_buttom_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
		busRad = (RadioButton)mainView.findViewById(R.id.business_search_btn);
		prepaidRad = (RadioButton)mainView.findViewById(R.id.prepaid_btn);
		//---设置Pager的Adapter---
		epPager.setAdapter(new ViewPagerAdapter());
		epPager.setCurrentItem(0);
		//---设置Pager的监听器---
		epPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Positions follow viewList order; checking a radio fires
				// RadioGroupCheckChangeListener, which asks the pager for the page it is already
				// showing.
				if (position == 0)
				{
					busRad.setChecked(true);
				}
				else if (position == 1)
				{
					prepaidRad.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		setContentView(mainView);
		
		// Both receivers write into text views looked up above, so they are registered only after
		// those lookups; onDestroy unregisters both.
		registerReceiver(QueryRemaining1, new IntentFilter("auto_queryRemain_task1"));
		registerReceiver(QueryRemaining2, new IntentFilter("auto_queryRemain_task2"));
		
	}	
			
	/**
	 * Refreshes only the balance row and reads HzHomePageApp.remaining at receive time, so the
	 * sender must set that field before broadcasting.
	 */
	private BroadcastReceiver QueryRemaining1 = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			initRemainPhoneCharge();
		}
	};
	/**
	 * Refreshes the data and message rows together from their static fields, which must be set
	 * before this broadcast is sent.
	 */
	private BroadcastReceiver QueryRemaining2 = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			initRemainFlow();
			initRemainNote();
		}
	};
	
	/**
	 * The label 话费余额： is five characters, so the red span runs from index 5 to length-1, coloring
	 * the value and leaving the trailing 元 black; for remaining "12.5" the text has 10 characters
	 * and the span [5, 9) covers 12.5.
	 */
	private void initRemainPhoneCharge()
	{
		String msg = "话费余额：" + HzHomePageApp.remaining + "元";
		SpannableString sp = new SpannableString(msg);
		sp.setSpan(new ForegroundColorSpan(android.graphics.Color.RED),5,msg.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remainPhoneChargeTxt.setText(sp);					
	}
	
	/**
	 * Coloring starts after the five-character label and stops two characters before the end, so
	 * the last two characters of usedFlow stay black; for "300MB" the text has 10 characters and
	 * [5, 8) colors 300. setSpan needs end not below start, so usedFlow must have at least two
	 * characters.
	 */
	private void initRemainFlow()
	{
		String msg1 = "已用流量：" + HzHomePageApp.usedFlow;
		SpannableString sp1 = new SpannableString(msg1);
		sp1.setSpan(new ForegroundColorSpan(android.graphics.Color.RED),5,msg1.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remainFlowTxt.setText(sp1);			
	}
	
	/**
	 * The label 剩余短信条数： is seven characters, so coloring starts at 7 and stops before the trailing
	 * 条; for "45" the text has 10 characters and [7, 9) covers 45.
	 */
	private void initRemainNote()
	{
		String msg2 = "剩余短信条数：" + HzHomePageApp.remainNoteNumber + "条";
		SpannableString sp2 = new SpannableString(msg2);
		sp2.setSpan(new ForegroundColorSpan(android.graphics.Color.RED),7,msg2.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remainNoteTxt.setText(sp2);		
	}
		
	//--Pager的适配器---
	private class ViewPagerAdapter extends PagerAdapter{

		/**
		 * Always 2 here, since initView adds exactly two pages to viewList.
		 */
		@Override
		public int getCount() {
			return viewList.size();
		}

		/**
		 * The pre-built view itself is added and returned as the page key, which lets
		 * isViewFromObject match by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View)arg1;
		}
		/**
		 * Removes the view from the pager only; it stays in viewList and is added again when its
		 * page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(viewList.get(position));
		}
			
	}
	
	//--Radio按钮改变事件---
	private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener	{

		/**
		 * Maps the bottom buttons to pages 0 and 1; any other id changes nothing.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.business_search_btn)
			{
				epPager.setCurrentItem(0);
			}
			else if (checkedId == R.id.prepaid_btn)
			{
				epPager.setCurrentItem(1);
			}			
		}
	}

	/**
	 * Views are matched by reference against the fields set in initView, and at most one branch
	 * runs per tap.
	 */
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
		
		//查询已出账单
		else if(v == searchMonthTxt)
		{
			// Sends the command text 18 to 10086 and shows the same progress dialog as the startup
			// query.
			AndroidUtils.sendMsm(MainActivity.this, "10086", "18");
			ShowDialog.showProgressDialog(MainActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
		}
		//查询积分
		else if(v == searchIntegralTxt)
		{
			AndroidUtils.sendMsm(MainActivity.this, "10086", "13");
			ShowDialog.showProgressDialog(MainActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
		}
		//查询历史账单
		else if(v == searchHistoryTxt){
			AndroidUtils.sendMsm(MainActivity.this, "10086", "14");
			ShowDialog.showProgressDialog(MainActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
		}
		//快捷充值
		else if(v == epPrepaidTxt)
		{
			// The four top-up entries only start another activity; this screen is not finished and
			// stays underneath.
			Intent intent = new Intent(MainActivity.this, RechargeActivity.class);
			startActivity(intent);
		}
		//自动充值
		else if(v == epAutoPrepaid)
		{
			Intent intent = new Intent(MainActivity.this, AutoRechargeActivity.class);
			startActivity(intent);
		}
		//修改易充密码
		else if(v == epUpdatePwd)
		{	
			Intent intent = new Intent(MainActivity.this,UpdatePwdActivity.class);
			startActivity(intent);
		}
		//修改银行账号
		else if(v == epUpdateBank)
		{	
			Intent intent = new Intent(MainActivity.this,UpdateBankActivity.class);
			startActivity(intent);
		}
		//取消自动充值
		else if(v == epCancelAutoPrepaid)
		{				    		
			// The command text is sent only from the positive button; the negative button sends
			// nothing, and unlike the queries no progress dialog is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("提示");
			builder.setMessage("自动充值功能会在您收到话费催缴信息时自动为您充值话费，确定取消吗？");
			builder.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									AndroidUtils.sendMsm(MainActivity.this, "10086515", "QXZD");
								}
							});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
							});
			builder.show();			    		
		}
		//易充服务注销
		else if(v == epCancel)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("提示");
			builder.setMessage("短信易充值能够为您提供便捷的话费充值服务，您是否确定注销？");
			builder.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									AndroidUtils.sendMsm(MainActivity.this, "10086515", "ZX");
								}
							});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
							});
			builder.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Sets both shared auto-select flags back to true, then unregisters the two receivers from
		// initView before the base class tears down.
		HzHomePageApp.isAutoSelect1 = true;
		HzHomePageApp.isAutoSelect2 = true;
		this.unregisterReceiver(QueryRemaining1);
	    this.unregisterReceiver(QueryRemaining2);
		super.onDestroy();
	}
}
