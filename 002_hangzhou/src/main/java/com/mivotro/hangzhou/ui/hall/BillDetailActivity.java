/*
 * Shows one month's bill detail. initView reads the session cookie and the month from the
 * launching Intent, opens a progress dialog and starts a worker thread that posts a getMonthDetail
 * request. On resultCode "200" the worker replaces cookieStr with the returned cookie and collects
 * three content strings. The worker always sends one message, carrying a list that may be empty,
 * to the handler. The handler runs on the main thread, fills the three text views or shows a
 * not-found toast, and then closes the dialog.
 */
package com.mivotro.hangzhou.ui.hall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BillDetailActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView titleTxt = null;
	private TextView content1Txt = null;
	private TextView content2Txt = null;
	private TextView content3Txt = null;
	private String cookieStr = null;
	private String monthStr = null;

	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	MobclickAgent.onError(this);
	setContentView(R.layout.layout_phonehall_bill_detail);
	initView();
 }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(BillDetailActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BillDetailActivity.this);
	}
	private void initView(){
		// Both extras are sent unchanged as request parameters, so a missing extra becomes a null
		// value in the parameter map.
		cookieStr = getIntent().getStringExtra("cookie_billDetail");
		monthStr = getIntent().getStringExtra("bill_month");
		
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		titleTxt.setText(R.string.string_phone_hall_bill);
		backBtn.setOnClickListener(this);
		content1Txt = (TextView)findViewById(R.id.billdetail_content1_txt);
		content2Txt = (TextView)findViewById(R.id.billdetail_content2_txt);
		content3Txt = (TextView)findViewById(R.id.billdetail_content3_txt);
		// Only the handler closes this dialog. Every exception is caught inside the worker's try
		// block, and the message is sent after it, so the handler is reached on every path.
		CustomProgressDialog.createDialog(BillDetailActivity.this, R.string.string_loading);
		new Thread(){
			public void run(){
				String url = "http://mobilehall.example/appWebServer/hangzhouzhuye/mobileHall.jsp";
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("action", "getMonthDetail");
				paramsMap.put("cookieStr", cookieStr);
				paramsMap.put("month", monthStr);
				ArrayList<String> requestContent = new ArrayList<String>();
				try{
					String temp = HttpConBase.getJsonByHttpPost(url, paramsMap);
					System.out.println("temp="+temp+"--");
					JSONObject jObject=new JSONObject(temp);
					// Any other code, a missing key or unparsable text makes this branch add
					// nothing, and the handler then treats the list as "not found".
					if(jObject.getString("resultCode").equals("200")){
						cookieStr = null;
						// The returned cookie overwrites the Intent's value, but this screen makes
						// no further requests with it.
						cookieStr = jObject.getString("resultCookie");
						// The three fields are added in order 1, 2, 3, which matches the handler's
						// indexes 0 to 2.
						requestContent.add(jObject.getString("resultContent1"));
						requestContent.add(jObject.getString("resultContent2"));
						requestContent.add(jObject.getString("resultContent3"));
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// The handler was created with the activity on the main thread, so sendToTarget
				// moves the result there. The text views are touched only in that handler.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("request_content", requestContent);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// A non-empty list is the only success signal. Each entry is passed through
			// CodeString.getGBKString before Html.fromHtml renders it.
			ArrayList<String> contentList = msg.getData().getStringArrayList("request_content");
			if(contentList!=null&&contentList.size()>0){
				if(msg.what==0){
					content1Txt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(0))));
					content2Txt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(1))));
					content3Txt.setText(Html.fromHtml(CodeString.getGBKString(contentList.get(2))));
				}
			}else{
				Toast.makeText(BillDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
}
