/*
 * Shows the outcome of cancelling an appointment order. initView starts a daemon thread that posts
 * the cancel_code and cancel_params extras with action cancelOrder. ConfirmUtils turns the reply
 * into text, which is stored in result before the handler is signalled. The handler then closes
 * the loading dialog and renders that text as HTML on the main thread. The Umeng calls in the
 * lifecycle methods report errors and sessions.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.ConfirmUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CancelOrderResultActivity extends Activity {
	
	private Button   backBtn     =null;
	private TextView titleTxt    =null;
	
	private TextView resultTxt   =null;
	//JSON数据解析结果
	private String result        =null;
	

	/**
	 * Created during construction on the main thread, so handleMessage runs there. what 0 means
	 * result holds text. what 1, sent for a null result or any exception, only closes the dialog
	 * and leaves the message view unchanged.
	 */
	private Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				resultTxt.setText(Html.fromHtml(result));
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_cancel_order_result);
		initView();
	}

	private void initView() {
		resultTxt = (TextView) findViewById(R.id.or_cancel_order_message_txt);

		backBtn       =(Button)findViewById(R.id.back_btn);
		titleTxt      =(TextView)findViewById(R.id.app_title_txt);
		titleTxt.setText(R.string.string_history_cancel_order_top_notice);
		
		backBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The dialog is shown before the thread starts, and the handler closes it on both
		// outcomes.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		Thread cancelThread = new Thread(){
			public void run() {				
				Intent intent=getIntent();
				
				String url ="http://api.example/appWebServer/OnlineRegService.jsp";
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("action", "cancelOrder");
				params.put("code", intent.getStringExtra("cancel_code"));
				params.put("params", intent.getStringExtra("cancel_params"));
				
				try{
					String temp =  HttpConBase.getJsonByHttpPost(url, params);
					result = ConfirmUtils.getOrderResultFromJson(temp);
					// result is written before the message is sent, so the handler reads the
					// finished value.
					handler.sendEmptyMessage(result != null ? 0 : 1);
				}catch(Exception ex){ex.printStackTrace(); handler.sendEmptyMessage(1);}
			};
		};
		cancelThread.setDaemon(true);
		cancelThread.start();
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
}
