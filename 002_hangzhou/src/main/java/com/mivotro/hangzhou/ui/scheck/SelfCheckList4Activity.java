/*
 * Lists the possible conditions the self-check produced. When one is tapped, it asks the server
 * for that entry's details on a worker thread and opens the detail screen with them. Cookie, value
 * and the list come from Intent extras, and a tap replaces resultValue with the chosen item's
 * contentUrl before the request. The thread either fills resultMap or leaves it null, and the
 * main-thread handler then toasts resultContent or passes the map to SelfCheckDetailActivity. This
 * activity stays open, so the user can come back and pick another entry.
 */
package com.mivotro.hangzhou.ui.scheck;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 症状自检 描述结果列表页面
 * 
 * */
public class SelfCheckList4Activity extends ListActivity implements View.OnClickListener {

	private Button      backBtn = null;
	private TextView appTitleTxt = null; // 应用标题
	private ListView     listView = null;
	private TextView questionTxt = null; // 问题标题
	private List<AbstractPolicy> objList = null; // 可能的疾病列表
	
	private String resultCookie  = null; // 返回的cookie值
	private String resultValue   = null; // 返回的用户选择的值
	private String resultContent = null; // 返回的描述情况
	
	/**
	 * Null means the last request produced nothing usable. Otherwise it holds cookieStr, title,
	 * contentUrl, moreContentUrl and content taken from the reply.
	 */
	private Map<String,String>  resultMap = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this); // 友盟
		setContentView(R.layout.layout_symptom_selfcheck_list4);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}

	private void initView(){
		Intent intent      = getIntent();
		resultCookie =intent.getStringExtra("cookie"); // 得到cookie
		resultValue  = intent.getStringExtra("value");  // 得到resultValue
		objList = (List<AbstractPolicy>) intent.getSerializableExtra("value_list"); // 所有病症
		listView = getListView();
		questionTxt  = (TextView) findViewById(R.id.question_title_txt); // 问题标题
		backBtn      = (Button)   findViewById(R.id.back_btn);
		appTitleTxt  = (TextView) findViewById(R.id.apptitle_txt); // 应用标题
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(intent.getStringExtra("app_title"));// app标题
		// A fixed heading replaces the question_title extra the previous screen passes along.
		questionTxt.setText("您可能有的疾病:");
		listView.setAdapter(new SelfCheckAdapter(this));
		
	}
	
	//描述列表
	private class SelfCheckAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		
		public SelfCheckAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return objList == null ? 0 : objList.size();
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position); // 获取每一个AbstractPolicy对象
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Each row is a plain text line showing the entry's title; a fresh view is inflated on
			// every call.
			View view = inflater.inflate(R.layout.layout_policy_list_item, null);
			TextView billNameTxt = (TextView)view.findViewById(R.id.policy_item_txt);
			billNameTxt.setText(objList.get(position).getTitle()); // 设置名称
			return view;
		}
	}
	
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		resultValue = "";
		// The value sent with getDetail is the tapped entry's contentUrl, not the value handed in
		// by the previous screen.
		resultValue = objList.get(position).getContentUrl();
		CustomProgressDialog.createDialog(this, R.string.string_loading); // 加载动画		
		new SelfCheckThread().start(); // 开始获取数据
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == backBtn){
			finish();
		}
		
	}
	
	// 获取所选疾病的详情
	private class SelfCheckThread extends Thread{
		
		@Override
		public void run() {
			
			String url = "http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getDetail");
			params.put("cookieStr", resultCookie);
			params.put("value", resultValue);
			try {
				// Reset before the request so a failure after an earlier success is not read as
				// success by the handler.
				resultMap = null;
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				if (jObject.getString("resultCode").equals("200")){
					resultMap = new HashMap<String,String>();
					resultCookie  = jObject.getString("resultCookie");
					resultContent = jObject.getString("resultMsg");
					JSONObject object = jObject.getJSONObject("resultContent");
					// The cookie is copied into the map so the detail screen receives it with the
					// rest.
					resultMap.put("cookieStr", resultCookie);
					resultMap.put("title", object.getString("title")); 
					resultMap.put("contentUrl", object.getString("contentUrl")); 
					resultMap.put("moreContentUrl", object.getString("moreContentUrl")); 
					resultMap.put("content", object.getString("content")); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sent on every path, so the progress dialog always closes.
			handler.sendEmptyMessage(0);
		}
		
	};
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog(); // 关闭进度条
				if(resultMap==null){
					Toast.makeText(SelfCheckList4Activity.this, resultContent, Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(SelfCheckList4Activity.this,SelfCheckDetailActivity.class);
					// The cast picks the Serializable overload of putExtra; HashMap implements
					// Serializable.
					intent.putExtra("selfcheck_detail", (Serializable)resultMap);
					// No finish here, so back returns to this list.
					startActivity(intent);// 启动下一Activity
				}
			}
		}
	};

}
