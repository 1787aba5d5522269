/*
 * Shows one appointment record fetched from the server and, for records whose status ends with a
 * particular suffix, lets the user type the code from a downloaded image to cancel the
 * appointment. initView starts a worker thread that fetches and parses the record into the history
 * map, then posts message 0. The handler fills the text views on the main thread; for a matching
 * status it starts a second thread that downloads the image with the record's cookie and posts
 * message 1 to show it. The OK button passes the typed code and the record's params to
 * CancelOrderResultActivity. The history map and codeImg are written by worker threads and read
 * only after their message arrives.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.HistoryUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;

public class HistoryActivity extends Activity{
	private TextView hospitalNameTxt = null;
	private TextView outpatientTxt = null;
	private TextView doctorNameTxt = null;
	private TextView timeTxt = null;
	private TextView numTxt = null;
	private TextView statusTxt = null;
	
	private TextView numpwTxt = null;
	private LinearLayout statusLayout = null;
	private EditText numEdit = null;
	private ImageView numImg = null;
	private Button okBtn = null;
	
	private Button backBtn = null;
	private TextView titleTxt = null;
	/**
	 * Keys read from this map are hospital, scheme, doctor, time, num, status, pwd, params,
	 * codeUrl and cookie; it is assigned by the loading thread before message 0 is sent.
	 */
	private HashMap<String, String> history = null;
	/**
	 * Stays empty unless the loaded status matches; it is then copied from the record and sent as
	 * the cancel_params extra.
	 */
	private String params = "";
	/**
	 * Remains null if no stream was returned or decoding failed, in which case message 1 leaves
	 * the image view unchanged.
	 */
	private Bitmap codeImg = null;
	
	/**
	 * Created with the activity on the main thread, so messages posted by the worker threads run
	 * here on the UI thread: what 0 means the record is ready, what 1 means the image download has
	 * ended.
	 */
	private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg); 
            if(msg.what==1){
            	if(codeImg!=null){
            		numImg.setImageBitmap(codeImg);
            	}
            }else if(msg.what==0){
            	hospitalNameTxt.setText(history.get("hospital"));
            	outpatientTxt.setText(history.get("scheme"));
            	doctorNameTxt.setText(history.get("doctor"));
            	timeTxt.setText(history.get("time"));
            	numTxt.setText(history.get("num"));
            	String status = history.get("status");
            	statusTxt.setText(status);
            	
            	// Only a trimmed status ending with this suffix reveals the status layout, starts
            	// the image download and wires the OK button; for any other status the button has
            	// no listener.
            	if(status.trim().endsWith("成功")){
            		statusLayout.setVisibility(View.VISIBLE);
            		numpwTxt.setText(history.get("pwd"));
            		params = history.get("params");
            		
            		/**
            		 * 加载验证码图片
            		 */
            		Thread getcodeImgThread = new Thread(){
            			public void run() {
            				try{
            					// Spaces in the image address become %20, so "a b.jpg" is
            					// requested as "a%20b.jpg"; the cookie stored with the record is
            					// passed along with the request.
            					InputStream is = HttpConBase.getInputStreamFromUrl(history.get("codeUrl").replaceAll(" ", "%20"), history.get("cookie"));
            					if(is!=null){
            						codeImg = BitmapFactory.decodeStream(is);
            					}
            					is.close();
            				}catch(Exception ex){
            					ex.printStackTrace();
            				}
            				// Sent after a caught exception too, so message 1 always arrives; with
            				// codeImg still null nothing is drawn.
            				handler.sendEmptyMessage(1);
            			};
            		};
            		// A daemon thread does not by itself keep the process running.
            		getcodeImgThread.setDaemon(true);
            		getcodeImgThread.start();
            		
            		/**
            		 * 取消预约
            		 */
            		okBtn.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						String code = numEdit.getText().toString().trim();
    						// Empty or whitespace-only input only shows a toast and keeps the user
    						// on this screen.
    						if(code.equals("")){
    							Toast.makeText(HistoryActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
    						}else{
    							Intent cancelIntent = new Intent();
    							cancelIntent.setClass(HistoryActivity.this, CancelOrderResultActivity.class);
    							cancelIntent.putExtra("cancel_code", code);
    							cancelIntent.putExtra("cancel_params", params);
    							startActivity(cancelIntent);
    							// Finishing removes this screen from the back stack, so going back
    							// from the result screen skips it.
    							HistoryActivity.this.finish();
    						}
    					}
    				});
            	}
            	
            	// The dialog closes in both branches, right after the image thread starts rather
            	// than when the image arrives.
            	CustomProgressDialog.stopProgressDialog();
            }
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_history);
		
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		// Appended unencoded to the record request's query string.
		final String cancelUrl = intent.getStringExtra("cancelUrl");
		backBtn = (Button) findViewById(R.id.back_btn);
		titleTxt = (TextView) findViewById(R.id.app_title_txt);
		hospitalNameTxt = (TextView) findViewById(R.id.or_history_hospitalname_txt);
		outpatientTxt = (TextView) findViewById(R.id.or_history_outpatient_txt);
		doctorNameTxt = (TextView) findViewById(R.id.or_history_doctorname_txt);
		timeTxt = (TextView) findViewById(R.id.or_history_time_txt);
		numTxt = (TextView) findViewById(R.id.or_history_number_txt);
		statusTxt = (TextView) findViewById(R.id.or_history_status_txt);
		numpwTxt = (TextView) findViewById(R.id.or_history_numpw_txt);
		numEdit = (EditText) findViewById(R.id.or_history_code_edt);
		numImg = (ImageView) findViewById(R.id.or_history_pic);
		okBtn = (Button) findViewById(R.id.or_history_ok_btn);
		statusLayout = (LinearLayout) findViewById(R.id.or_history_status_layout);
		
		titleTxt.setText(R.string.string_history_top_notice);
		
		// Shown before the loading thread starts; message 0 dismisses it.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread(){
			public void run() {
				String url = "http://wap.online-reg.example/appWebServer/OnlineRegService.jsp?action=order2&cancelUrl="+cancelUrl;
				history = HistoryUtils.getHistoryFromJson(HttpConBase.getStringFromGet(url));
				handler.sendEmptyMessage(0);
			};
		}.start();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HistoryActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so each visible period of the screen is reported to the
		// analytics agent.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
