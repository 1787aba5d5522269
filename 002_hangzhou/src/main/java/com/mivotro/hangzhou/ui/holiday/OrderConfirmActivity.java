/*
 * Collects a booking form for a route (departure date, name, traveller count, mobile number and
 * agreement to the terms), checks it, and posts a booking request. The route id, travel id and
 * comma-separated date list come from the starting Intent. onClick checks the fields and starts a
 * ConfirmThread. The thread posts the form, copies the route and booking objects from a successful
 * reply into routeMap and yuDingMap, and then signals the handler. The handler opens OrderActivity
 * with both maps when they were filled, and otherwise toasts resultContent. Unlike OrderActivity,
 * this screen stays open after a successful submit.
 */
package com.mivotro.hangzhou.ui.holiday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderConfirmActivity extends Activity implements View.OnClickListener{
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private Spinner dateSpi = null;
	private EditText userNameEdt = null;
	private EditText numberEdt = null;
	private EditText phoneEdt = null;
	private EditText salesEdt = null;
	private CheckBox treatyChx = null;
	private TextView treatyBtn = null;
	private Button submitBtn = null;
	/**
	 * The starting Intent is kept in a field so the worker thread can read routeId and travelId
	 * from it.
	 */
	private Intent intent = null;
	/**
	 * Departure dates split from the routeRiqi extra; this stays null when that extra is missing.
	 */
	private String[] dates = null;
	/**
	 * Starts true, so a submit is allowed until the checkbox reports being unchecked.
	 */
	private boolean isAgree = true;
	
	private String resultCookie = null;//解析后返回的消息内容
	private String resultMsg = null;
	private String resultContent = null;
	private HashMap<String, String> routeMap = null;
	private HashMap<String, String> yuDingMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.onError(this);
		
		setContentView(R.layout.layout_holiday_book);
		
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
	
	private void initView(){
		intent = getIntent();
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_holiday_onlineorder);
		backBtn.setOnClickListener(this);
		
		dateSpi = (Spinner)findViewById(R.id.date_spi);
		userNameEdt = (EditText)findViewById(R.id.username_edt);
		numberEdt = (EditText)findViewById(R.id.number_edt);
		phoneEdt = (EditText)findViewById(R.id.phone_edt);
		salesEdt = (EditText)findViewById(R.id.sales_edt);
		// The sales field is hidden, and submit never reads it.
		salesEdt.setVisibility(View.GONE);
		treatyChx = (CheckBox)findViewById(R.id.treaty_cbx);
		treatyBtn = (TextView)findViewById(R.id.treaty_btn);
		
		submitBtn = (Button)findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		treatyBtn.setOnClickListener(this);
		
		// A value "A,B" gives two spinner entries and an empty string gives one empty entry. A
		// missing extra makes split throw a NullPointerException, which is caught, so dates stays
		// null and the spinner gets no adapter.
		String stringExtra = intent.getStringExtra("routeRiqi");
		try{
			dates = stringExtra.split(",");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(dates!=null && dates.length>0){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dates);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			dateSpi.setAdapter(adapter);
			dateSpi.setSelection(0);
		}
		
		treatyChx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isAgree follows every change of the checkbox, and submit checks it after all the
				// field checks.
				isAgree = isChecked;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==backBtn){//返回按钮
			finish();
		}else if(v==treatyBtn){//旅游预订须知
			Intent intent = new Intent(OrderConfirmActivity.this,HolidayTreatyActivity.class);
			startActivity(intent);
		}else if(v==submitBtn){//提交
			String userNameStr = userNameEdt.getText().toString().trim();
			String numberStr = numberEdt.getText().toString().trim();
			String phoneStr = phoneEdt.getText().toString().trim();
			
			// numbers stays 0 when parsing fails, for example on "abc" or a value beyond int
			// range, so the numbers<=0 check also catches input that won't parse.
			int numbers = 0;
			// The checks run in order and stop at the first failure, so each tap marks at most one
			// field.
			if(userNameStr.length()<=0){
				userNameEdt.setError(Html.fromHtml("<font color='black'>预订者名字不能为空!</font>"));
			}else if(numberStr.length()<=0){
				numberEdt.setError(Html.fromHtml("<font color='black'>出游人数不能为空!</font>"));
			}else{
				try{
					numbers = Integer.parseInt(numberStr);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				if(numbers<=0){
					numberEdt.setError(Html.fromHtml("<font color='black'>出游人数输入不正确!</font>"));
				}else if(phoneStr.length()<=0){
					phoneEdt.setError(Html.fromHtml("<font color='black'>手机号码不能为空!</font>"));
				}else if(phoneStr.length()!=11){
					phoneEdt.setError(Html.fromHtml("<font color='black'>手机号码格式不正确!</font>"));
				}else if(!isAgree){
					Toast.makeText(OrderConfirmActivity.this, "请您查看旅游预订通知!", Toast.LENGTH_SHORT).show();
				}else{
					CustomProgressDialog.createDialog(OrderConfirmActivity.this, R.string.string_loading);
					routeMap = null;
					yuDingMap = null;
					// The trimmed count string is sent as typed rather than the parsed int, so
					// "05" goes out as "05".
					new ConfirmThread(userNameStr,numberStr,phoneStr).start();
				}
			}
		}
	}

	private class ConfirmThread extends Thread{
		private String userName;
		private String number;
		private String phone;
		
		public ConfirmThread(String _userName,String _number,String _phone){
			this.userName = _userName;
			this.number = _number;
			this.phone = _phone;
		}
		
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "yuDing");
			// The thread reads the Intent extras and the current spinner selection itself when run
			// starts, rather than taking them through the constructor.
			params.put("routeId", intent.getStringExtra("routeId"));
			params.put("travelId",intent.getStringExtra("travelId"));
			params.put("username", this.userName);
			params.put("renshu", this.number);
			params.put("phone", this.phone);
			params.put("riqi", dateSpi.getSelectedItem().toString().trim());
			try{
				String temp = HttpConBase.getJsonByHttpPost(HolidayMainActivity.holidayBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				resultContent = jObject.getString("resultContent");
				resultCookie = jObject.getString("resultCookie");
				// A missing key inside route or yuDing throws partway, which can leave routeMap
				// set and yuDingMap null, so the handler still reports failure.
				if(code.equals("200")){
					routeMap = new HashMap<String, String>();
					JSONObject routeObject = jObject.getJSONObject("route");
					routeMap.put("routeDiqu", routeObject.getString("routeDiqu"));
					routeMap.put("routeTitle", routeObject.getString("routeTitle"));
					routeMap.put("routeXianjia", routeObject.getString("routeXianjia"));
					routeMap.put("routeRenshu", routeObject.getString("routeRenshu"));
					
					yuDingMap = new HashMap<String, String>();
					JSONObject yuDingObject = jObject.getJSONObject("yuDing");
					yuDingMap.put("yuDingId", yuDingObject.getString("yuDingId"));
					yuDingMap.put("routeId", yuDingObject.getString("routeId"));
					yuDingMap.put("travelId", yuDingObject.getString("travelId"));
					yuDingMap.put("username", yuDingObject.getString("username"));
					yuDingMap.put("phone", yuDingObject.getString("phone"));
					yuDingMap.put("renshu", yuDingObject.getString("renshu"));
					yuDingMap.put("createTime", yuDingObject.getString("createTime"));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			// Sent after success, a rejected reply or an exception alike; the handler decides by
			// the maps, not by the message.
			handler.sendEmptyMessage(0);
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				CustomProgressDialog.stopProgressDialog();
				// Both fields are cleared before each attempt and set only when it succeeds.
				if(routeMap!=null && yuDingMap!=null){
					Intent intent = new Intent(OrderConfirmActivity.this,OrderActivity.class);
					intent.putExtra("routeMap", routeMap);
					intent.putExtra("yuDingMap", yuDingMap);
					// The count is read from the edit text again when the reply arrives, not taken
					// from the value that was sent.
					intent.putExtra("number",numberEdt.getText().toString().trim());
					startActivity(intent);
				}else{
					// This screen toasts resultContent, while OrderActivity toasts resultMsg.
					Toast.makeText(OrderConfirmActivity.this, resultContent, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
}
