/*
 * Shows a read-only summary of a booking that OrderConfirmActivity created, and on submit posts a
 * confirmation request for it before moving on to a result screen. The route and booking maps
 * arrive as Intent extras and are read once in initView. onClick opens a progress dialog and
 * starts an OrderThread, which makes the network call off the main thread, stores the reply fields
 * in this activity's result fields, then sends a message to the handler. The handler runs on the
 * main thread, closes the dialog, and either forwards the displayed values to ResultActivity and
 * finishes, or toasts the server message.
 */
package com.mivotro.hangzhou.ui.holiday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderActivity extends Activity implements View.OnClickListener{
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	
	private TextView lineTitleTxt = null;//线路名称
	private TextView userNameTxt = null;//姓名
	private TextView phoneTxt = null;//电话
	private TextView numberTxt = null;//出行人数
	private TextView number2Txt = null;//最小团人数
	private TextView feiyongTxt = null;//费用
	
	private Button submitBtn = null;
	/**
	 * These three fields are written by the worker thread and read by the handler after the
	 * message it sends; resultCookie is only stored, never read.
	 */
	private String resultCookie = null;//解析后返回的消息内容
	private String resultMsg = null;
	private String resultContent = null;
	/**
	 * Route fields keyed routeTitle, routeRenshu and routeXianjia, and booking fields keyed
	 * yuDingId, username, phone, travelId and createTime, as filled by OrderConfirmActivity's
	 * worker thread.
	 */
	private HashMap<String, String> routeMap = null;
	private HashMap<String, String> yuDingMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.onError(this);
		
		setContentView(R.layout.layout_holiday_order);
		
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
		Intent intent = getIntent();
		// Both maps must be present as extras, because the views below dereference them without
		// null checks.
		routeMap = (HashMap<String, String>)intent.getSerializableExtra("routeMap");
		yuDingMap = (HashMap<String, String>)intent.getSerializableExtra("yuDingMap");
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_holiday_onlineorder);
		backBtn.setOnClickListener(this);
		
		lineTitleTxt = (TextView)findViewById(R.id.line_name_txt);
		userNameTxt = (TextView)findViewById(R.id.userName_txt);
		phoneTxt = (TextView)findViewById(R.id.phone_txt);
		numberTxt = (TextView)findViewById(R.id.number_txt);
		number2Txt = (TextView)findViewById(R.id.number2_txt);
		feiyongTxt = (TextView)findViewById(R.id.feiyong_txt);
		submitBtn = (Button)findViewById(R.id.submit_btn);
		
		
		// The title goes through CodeString.getGBKString for display, and the thread converts the
		// same raw routeTitle value again before sending it.
		lineTitleTxt.setText(CodeString.getGBKString(routeMap.get("routeTitle")));
		userNameTxt.setText(yuDingMap.get("username"));
		phoneTxt.setText(yuDingMap.get("phone"));
		// The traveller count is in neither map; it comes as a separate "number" extra, which the
		// handler reads again when building the result intent.
		numberTxt.setText("出行人数："+intent.getStringExtra("number")+"人");
		number2Txt.setText("最小成团人数："+routeMap.get("routeRenshu")+"/人");
		feiyongTxt.setText("线路费用："+routeMap.get("routeXianjia")+"/人");
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}else if(v==submitBtn){
			CustomProgressDialog.createDialog(OrderActivity.this, R.string.string_loading);
			// All four values are read from the maps on the main thread and passed to the
			// constructor, so run() touches no views.
			new OrderThread(yuDingMap.get("yuDingId"),yuDingMap.get("phone"),routeMap.get("routeTitle"),yuDingMap.get("travelId")).start();
		}
	}

	private class OrderThread extends Thread{
		private String yuDingId;
		private String phone;
		private String title;
		private String travelId;
		
		public OrderThread(String _yuDingId,String _phone,String _title,String _travelId){
			this.yuDingId = _yuDingId;
			this.phone = _phone;
			this.title = _title;
			this.travelId = _travelId;
		}
		
		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			// The action value tells this request apart from the "yuDing" request that
			// OrderConfirmActivity posts to the same URL.
			params.put("action", "yuDingConfig");
			params.put("yuDingId", this.yuDingId);
			params.put("phone", this.phone);
			params.put("title", CodeString.getGBKString(this.title));
			params.put("travelId", this.travelId);
			
			try{
				String temp = HttpConBase.getJsonByHttpPost(HolidayMainActivity.holidayBaseUrl, params);
				System.out.println("temp="+temp+"--");
				JSONObject jObject = new JSONObject(temp);
				// getString throws if any of the four keys is missing, so a reply without
				// resultCookie lands in the catch and counts as a failure even when resultCode is
				// 200.
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				resultContent = jObject.getString("resultContent");
				resultCookie = jObject.getString("resultCookie");
				// Only the exact string "200" counts as success; message 0 opens the result screen
				// and message 1 toasts resultMsg.
				if(code.equals("200")){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}catch(Exception ex){
				// Any exception, including one from the network call, also sends message 1, so the
				// toast shows resultMsg as it was last assigned.
				handler.sendEmptyMessage(1);
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there and
	 * may update views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			
			if(msg.what==0){
				Intent intent = new Intent(OrderActivity.this,ResultActivity.class);
				// resultContent, not resultMsg, becomes the "resultMsg" extra that ResultActivity
				// shows as its main text.
				intent.putExtra("resultMsg", resultContent);
				// The strings are copied from the TextViews, so the line name passed on is the
				// converted title.
				intent.putExtra("line_name", lineTitleTxt.getText().toString());
				intent.putExtra("user_name", userNameTxt.getText().toString());
				intent.putExtra("phone", phoneTxt.getText().toString());
				intent.putExtra("number", getIntent().getStringExtra("number"));
				intent.putExtra("create_time", yuDingMap.get("createTime"));
				startActivity(intent);
				// Finishing here means going back from the result screen skips this already
				// confirmed order.
				finish();
			}else if(msg.what==1){
				Toast.makeText(OrderActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
			}
		};
	};
}
