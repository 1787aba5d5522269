/*
 * Shows a drinking-water account lookup. initView reads the name and pwd extras, shows a progress
 * dialog and starts WaterDetailThread, which posts them as a login action to the service and
 * parses the JSON reply. On resultCode "200" the thread fills huHao, huHaoDetail and jijiaoList,
 * each converted through CodeString.getGBKString, then messages the handler with 0; any other code
 * sends 1. The handler runs on the main thread, closes the dialog and either renders the account
 * text as HTML, shows the detail text and attaches JiaoListAdapter, or toasts resultMsg. Tapping
 * the account text toggles the detail text.
 */
package com.mivotro.hangzhou.ui.water;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
*	 描述    饮用水查询
*/

public class WaterDetailActivity extends ListActivity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private TextView haoTxt,haoDetailTxt = null;
	private ListView jiaoListView = null;
	
	/**
	 * Filled from the reply by WaterDetailThread; only resultMsg is read afterwards, by the
	 * handler's toast for message 1.
	 */
	private String resultCookie,resultMsg,resultContent = null;
	private String huHao,huHaoDetail = null;
	/**
	 * Stays null until a "200" reply is parsed; the handler attaches the adapter only once it
	 * holds at least one entry.
	 */
	private List<String> jijiaoList = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//友盟统计（自动捕获程序未处理的异常）
		MobclickAgent.onError(this);
		
		setContentView(R.layout.layout_water_detail);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();  
		MobclickAgent.onResume(WaterDetailActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(WaterDetailActivity.this);
	}
	
	private void initView(){
		Intent intent = getIntent();
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		haoTxt = (TextView)findViewById(R.id.huHao_txt);
		haoDetailTxt = (TextView)findViewById(R.id.huHao_detail_txt);
		// Scrolling movement lets long detail text scroll inside its TextView instead of being cut
		// off.
		haoDetailTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		jiaoListView = getListView();
		
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_water_appTitle);
		haoTxt.setOnClickListener(this);
		
		// The dialog opened here is closed by the handler whichever message arrives.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		WaterDetailThread thread = new WaterDetailThread(intent.getStringExtra("name"),intent.getStringExtra("pwd"));
		thread.start();
		
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == haoTxt){
			// isVisblit starts false, so the first tap takes the else branch and hides the detail
			// text that the handler made visible; each later tap flips it back.
			if(isVisblit){
				isVisblit = !isVisblit;
				haoDetailTxt.setVisibility(View.VISIBLE);
			}else{
				isVisblit = !isVisblit;
				haoDetailTxt.setVisibility(View.GONE);
			}
		}
	}
	
	private boolean isVisblit = false;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			// Message 0 also arrives after an exception in the thread, so each field is checked
			// and only what was actually parsed is shown.
			if(msg.what == 0){
				if(huHao != null){
					haoTxt.setText(Html.fromHtml(huHao.trim()));
				}
				if(huHaoDetail != null && !huHaoDetail.trim().equals("")){
					haoDetailTxt.setVisibility(View.VISIBLE);
					haoDetailTxt.setText(Html.fromHtml(huHaoDetail.trim()));
				}
				if(jijiaoList != null && jijiaoList.size() > 0){
					jiaoListView.setAdapter(new JiaoListAdapter(WaterDetailActivity.this));
				}
			}else if(msg.what == 1){
				Toast.makeText(WaterDetailActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	//获取网络数据
	private class WaterDetailThread extends Thread{
		private String userName,pwd = null;
		public WaterDetailThread(String _userName,String _pwd){
			this.userName = _userName;
			this.pwd = _pwd; 
		}
		
		@Override
		public void run() {
			String url = "http://service.example/appWebServer/hangzhouzhuye/yuHangWater.jsp";
			HashMap<String,String> params = new HashMap<String,String>();	
			params.put("action", "login");
			params.put("name", userName);
			params.put("pwd", pwd);
			try{
				
				// Any network or JSON failure jumps to the catch, which logs it and still falls
				// through to message 0.
				String temp = HttpConBase.getJsonByHttpPost(url,params);
				JSONObject jObject=new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				resultMsg = jObject.getString("resultMsg");
				resultContent = jObject.getString("resultContent");

				// Only the string "200" counts as success; the early return keeps message 0 from
				// also being sent after message 1.
				if(code.equals("200")){
					JSONObject tempObject = jObject.getJSONObject("waterData");
					huHao = CodeString.getGBKString(tempObject.getString("huHao"));
					huHaoDetail = CodeString.getGBKString(tempObject.getString("huHaoDetail"));
					jijiaoList = new ArrayList<String>();
					
					JSONArray array = tempObject.getJSONArray("jiaoList");
					// Entries are converted one by one in reply order; an empty jiaoList leaves
					// jijiaoList empty, and the handler then skips the adapter.
					for(int i = 0 ; i < array.length() ; i++){
						String jiaoString = array.getString(i);
						jijiaoList.add(CodeString.getGBKString(jiaoString));
					}
				}else{
					handler.sendEmptyMessage(1);
					return;
				}
				 
			}catch(Exception ex){
				ex.printStackTrace();
			}
			handler.sendEmptyMessage(0); 
		}
		
	}
	
	private class JiaoListAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;

		public JiaoListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Guarded for null, although the adapter is only created once the list is non-empty.
			return jijiaoList == null ? 0 : jijiaoList.size();
		}

		@Override
		public Object getItem(int position) {
			return jijiaoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView; each row shows
			// one entry, trimmed and rendered as HTML.
			View view = inflater.inflate(R.layout.layout_policy_list_item, null);
			TextView jiaoItemTxt = (TextView)view.findViewById(R.id.policy_item_txt);
			jiaoItemTxt.setText(Html.fromHtml(jijiaoList.get(position).trim()));
			return view;
		}
		
		
	}
	
}
