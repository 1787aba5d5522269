/*
 * Loads the details of one ticket on a background thread, shows them in an order form, checks what
 * the user types, and sends the order on a second thread. Both worker threads only store their
 * parsed result in a field (tempObjList or orderList) and then post message 0 or 1 to buyHandler.
 * That handler was created while the activity was being built, so it runs on the main thread. It
 * closes the progress dialog and either fills the form or opens PayInfoConfirmActivity. The pay
 * button stays disabled until a load succeeds, so buy is set before any order can be sent.
 */
package com.mivotro.hangzhou.ui.scenicticket;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.scenicticket.ReadyBuy;
import com.mivotro.hangzhou.entity.scenicticket.TikcetOrder;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FillPayInfoActivity  extends InitHeaderBaseActivity implements View.OnClickListener {
	private TextView scenicNameTxt;
	private TextView scenicTimeTxt;
	private TextView ticketNameTxt;
	private TextView ticketStdPriceTxt;     //市场价格
	private TextView ticketNetPriceTxt;     //网络价格
	private EditText ticketNumEdt;          //票数量
	private TextView ticketPlayTimeTxt;     //玩的日期
	private EditText ticketContactEdt;      //联系人
	private EditText ticketContactPhoneEdt; //联系人手机
	private EditText tikcetContactAddressEdt;   //联系人地址
	private EditText ticketRiseEdt;           //发票抬头
	private Button payBtn;                  //付款按钮
	/** 日期时间变量 */
	private Calendar calendarDate = null;
	/**
	 * year, month and day hold today's date, set in initBuy, and are where the date picker first
	 * opens; month is zero-based like Calendar.MONTH.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATEPICKER_DIALOG = 1;
	
	/**
	 * Written by payThread and read by buyHandler on message 0; it is assigned only when
	 * resultCode is "200", so otherwise it keeps its earlier value, null at first.
	 */
	private List<Object> tempObjList;       //付款缓存数据
	private ReadyBuy buy;                   //已经选中的门票资料
	/**
	 * Written by the submit thread and read by buyHandler on message 1, with the same "200" rule
	 * as tempObjList.
	 */
	private List<Object> orderList;         //下单后的数据集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scenic_payment);
		initView();
		initHeader("填写订单信息");
	}
	
	public void initView(){
		scenicNameTxt        = (TextView)findViewById(R.id.scenic_name_tv);
		scenicTimeTxt        = (TextView)findViewById(R.id.scenic_time_tv);
		ticketNameTxt        = (TextView)findViewById(R.id.scenic_ticket_type_tv);
		ticketStdPriceTxt    = (TextView)findViewById(R.id.scenic_market_ticket_price_tv);
		ticketNetPriceTxt    = (TextView)findViewById(R.id.scenic_eco_ticket_price_tv);
		ticketNumEdt         = (EditText)findViewById(R.id.scenic_ticket_num_edt);
		ticketPlayTimeTxt    = (TextView)findViewById(R.id.scenic_play_time_tv);
		ticketContactEdt     = (EditText)findViewById(R.id.scenic_contact_person_edt);
		ticketContactPhoneEdt= (EditText)findViewById(R.id.scenic_telphone_tv);
		tikcetContactAddressEdt =(EditText)findViewById(R.id.scenic_fapiao_addr_tv);
		ticketRiseEdt        = (EditText)findViewById(R.id.scenic_fapiao_rise_tv);
		payBtn               = (Button)findViewById(R.id.confirm_pay_bv);
		payBtn.setOnClickListener(this);
		// Kept off until buyHandler has a ReadyBuy, because the submit thread reads buy without a
		// null check.
		payBtn.setEnabled(false);
		ticketPlayTimeTxt.setOnClickListener(this);
		/**请求下单所需的票的信息*/
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		// payThread posts message 0 after every attempt, including failures, so this progress
		// dialog is always closed by buyHandler.
		new  payThread(getIntent().getStringExtra("ticketBuyUrl")).start();
	}
	/**
	 * Shows the ticket fields decoded through CodeString.getGBKString and sets the play date to
	 * today, which is also the date sent if the user never opens the picker.
	 */
	private void initBuy(ReadyBuy buy){
		scenicNameTxt.setText(CodeString.getGBKString(buy.getGroundName()));
		scenicTimeTxt.setText(CodeString.getGBKString(buy.getBusinessDate()));
		ticketNameTxt.setText(CodeString.getGBKString(buy.getTiketName()));
		ticketStdPriceTxt.setText(CodeString.getGBKString(buy.getMarketPrice()));
		ticketNetPriceTxt.setText(CodeString.getGBKString(buy.getPrice()));
		calendarDate = Calendar.getInstance();
		year         = calendarDate.get(Calendar.YEAR);
		month        = calendarDate.get(Calendar.MONTH);
		day          = calendarDate.get(Calendar.DAY_OF_MONTH);
		ticketPlayTimeTxt.setText(getFormatTime(year, month, day));
	}
	/** 将时间设置为请求的格式 */
	private String getFormatTime(int _year,int _month,int _day){
		StringBuilder sBuffer = new StringBuilder();
		sBuffer.append(_year + "-");
		// The month comes in zero-based, so one is added before padding; for example _month 8
		// becomes "09" and _month 9 becomes "10".
		if (( _month + 1 ) <= 9) {
			sBuffer.append("0");
		}
		sBuffer.append(( _month + 1 ) + "-");
		// Days below 10 get a leading zero, so day 5 in month index 2 gives a result ending in
		// "-03-05".
		if (_day <= 9) {
			sBuffer.append("0");
		}
		sBuffer.append(_day);
		return sBuffer.toString();
	}
	/**
	 * Message 0 carries the ticket load result and message 1 the order result; each is read from
	 * the field its worker thread set before sending.
	 */
	private Handler buyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){//付款页面及默认选中信息
				// A null or empty list covers a network error, bad JSON and any resultCode other
				// than "200"; in each case the form cannot be used, so the activity closes.
				if(tempObjList != null && tempObjList.size() > 0){
					payBtn.setEnabled(true);
					buy = (ReadyBuy)tempObjList.get(0);
					//更新显示内容
					initBuy(buy);
				}else{
					Toast.makeText(FillPayInfoActivity.this, "数据加载失败!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else if(msg.what == 1){//提交订单结果
				// Only the first parsed order is passed on, along with the display names decoded
				// from buy; finish removes the form from the back stack.
				if(orderList != null && orderList.size() > 0){
					Intent   orderIntent = new Intent(FillPayInfoActivity.this,PayInfoConfirmActivity.class);
					orderIntent.putExtra("order_info", (TikcetOrder)orderList.get(0));
					orderIntent.putExtra("scenic_name", CodeString.getGBKString(buy.getGroundName()));
					orderIntent.putExtra("ticket_name", CodeString.getGBKString(buy.getTiketName()));
					startActivity(orderIntent);
					finish();
				}else{
					// The form stays open with its input, so the user can press pay again.
					Toast.makeText(FillPayInfoActivity.this, "数据提交失败!",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Fetches the readyBuy data for the given ticketBuyUrl and reports back through buyHandler.
	 */
	private class payThread extends Thread{
		private String str;
		public payThread(String _str){
			str = _str;
		}
		public void run(){
			try{
				// str is added to the query as it was received from the intent extra.
				String temp = HttpConBase.getStringFromGet(ScenicMainActivity.scenicBaseUrl+"?action=readyBuy&ticketBuyUrl="+str);
				if((new JSONObject(temp)).getString("resultCode").equals("200")){
					tempObjList = ParseJsonCommon.parseJson(temp,ReadyBuy.class);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// Sent outside the try block, so the UI is told about every outcome, including
			// exceptions.
			buyHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Writes the chosen date in the same format as getFormatTime; the year, month and day fields
	 * keep today's values.
	 */
	DatePickerDialog.OnDateSetListener DateSetListener   = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			ticketPlayTimeTxt.setText(getFormatTime(year, monthOfYear, dayOfMonth));
		}
	};
	
	/**
	 * Builds the date picker for DATEPICKER_DIALOG and returns null for any other id; the
	 * framework keeps the dialog made on the first showDialog and reuses it.
	 */
	protected Dialog onCreateDialog(int id,Bundle args){
		Dialog dialog = null;
		switch(id){
		case DATEPICKER_DIALOG:
			dialog = new DatePickerDialog(this,DateSetListener,year,month,day);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		if(v == ticketPlayTimeTxt){
			showDialog(DATEPICKER_DIALOG);
		}else if(v == payBtn){
			final String numStr = ticketNumEdt.getText().toString().trim();
			final String playTimeStr = ticketPlayTimeTxt.getText().toString().trim();
			final String contactStr = ticketContactEdt.getText().toString().trim();
			final String phoneStr   = ticketContactPhoneEdt.getText().toString().trim();
			final String addressStr = tikcetContactAddressEdt.getText().toString().trim();
			final String riseStr    = ticketRiseEdt.getText().toString().trim();
			// Fields are checked from top to bottom and only the first failing one gets an error;
			// the literal text "null" in any letter case counts as empty, and a count of "0" is
			// also rejected.
			if(numStr.equals("") || numStr.equals("0")||numStr.toLowerCase().equals("null")){
				ticketNumEdt.setError(Html.fromHtml("<font color=black>数据不能为空!</font>"));
			}else if(playTimeStr.equals("") || playTimeStr.toLowerCase().equals("null")){
				ticketPlayTimeTxt.setError(Html.fromHtml("<font color=black>日期不能为空!</font>"));
			}else if(contactStr.equals("") || contactStr.toLowerCase().equals("null")){
				ticketContactEdt.setError(Html.fromHtml("<font color=black>联系人不能为空!</font>"));
			}else if(phoneStr.equals("") || phoneStr.toLowerCase().equals("null")){
				ticketContactPhoneEdt.setError(Html.fromHtml("<font color=black>手机号码不能为空!</font>"));
			}else if(phoneStr.length() != 11){
				ticketContactPhoneEdt.setError(Html.fromHtml("<font color=black>手机号码格式不正确!</font>"));
			}else if(addressStr.equals("") || addressStr.toLowerCase().equals("null")){
				tikcetContactAddressEdt.setError(Html.fromHtml("<font color=black>发票地址不能为空!</font>"));
			}else if(riseStr.equals("") || riseStr.toLowerCase().equals("null")){
				ticketRiseEdt.setError(Html.fromHtml("<font color=black>发票抬头不能为空!</font>"));
			}else{
				// The input strings are final so that the anonymous thread below can read them.
				CustomProgressDialog.createDialog(this,R.string.string_loading);
				new Thread(){
					public void run(){
						HashMap<String,String> params = new HashMap<String,String>();
						params.put("action", "submitOrder");
						// The server gets the ReadyBuy values as they were received, not the
						// GBK-decoded text shown on screen.
						params.put("groundID", buy.getGroupId());
						params.put("groundName", buy.getGroundName());
						params.put("businessDate", buy.getBusinessDate());
						params.put("ticketID", buy.getTicketID());
						params.put("tiketName", buy.getTiketName());
						params.put("marketPrice", buy.getMarketPrice());
						params.put("price", buy.getPrice());
						params.put("count",numStr);
						params.put("travelDate", playTimeStr);
						params.put("customerName",contactStr);
						params.put("mobile", phoneStr);
						params.put("address", addressStr);
						params.put("taitou", riseStr);
						params.put("bankType", "1");
						try{
							// Sent by POST to the same base URL as the load; the action parameter
							// chooses submitOrder.
							String temp = HttpConBase.getJsonByHttpPost(ScenicMainActivity.scenicBaseUrl,params);
							if((new JSONObject(temp)).getString("resultCode").equals("200")){
								orderList = ParseJsonCommon.parseJson(temp,TikcetOrder.class);
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
						// Always sent, even after an exception, so the progress dialog closes and
						// buyHandler can report a failure.
						buyHandler.sendEmptyMessage(1);
					}
				}.start();
			}
		}
	}
}
