/*
 * Builds a three-page swipeable screen: a loan application form, a loan questionnaire that returns
 * an analysis, and a paged news list, with tab labels and a sliding marker above them. Each form
 * checks its fields on the main thread and copies them into string fields. It then shows a
 * progress dialog and starts a worker thread that posts those fields to the loan server. The
 * worker stores the parsed reply in a field and sends an empty message to a Handler, which updates
 * the views on the main thread. The news page loads the first time its tab is selected, and a
 * footer button fetches further pages into the same list.
 */
package com.mivotro.hangzhou.ui.loan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.loan.LoanInfo;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is the click listener for the three tab labels and the back button. All three pages
 * are inflated once in initView and kept for the pager's whole life.
 */
public class LoanMainActivity  extends CustomBaseActivity implements View.OnClickListener{
	
	private ViewPager loanPager = null;
	private Button backBtn = null;
	private ImageView markImg = null;
	private TextView applyTxt,tasteTxt;
	
	/**
	 * Pages are held in pager order: apply form at 0, questionnaire at 1 and news list at 2.
	 * ViewPagerAdapter, onPageSelected and the tab clicks all depend on this order.
	 */
	private List<View> viewList = null;
	/**
	 * Current left offset of the marker in pixels, used as the start point of the next slide. It
	 * is always 0, a third of the screen width or two thirds of it.
	 */
	private int startLeft = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView ends with setContentView, so the content view exists before the base-class
		// button helper runs.
		initView();
		initCustomButton("手机贷款");
	}
	
	private void initView(){
		LayoutInflater inflater = this.getLayoutInflater();
		viewList = new ArrayList<View>();
		
		View applyView = inflater.inflate(R.layout.layout_loan_apply, null);
		initLoanApplyView(applyView);
		viewList.add(applyView);
		
		View tasteView = inflater.inflate(R.layout.layout_loan_taste, null);
		initLoanTasteView(tasteView);
		viewList.add(tasteView);
		
		View newsView = inflater.inflate(R.layout.layout_loan_info, null);
		// The news list and its "more" footer are found here. The list gets its adapter and click
		// handlers only after the first load returns items, in loanHandler.
		newsListView = (ListView) newsView.findViewById(R.id.loan_listView);
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		// The footer is added before any adapter is set. Older Android versions require
		// addFooterView to come before setAdapter.
		newsListView.addFooterView(moreView);
		viewList.add(newsView);
		
		View mainView = inflater.inflate(R.layout.layout_loan_main, null);
		loanPager = (ViewPager) mainView.findViewById(R.id.loan_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		markImg = (ImageView) mainView.findViewById(R.id.mark_img);
		applyTxt = (TextView) mainView.findViewById(R.id.apply_txt);
		tasteTxt = (TextView) mainView.findViewById(R.id.taste_txt);
		newsTxt = (TextView) mainView.findViewById(R.id.info_txt);
		
		applyTxt.setOnClickListener(this);
		tasteTxt.setOnClickListener(this);
		newsTxt.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// The marker is one third of the screen wide, one slot per tab. On a 720-px screen it is
		// 240 px wide and sits at 0, 240 or 480.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 3 , LinearLayout.LayoutParams.WRAP_CONTENT));
		loanPager.setAdapter(new ViewPagerAdapter());
		loanPager.setCurrentItem(0);
		// Each selection slides the marker from startLeft to the new tab's offset over 500 ms,
		// then records that offset as the next start. For example, going from page 0 to page 2 on
		// a 720-px screen moves it from 0 to 480.
		loanPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				}else if(position == 1){
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3;
				}else if(position == 2){
					// The width is divided by 3 before doubling. On a 1080-px screen this gives
					// 360 * 2 = 720.
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3 * 2, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3 * 2;
					
					// News is fetched only while nothing is held, so returning to the tab does not
					// refetch. objList is assigned only when a load returns items, so after an
					// empty or failed load the next visit tries again.
					if(objList == null || objList.size() <= 0){
						startThread(position);
					}
				}
				
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		setContentView(mainView);
	}
	
