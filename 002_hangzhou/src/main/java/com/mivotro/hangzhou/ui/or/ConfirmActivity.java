/*
 * Shows the appointment details the user is about to confirm and collects a verification code.
 * initView fetches the details for the numberUrl extra on a worker thread into confirmMap. Handler
 * message 0 fills the fields, keeps the params string and starts DownCodeThread, which downloads
 * the code image and sends message 1 to display it. The OK button forwards the typed code and
 * params to OrderResultActivity. A broadcast with action finsh_task closes this screen; its
 * receiver is registered in onCreate and released in onDestroy.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.ConfirmUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ConfirmActivity extends Activity {
	
	private Button backBtn             =null;
	private TextView titleTxt          =null;
	//------------以下为需要显示的内容-----------
	private TextView userNameTxt       =null;
	private TextView userCodeTxt       =null;
	private TextView hospitalTxt       =null;
	private TextView outpatientTxt      =null;
	private TextView doctorTxt         =null;
	private TextView timeTxt           =null;
	private TextView numTxt            =null;
	//-----------------------------------------
	private EditText codeEdt           =null;
	private ImageView codeImg          =null;
	
	private Button okBtn               =null;
	
	private HashMap<String,String> confirmMap = null;  //存放所有结果集的Map
	
	/**
	 * Empty until message 0 arrives, so an OK press before then forwards an empty string.
	 */
	private String params    = ""; //下面的预约要以此为参数
	private Bitmap codeBitmap=null; //验证码图片
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == 0){
				userNameTxt.setText(confirmMap.get("name"));
				userCodeTxt.setText(confirmMap.get("idCard"));
				hospitalTxt.setText(confirmMap.get("hospital"));
				outpatientTxt.setText(confirmMap.get("scheme"));
				doctorTxt.setText(confirmMap.get("doctor"));
				timeTxt.setText(confirmMap.get("time"));
				numTxt.setText(confirmMap.get("num"));
				
				// Builds the image URL from the underscore-separated params. Only pieces starting
				// with hospitalId or numResourceId are kept, each comma turned into =. For params
				// hospitalId,5_dept,3_numResourceId,9 the URL becomes
				// codeUrl?hospitalId=5&numResourceId=9&. numResourceId is then renamed numId and
				// the last character is cut, giving codeUrl?hospitalId=5&numId=9. With no matching
				// piece, the cut removes the ? instead.
				String codeUrl = confirmMap.get("codeUrl")+"?";
				params   = confirmMap.get("params");
				String[] param = params.split("_");
				for(int i=0;i<param.length;i++){
					if(param[i].startsWith("hospitalId") || param[i].startsWith("numResourceId")){
						codeUrl += (param[i].replace(",", "=")+"&");
					}
				}
				codeUrl=codeUrl.replace("numResourceId", "numId");
				codeUrl =codeUrl.substring(0,codeUrl.length()-1);
				
				DownCodeThread codeThread = new DownCodeThread(codeUrl);
				codeThread.setDaemon(true);
				codeThread.start();
				
				// The loading dialog closes as soon as the details show; the image arrives later
				// through message 1.
				CustomProgressDialog.stopProgressDialog();
			} else if(msg.what == 1){
				// A null bitmap, from a failed download or decode, leaves the image view as it
				// was.
				if(codeBitmap != null){
					codeImg.setImageBitmap(codeBitmap);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_confirm);
		initView();
		// Registered here and removed in onDestroy. The two must stay paired, or the receiver
		// leaks or unregisterReceiver throws.
		registerReceiver(finshThisActivity, new IntentFilter("finsh_task"));
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(finshThisActivity);
		super.onDestroy();
	}

	private void initView() {
		String numberUrl = getIntent().getStringExtra("numberUrl");
		
		userNameTxt       =(TextView)findViewById(R.id.or_confirm_username_txt);
		userCodeTxt       =(TextView)findViewById(R.id.or_confirm_usercode_txt);
		hospitalTxt       =(TextView)findViewById(R.id.or_confirm_hospitalname_txt);
		outpatientTxt     =(TextView)findViewById(R.id.or_confirm_outpatientname_txt);
		doctorTxt         =(TextView)findViewById(R.id.or_confirm_doctorname_txt);
		timeTxt           =(TextView)findViewById(R.id.or_confirm_outpatienttime_txt);
		numTxt            =(TextView)findViewById(R.id.or_confirm_outpatientnum_txt);
		
		codeEdt           =(EditText)findViewById(R.id.or_confirm_code_edt);
		codeImg           =(ImageView)findViewById(R.id.or_confirm_pic);
		
		okBtn             =(Button)findViewById(R.id.or_confirm_ok_btn);
		
		backBtn           =(Button)findViewById(R.id.back_btn);
		titleTxt          =(TextView)findViewById(R.id.app_title_txt);
		titleTxt.setText(R.string.string_confirm_top_notice);
		
		backBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeNum = codeEdt.getText().toString().trim();
				
				// The code is trimmed, so input of only spaces counts as empty and shows a toast
				// instead of moving on.
				if(codeNum.equals("")){
					Toast.makeText(ConfirmActivity.this, R.string.string_confirm_toast_message, Toast.LENGTH_SHORT).show();
				}else{
					Intent  resultIntent =new Intent();
					resultIntent.setClass(ConfirmActivity.this, OrderResultActivity.class);
					resultIntent.putExtra("code", codeNum);
					resultIntent.putExtra("params", params);
					startActivity(resultIntent);
				}
			}
		});
		
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		Thread initThread = new Thread(){
			@Override
			public void run() {
				String url = "http://api.example/appWebServer/OnlineRegService.jsp?action=orderInfoConfirm2&NumUrl="+numberUrl;
				// confirmMap is assigned on this thread before message 0 is sent, and the handler
				// relies on that order.
				confirmMap = ConfirmUtils.getConfirmFromJson(HttpConBase.getStringFromGet(url));
				handler.sendEmptyMessage(0);
			}
		};
		initThread.start();
	}
	
	private class DownCodeThread extends Thread{
		private String url = "";
		
		public DownCodeThread(String urls){
			url = urls;
		}
		
		@Override
		public void run() {
			// Spaces in the URL become %20 before the request, which is sent with the cookieStr
			// value taken from the confirmation data.
			codeBitmap = BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(url.replaceAll(" ", "%20"), confirmMap.get("cookieStr")));
			handler.sendEmptyMessage(1);
		}
		
	}
	
	private BroadcastReceiver finshThisActivity = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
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
