/*
 * Fetches the result of a reservation on a worker thread and shows it as HTML text. The request is
 * built from the "code" and "params" extras of the launching Intent. Leaving, by either the
 * on-screen back button or the Back key, first broadcasts "finsh_task".
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.ConfirmUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class OrderResultActivity extends Activity{
	
	private TextView resultTxt=null;      //显示预约结果
	private TextView titleTxt=null;       //应用标题
	private Button backBtn=null;          //返回按钮
	
	/**
	 * Set by the worker thread and read by the Handler. It stays null if the request or parsing
	 * throws.
	 */
	private String responseContent=null;  //服务器返回的信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_order_result);
		initView();
	}
	
	private void initView(){
		resultTxt=(TextView)this.findViewById(R.id.or_result_message_txt);
		titleTxt=(TextView)this.findViewById(R.id.app_title_txt);
		backBtn=(Button)this.findViewById(R.id.back_btn);
		
		//获取预约结果
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		Thread getResultThread=new Thread() {
			@Override
			public void run() {
				Intent intent=getIntent();
				String url="http://wap.appserver.example/appWebServer/OnlineRegService.jsp";
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("action", "result");
				// Both values are passed through unchanged. A missing extra puts null into the
				// map.
				params.put("code", intent.getStringExtra("code"));
				params.put("params", intent.getStringExtra("params"));
				
				try {
					responseContent=ConfirmUtils.getOrderResultFromJson(HttpConBase.getJsonByHttpPost(url, params));
				}catch(Exception ex) {
					ex.printStackTrace();
				}
				// Sent even after an exception, so the Handler always dismisses the progress
				// dialog.
				handler.sendEmptyMessage(0);
			}
		};
		
		getResultThread.setDaemon(true);
		getResultThread.start();
		
		//设置返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same broadcast is sent from onKeyDown, so both ways of leaving notify its
				// receivers.
				sendBroadcast(new Intent("finsh_task"));
				finish();
			}
		});
		titleTxt.setText(R.string.string_confirm_top_notice);
	}
	
	//重写按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			sendBroadcast(new Intent("finsh_task"));
		}
		// Returning the superclass result keeps the default Back handling, which finishes the
		// activity after the broadcast.
		return super.onKeyDown(keyCode, event);
	}
	
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null result leaves the text view unchanged. An empty result is replaced with the
			// success text before rendering.
			if(msg.what==0 && responseContent!=null) {
				if(responseContent.trim().equals("")) {
					responseContent="预约成功!!";
				}
				resultTxt.setText(Html.fromHtml(responseContent));
			}
			CustomProgressDialog.stopProgressDialog();
		};
	};
	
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

}
