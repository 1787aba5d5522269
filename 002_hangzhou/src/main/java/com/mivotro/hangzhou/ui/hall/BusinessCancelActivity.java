/*
 * Confirms cancellation of a business item. initView reads a cookie and a business parameter from
 * the Intent and wires three buttons. Back and cancel simply close the screen. OK opens a progress
 * dialog and starts a worker that posts a cancelYewu request with the cookie and the parameter. On
 * resultCode "200" the worker keeps the returned cookie and collects one content string. It always
 * messages the handler, which shows that string as HTML in the notice view or shows a failure
 * toast, then closes the dialog. The screen stays open after either outcome.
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
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BusinessCancelActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView titleTxt = null;
	private Button okBtn;
	private Button cancelBtn = null;
	private TextView noticeTxt = null;
	private String cookieStr = null;
	private String param = null;
	 @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	 MobclickAgent.onError(this);
	 setContentView(R.layout.layout_phonehall_bus_cancel);
	 initView();
 }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(BusinessCancelActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BusinessCancelActivity.this);
	}
	private void initView(){
		cookieStr = getIntent().getStringExtra("cookie_bus");
		// The business parameter is passed through to the server as it is, under the "param" key.
		param = getIntent().getStringExtra("business_param");
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt = (TextView)findViewById(R.id.apptitle_txt);
		titleTxt.setText(R.string.string_phone_hall_business_cancel);
		okBtn = (Button)findViewById(R.id.bus_detail_ok_btn);
		cancelBtn = (Button)findViewById(R.id.bus_detail_cancel_btn);
		noticeTxt = (TextView)findViewById(R.id.business_cancel_notice_txt);
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}else if(v==cancelBtn){
			finish();
		}else if(v==okBtn){
			// Only the handler closes this dialog. The message is sent outside the try block, so
			// it goes out even when the request or the JSON parsing throws.
			CustomProgressDialog.createDialog(BusinessCancelActivity.this, R.string.string_loading);
			new Thread(){
				public void run(){
					String url = "http://mobilehall.example/appWebServer/hangzhouzhuye/mobileHall.jsp";
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("action", "cancelYewu");
					paramsMap.put("cookieStr", cookieStr);
					paramsMap.put("param", param);
					System.out.println("param="+param);
					ArrayList<String> requestContent = new ArrayList<String>();
					try{
						String temp = HttpConBase.getJsonByHttpPost(url, paramsMap);
						System.out.println("temp="+temp);
						JSONObject jObject=new JSONObject(temp);
						if(jObject.getString("resultCode").equals("200")){
							cookieStr = null;
							// The newer cookie replaces the Intent's value, so a second OK tap on
							// the same screen sends it instead of the original.
							cookieStr = jObject.getString("resultCookie");
							requestContent.add(jObject.getString("resultContent"));
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("request_content", requestContent);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			}.start();
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// The list is empty unless the reply parsed, carried code "200" and had resultContent.
			// A failed call and an explicit server refusal therefore both show the same toast.
			ArrayList<String> contentList = msg.getData().getStringArrayList("request_content");
			if(contentList!=null&&contentList.size()>0){
				if(msg.what==0){
					// The server text is rendered as HTML in place of the original notice, so the
					// result replaces the confirmation prompt.
					noticeTxt.setText(Html.fromHtml(contentList.get(0)));
				}
			}else{
				Toast.makeText(BusinessCancelActivity.this, "系统异常,操作失败!", Toast.LENGTH_SHORT).show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
}