//loan apply   start===================
	private RadioGroup loanUserTypeView;
	private RadioButton loanUserType1,loanUserType2;
	private Spinner loanTypeView;
	private EditText loanMoneyView,loanUserNameView,loanPhoneView;
	private TextView loanMsgView;
	private Button submitBtnView;
	private ArrayAdapter<String> loanTypeAdapter;
	/**
	 * These are parallel arrays: the name at index i is shown in the spinner, and the value at the
	 * same index is sent as loanType. Index 0 is the prompt, and its empty value fails validation.
	 * Each value array matches the length of its name array.
	 */
	private String [] loanType1Name = {"请选择贷款类型","信用消费贷款","信用经营贷款","抵押消费贷款","抵押经营贷款","保证消费贷款","保证经营贷款"},
					loanType1Value = {"","84","95","86","96","88","97"},
					loanType2Name = {"请选择贷款类型","信用经营贷款","抵押经营贷款","保证经营贷款"},
					loanType2Value = {"","91","92","93"};
	/**
	 * This is the form state sent by LoanApplyThread. The user-type code starts as the code set
	 * when the first radio button is checked.
	 */
	private String loanApplyUserTypeStr = "83",loanApplyTypeStr = "",loanApplyMoneyStr = "",
					loanApplyNameStr = "",loanApplyPhoneStr = "",loanApplyMsgStr = "";
	/**
	 * LoanApplyThread writes this reply text, and loanApplyHandler reads it only after message 0
	 * arrives.
	 */
	private String loanApplyResultContent = "";
	/**
	 * A reply containing "成功" (success) is shown in a dialog, and closing that dialog resets the
	 * form. Any other non-empty reply is shown inline. A null or empty reply means the request or
	 * the parse failed, and a toast appears instead.
	 */
	private Handler loanApplyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog();
				if(loanApplyResultContent != null && !"".equals(loanApplyResultContent)){
					if(loanApplyResultContent.contains("成功")){
						AlertDialog.Builder b = new AlertDialog.Builder(LoanMainActivity.this);
						b.setTitle("提醒");
						b.setMessage(loanApplyResultContent);
						b.setPositiveButton("关闭", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The reset re-checks the first user type and restores its spinner
								// list. It then clears the captured strings directly, so the next
								// submit starts from the defaults.
								loanUserType1.setChecked(true);
								
								loanTypeAdapter=new ArrayAdapter<String>(LoanMainActivity.this,android.R.layout.simple_spinner_item,loanType1Name);
								loanTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								loanTypeView.setAdapter(loanTypeAdapter);
								
								loanMoneyView.setText("");
								loanUserNameView.setText("");
								loanPhoneView.setText("");
								
								loanMsgView.setText("");
								
								loanApplyUserTypeStr="83";
								loanApplyTypeStr = "";
								loanApplyMoneyStr = "";
								loanApplyNameStr = "";
								loanApplyPhoneStr = "";
								loanApplyMsgStr = "";
							}
						});
						b.create().show();
					}else{
						loanMsgView.setText(loanApplyResultContent);
					}
				}else{
					Toast.makeText(LoanMainActivity.this, "很抱歉，申请失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	private void initLoanApplyView(View applyView){
		loanUserTypeView = (RadioGroup) applyView.findViewById(R.id.loan_user_type);
		loanUserType1= (RadioButton) applyView.findViewById(R.id.loan_radio_user_type_1);
		loanUserType2= (RadioButton) applyView.findViewById(R.id.loan_radio_user_type_2);
		loanTypeView = (Spinner) applyView.findViewById(R.id.loan_type);
		loanMoneyView = (EditText) applyView.findViewById(R.id.loan_money);
		loanUserNameView = (EditText) applyView.findViewById(R.id.loan_user_name);
		loanPhoneView = (EditText) applyView.findViewById(R.id.loan_user_phone);
		loanMsgView = (TextView) applyView.findViewById(R.id.loan_msg_txt);
		submitBtnView = (Button) applyView.findViewById(R.id.submit_btn);
		
		// Switching the user type sets its code and swaps the spinner to the matching name list.
		// The new adapter brings the spinner back to the prompt at position 0.
		loanUserTypeView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				if(loanUserType1.isChecked()){
					loanApplyUserTypeStr = "83";
					loanTypeAdapter=new ArrayAdapter<String>(LoanMainActivity.this,android.R.layout.simple_spinner_item,loanType1Name);
				}else if(loanUserType2.isChecked()){
					loanApplyUserTypeStr = "90";
					loanTypeAdapter=new ArrayAdapter<String>(LoanMainActivity.this,android.R.layout.simple_spinner_item,loanType2Name);
				}
				loanTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				loanTypeView.setAdapter(loanTypeAdapter);
			}
		});
		
		// The initial spinner list matches the first user type.
		loanTypeAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,loanType1Name);
		loanTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		loanTypeView.setAdapter(loanTypeAdapter);
		
		loanTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is looked up in the value array of whichever user type is checked.
				// That array has the same length as the list the radio handler installed, so the
				// index stays in range.
				if(loanUserType1.isChecked()){
					loanApplyTypeStr = loanType1Value[position];
				}else if(loanUserType2.isChecked()){
					loanApplyTypeStr = loanType2Value[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {// do nothing
				
			}
		});
		
		// Each of the five checks adds one to canSubmit when it passes. A failing check overwrites
		// loanApplyMsgStr, so the message shown is from the last failing check in the order phone,
		// name, amount, loan type, user type. For example, if both phone and name are empty, the
		// name message is shown.
		submitBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loanApplyMoneyStr = loanMoneyView.getText().toString().trim();
				loanApplyNameStr = loanUserNameView.getText().toString().trim();
				loanApplyPhoneStr = loanPhoneView.getText().toString().trim();
				int canSubmit = 0,lm = 0;
				if("".equals(loanApplyPhoneStr)){
					loanApplyMsgStr = "错误提示: 请输入正确的手机号码!";
				}else if(loanApplyPhoneStr.length() < 6 || loanApplyPhoneStr.length() > 15){
					loanApplyMsgStr = "错误提示: 请输入正确的手机号码!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanApplyNameStr)){
					loanApplyMsgStr = "错误提示: 请填写您的真实姓名!";
				}else if(!CodeString.isChinese(loanApplyNameStr) || loanApplyNameStr.length() < 2){
					loanApplyMsgStr = "错误提示: 请填写您的真实姓名!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanApplyMoneyStr)){
					loanApplyMsgStr = "错误提示: 贷款额度为1-10000之间的正整数!";
				}else{
					// a non-numeric or out-of-int-range amount is treated as invalid
					try{
						lm = Integer.parseInt(loanApplyMoneyStr);
					}catch(NumberFormatException e){
						lm = 0;
					}
					// For example, "0" and "10001" are rejected. "abc" fails to parse, becomes 0
					// and is rejected. "5000" passes.
					if(lm < 1 || lm > 10000){
						loanApplyMsgStr = "错误提示: 贷款额度为1-10000之间的正整数!";
					}else{
						canSubmit++;
					}
				}
				
				if("".equals(loanApplyTypeStr)){
					loanApplyMsgStr = "错误提示: 请选择贷款类型!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanApplyUserTypeStr)){
					loanApplyMsgStr = "错误提示: 请选择用户类型!";
				}else{
					canSubmit++;
				}
				
				// All five checks passed, so the message is cleared and the request starts.
				if(canSubmit == 5){
					loanApplyMsgStr = "";
					startApplyLoanThread();
				}else{
					loanMsgView.setText(loanApplyMsgStr);
					Toast.makeText(LoanMainActivity.this, loanApplyMsgStr, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void startApplyLoanThread() {
		// The progress dialog opens before the worker starts. The handler closes it when the
		// worker's message arrives.
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		LoanApplyThread LoanThread = new LoanApplyThread();
		// The thread is a daemon, so it does not keep the process's VM alive.
		LoanThread.setDaemon(true);
		LoanThread.start();
	}
	
	/**
	 * The worker reads the fields captured at submit time and posts them with the applyLoan
	 * action. It then takes resultContent from the JSON reply.
	 */
	private class LoanApplyThread extends Thread{
		@Override
		public void run() {
			String url = "http://wap.loanportal.example/appWebServer/hangzhouzhuye/loan.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "applyLoan");
			params.put("userType", loanApplyUserTypeStr);
			params.put("loanType", loanApplyTypeStr);
			params.put("applyAmount", loanApplyMoneyStr);
			params.put("realName", loanApplyNameStr);
			params.put("phone", loanApplyPhoneStr);
			// The reply is cleared first, so any failure (network, bad JSON or a missing key)
			// leaves it empty and the handler shows the failure toast.
			loanApplyResultContent = "";
			try {
				String json = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject=new JSONObject(json);
				loanApplyResultContent = jObject.getString("resultContent").trim();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// The message is sent whether or not the call succeeded, so the progress dialog is
			// always closed.
			loanApplyHandler.sendEmptyMessage(0);//发送0给handler
		}
	}
//loan apply   end ======================
	
//loan taste   start===================
	private RadioGroup loanTasteUserTypeView,loanTasteHunStateView;
	private RadioButton loanTasteUserTypeView1, loanTasteUserTypeView2, loanTasteUserTypeView3,
						loanTasteHunStateView1, loanTasteHunStateView2, loanTasteHunStateView3;
	private CheckBox loanTasteZiChanView1, loanTasteZiChanView2, loanTasteZiChanView3, loanTasteZiChanView4, loanTasteZiChanView5;
	private EditText loanTasteMonthMoneyView, loanTasteZiChanView, loanTasteEDuView;
	private TextView loanTasteMsgView;
	private Button loanTasteSubmitBtnView;
	/**
	 * These defaults equal the codes set when the first radio button of each group is checked.
	 */
	private String loanTasteUserTypeStr = "1", loanTasteHunStateStr = "1", loanTasteMonthMoneyStr = "",
					loanTasteZiZhanStr = "", loanTasteEDuStr = "", loanTasteMsgStr = "";
	/**
	 * Holds the asset composition as codes joined by underscores. The same buffer is cleared and
	 * refilled on each submit.
	 */
	private StringBuffer loanTasteZiZhanGouChenStr = new StringBuffer("");
	private String loanTasteResultContent = "", loanTasteResultCode = "";
	
	private void initLoanTasteView(View tasteView){
		loanTasteUserTypeView = (RadioGroup) tasteView.findViewById(R.id.loan_taste_user_type);
		
		loanTasteUserTypeView1 = (RadioButton) tasteView.findViewById(R.id.loan_taste_user_type1);
		loanTasteUserTypeView2 = (RadioButton) tasteView.findViewById(R.id.loan_taste_user_type2);
		loanTasteUserTypeView3 = (RadioButton) tasteView.findViewById(R.id.loan_taste_user_type3);
		
		loanTasteHunStateView = (RadioGroup) tasteView.findViewById(R.id.loan_taste_hun_state);
		
		loanTasteHunStateView1 = (RadioButton) tasteView.findViewById(R.id.loan_taste_hun_state1);
		loanTasteHunStateView2 = (RadioButton) tasteView.findViewById(R.id.loan_taste_hun_state2);
		loanTasteHunStateView3 = (RadioButton) tasteView.findViewById(R.id.loan_taste_hun_state3);
		
		loanTasteZiChanView1 = (CheckBox) tasteView.findViewById(R.id.loan_taste_zi_chan1);
		loanTasteZiChanView2 = (CheckBox) tasteView.findViewById(R.id.loan_taste_zi_chan2);
		loanTasteZiChanView3 = (CheckBox) tasteView.findViewById(R.id.loan_taste_zi_chan3);
		loanTasteZiChanView4 = (CheckBox) tasteView.findViewById(R.id.loan_taste_zi_chan4);
		loanTasteZiChanView5 = (CheckBox) tasteView.findViewById(R.id.loan_taste_zi_chan5);
		
		loanTasteMonthMoneyView = (EditText) tasteView.findViewById(R.id.loan_taste_month_money);
		loanTasteZiChanView = (EditText) tasteView.findViewById(R.id.loan_taste_zi_zhan);
		loanTasteEDuView = (EditText) tasteView.findViewById(R.id.loan_taste_e_du);
		
		loanTasteMsgView = (TextView) tasteView.findViewById(R.id.loan_msg);
		
		loanTasteSubmitBtnView = (Button) tasteView.findViewById(R.id.submit_btn);
		
		loanTasteSubmitBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If no button in a group is checked, the previous code stays.
				if(loanTasteUserTypeView1.isChecked()){
					loanTasteUserTypeStr = "1";
				}else if(loanTasteUserTypeView2.isChecked()){
					loanTasteUserTypeStr = "2";
				}else if(loanTasteUserTypeView3.isChecked()){
					loanTasteUserTypeStr = "3";
				}
				
				if(loanTasteHunStateView1.isChecked()){
					loanTasteHunStateStr = "1";
				}else if(loanTasteHunStateView2.isChecked()){
					loanTasteHunStateStr = "2";
				}else if(loanTasteHunStateView3.isChecked()){
					loanTasteHunStateStr = "3";
				}
				
				loanTasteMonthMoneyStr = loanTasteMonthMoneyView.getText().toString().trim();
				
				// rebuild the asset composition from the current check state on every submit
				loanTasteZiZhanGouChenStr.setLength(0);
				// Codes are appended in box order, not code order. For example, checking boxes 1
				// and 4 builds "3_1_", which the trim below turns into "3_1".
				if(loanTasteZiChanView1.isChecked()){
					loanTasteZiZhanGouChenStr.append("3_");
				}
				if(loanTasteZiChanView2.isChecked()){
					loanTasteZiZhanGouChenStr.append("4_");
				}
				if(loanTasteZiChanView3.isChecked()){
					loanTasteZiZhanGouChenStr.append("2_");
				}
				if(loanTasteZiChanView4.isChecked()){
					loanTasteZiZhanGouChenStr.append("1_");
				}
				if(loanTasteZiChanView5.isChecked()){
					loanTasteZiZhanGouChenStr.append("6_");
				}
				// The trailing separator is removed only when at least one code was appended, so
				// an empty buffer is never trimmed.
				if(!"".equals(loanTasteZiZhanGouChenStr.toString())){
					loanTasteZiZhanGouChenStr.deleteCharAt(loanTasteZiZhanGouChenStr.length() - 1);
				}
				
				loanTasteZiZhanStr = loanTasteZiChanView.getText().toString().trim();
				loanTasteEDuStr = loanTasteEDuView.getText().toString().trim();
				
				// There are six checks. The message shown is from the last failing check in the
				// order hoped amount, net assets, composition, income, marital status, age range.
				int canSubmit=0;
				if("".equals(loanTasteEDuStr)){
					loanTasteMsgStr = "错误提示: 请填写您期望的贷款额度!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanTasteZiZhanStr)){
					loanTasteMsgStr = "错误提示: 请输入资产净值!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanTasteZiZhanGouChenStr.toString())){
					loanTasteMsgStr = "错误提示: 请选择资产构成!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanTasteMonthMoneyStr)){
					loanTasteMsgStr = "错误提示: 请输入月收入!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanTasteHunStateStr)){
					loanTasteMsgStr = "错误提示: 请选择婚姻状况!";
				}else{
					canSubmit++;
				}
				
				if("".equals(loanTasteUserTypeStr)){
					loanTasteMsgStr = "错误提示: 请选择年龄区间!";
				}else{
					canSubmit++;
				}
				
				if(canSubmit == 6){
					loanTasteMsgStr = "";
					startTasteLoanThread();
				}else{
					loanTasteMsgView.setText(loanTasteMsgStr);
					Toast.makeText(LoanMainActivity.this, loanTasteMsgStr, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void startTasteLoanThread() {
		// This works like the apply flow: a progress dialog opens, and a daemon worker does the
		// request.
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		LoanTasteThread LoanThread = new LoanTasteThread();
		LoanThread.setDaemon(true);
		LoanThread.start();
	}
	
	/**
	 * A non-empty reply with result code "200" is converted by CodeString.getGBKString and
	 * rendered as HTML in a WebView inside a dialog. Any other non-empty reply is shown inline,
	 * and an empty one shows a toast.
	 */
	private Handler loanTasteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog();
				if(loanTasteResultContent != null && !"".equals(loanTasteResultContent)){ 
					if("200".equals(loanTasteResultCode)){
						AlertDialog.Builder b = new AlertDialog.Builder(LoanMainActivity.this);
						b.setTitle("分析结果");
						loanTasteResultContent = CodeString.getGBKString(loanTasteResultContent);
						WebView webView = new WebView(LoanMainActivity.this);
						// The HTML is loaded with no base URL, as text/html in UTF-8.
						webView.loadDataWithBaseURL(null, loanTasteResultContent, "text/html", "utf-8", null);
						b.setView(webView);
						b.setPositiveButton("关闭", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								loanTasteUserTypeView1.setChecked(true);
								loanTasteHunStateView1.setChecked(true);
								loanTasteZiChanView1.setChecked(false);
								loanTasteZiChanView2.setChecked(false);
								loanTasteZiChanView3.setChecked(false);
								loanTasteZiChanView4.setChecked(false);
								loanTasteZiChanView5.setChecked(false);
								
								loanTasteMonthMoneyView.setText("");
								loanTasteZiChanView.setText("");
								loanTasteEDuView.setText("");
								
								loanTasteMsgView.setText("");
								
								// The StringBuffer is replaced here, while the submit handler
								// clears it with setLength. Either way the next submit rebuilds
								// it.
								loanTasteUserTypeStr = "1"; loanTasteHunStateStr = "1"; loanTasteZiZhanGouChenStr = new StringBuffer();loanTasteMonthMoneyStr = "";
								loanTasteZiZhanStr = ""; loanTasteEDuStr = "";loanTasteMsgStr = ""; loanTasteResultContent = "";
							}
						});
						b.create().show();
					}else{
						loanTasteMsgView.setText(loanTasteResultContent);
					}
				}else{
					Toast.makeText(LoanMainActivity.this, "很抱歉，暂时无法体验!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * The worker posts the questionnaire fields with the loanTaste action. It reads resultCode
	 * before resultContent, so if the code key is missing, getString throws, the content stays
	 * empty and the handler shows the toast.
	 */
	private class LoanTasteThread extends Thread{
		@Override
		public void run() {
			String url = "http://wap.loanportal.example/appWebServer/hangzhouzhuye/loan.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "loanTaste");
			params.put("ageInter", loanTasteUserTypeStr);
			params.put("marital", loanTasteHunStateStr);
			params.put("monthIncome", loanTasteMonthMoneyStr);
			params.put("param", loanTasteZiZhanGouChenStr.toString());
			params.put("assetPast", loanTasteZiZhanStr);
			params.put("hopeAmount", loanTasteEDuStr);
			loanTasteResultContent = "";
			try {
				String json = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject=new JSONObject(json);
				loanTasteResultCode = jObject.getString("resultCode").trim();
				loanTasteResultContent = jObject.getString("resultContent").trim();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			loanTasteHandler.sendEmptyMessage(0);//发送0给handler
		}
	}
//loan taste   end===================
//loan info  start====================
	private TextView newsTxt = null;
	private ListView newsListView = null;
	private Button moreBtn = null;
	private View moreView = null;
	/**
	 * objList is what the adapter shows. tempList holds the last page parsed by LoanInfoThread; it
	 * is set to null before each fetch, so a failure looks like an empty page.
	 */
	private List<Object> objList = null,tempList;
	/**
	 * The page number requested by the next fetch. It is 1 for the first load and goes up by one
	 * before each "more" fetch.
	 */
	private int pageNum = 1;
	private NewsAdapter adapter = null;
	
	/**
	 * Message 0 is the first load: it copies tempList into a new objList, sets a new adapter, and
	 * wires the more button and item clicks. Message 1 is a "more" fetch: it appends the rows and
	 * refreshes, or removes the footer when the page is empty or failed, which ends paging.
	 */
	private Handler loanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog();
				if(tempList != null && tempList.size() > 0){
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					
					adapter = new NewsAdapter(LoanMainActivity.this);
					newsListView.setAdapter(adapter);
					
					moreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A "more" fetch opens no progress dialog. The button text shows the
							// loading state and is restored when message 1 arrives.
							moreBtn.setText(R.string.string_select_moreing);
							// pageNum is raised before the thread starts, and the thread reads it
							// when building its parameters.
							pageNum = pageNum + 1;
							new LoanInfoThread(1).start();
						}
					});
					
					newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// The position indexes objList directly. The footer sits after the
							// last item.
							String url = ((LoanInfo)objList.get(position)).getContentUrl(),
									title = ((LoanInfo)objList.get(position)).getTitle(); 
							// The title gets the same CodeString conversion used for the list rows
							// before it is passed on.
							title = CodeString.getGBKString(title);
							Intent intent = new Intent(LoanMainActivity.this, LoanInfoDetailActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("resultUrl", url);
							startActivity(intent);
						}
					});
				}else{
					Toast.makeText(LoanMainActivity.this, "您查询的贷款动态的内容为空!", Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 1){
				moreBtn.setText(R.string.string_select_more);
				if(tempList != null && tempList.size() > 0){
					objList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}else{
					newsListView.removeFooterView(moreView);
				}
			}
		}
	};
	
	/**
	 * Opens the progress dialog and starts a first-page load with type 0, so loanHandler takes the
	 * first-load branch.
	 */
	private void startThread(int _index) {
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		LoanInfoThread LoanThread = new LoanInfoThread(0);
		LoanThread.setDaemon(true);
		LoanThread.start();
	}
	
	/**
	 * indexType is also the message code sent to loanHandler: 0 for the first load, 1 for a "more"
	 * fetch.
	 */
	private class LoanInfoThread extends Thread {
		private int indexType = 0;
		public LoanInfoThread(int _indexType){
			indexType=_indexType;
		}
		@Override
		public void run() {
			String url = "http://wap.loanportal.example/appWebServer/hangzhouzhuye/loan.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "loanNewsList");
			params.put("pageNo", ""+pageNum);
			try{
				tempList = null;
				// ParseJsonCommon.parseJson maps the reply to LoanInfo objects. Any exception
				// leaves tempList null.
				tempList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, params),LoanInfo.class);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			loanHandler.sendEmptyMessage(indexType);
		}
	}
	
	/**
	 * The adapter reads objList on every call, so rows appended by message 1 appear after
	 * notifyDataSetChanged.
	 */
	private class NewsAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public NewsAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return objList == null ? 0 : objList.size();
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
			// A new row view is inflated on every call, and its title gets the CodeString
			// conversion before display.
			View view=LoanMainActivity.this.getLayoutInflater().inflate(R.layout.layout_lottery_news_list_item, null);
			TextView t = (TextView) view.findViewById(R.id.lottery_news_title);
			String title=((LoanInfo)objList.get(position)).getTitle();
			title=CodeString.getGBKString(title);
			t.setText(title);
			return view;
		}
	}
//loan info  end ======================

	@Override
	public void onClick(View v) {
		// The back button finishes the activity, and each label selects its page. A page change
		// then fires onPageSelected, which moves the marker.
		if(v == backBtn){
			finish();
		}else if(v == applyTxt){
			loanPager.setCurrentItem(0);
		}else if(v == tasteTxt){
			loanPager.setCurrentItem(1);
		}else if(v == newsTxt){
			loanPager.setCurrentItem(2);
		}
	}
	
	/**
	 * The pages are built in advance. instantiateItem adds the stored view and returns it as the
	 * page key, isViewFromObject compares by identity, and destroyItem removes the view again.
	 */
	private class ViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}
		
		@Override 
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		} 
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
	
}
