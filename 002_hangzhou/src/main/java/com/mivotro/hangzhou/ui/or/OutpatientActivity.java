/*
 * Shows the details of one department, fetched by a GET request built from the detail link in the
 * launching Intent. A worker thread loads the data and parses it into a map with OutpatientUtils.
 * It then signals the Handler, which copies the map entries into the labels on the main thread and
 * closes the progress dialog.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.OutpatientUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/*
 * 主要用于加载科室详细
 */
public class OutpatientActivity extends Activity{
	
	private Button backBtn=null;                  //返回按钮
	private TextView hospitalNameTxt=null;        //医院名称标签
	private TextView outNameTxt=null;             //科室名称
	private TextView statusTxt=null;              //状态
	private TextView describeTxt=null;            //描述
	private TextView ageTxt=null;                 //年龄
	
	/**
	 * Written by the worker thread before it sends the message. The Handler reads it only after
	 * that message arrives.
	 */
	private HashMap<String, String> out=null;     //科室详细信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_outpatient);
		initView();
	}
		
	private void initView(){
		backBtn=(Button)this.findViewById(R.id.back_btn);
		hospitalNameTxt=(TextView)this.findViewById(R.id.or_outpatient_hospital_name_txt);
		outNameTxt=(TextView)this.findViewById(R.id.or_outpatient_name_txt);
		statusTxt=(TextView)this.findViewById(R.id.or_outpatient_status_txt);
		describeTxt=(TextView)this.findViewById(R.id.or_outpatient_describe_txt);
		ageTxt=(TextView)this.findViewById(R.id.or_outpatient_age_txt);
		
		//获取科室详细链接
		final String detaiUrl=getIntent().getStringExtra("outpatient_detaiUrl");
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		
		new Thread() {
			public void run() {
				// The link is appended to the query string as received, without encoding.
				String url="http://wap.appserver.example/appWebServer/OnlineRegService.jsp?action=departDetail&detailUrl="+detaiUrl;
				out=OutpatientUtils.getOutpatientFromJson(HttpConBase.getStringFromGet(url));
				handler.sendEmptyMessage(0);
			};
		}.start();
			
		//返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The first five characters of the hospital name are dropped before it is shown. A
			// name shorter than five characters makes substring throw.
			hospitalNameTxt.setText(out.get("hospitalName").substring(5));
			outNameTxt.setText(out.get("departName"));
			statusTxt.setText(out.get("status"));
			describeTxt.setText(out.get("describe"));
			ageTxt.setText(out.get("age"));
			// The dialog is dismissed only after all five labels are set.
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
