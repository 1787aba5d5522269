/*
 * Runs one multiple-choice step of the symptom self-check. It shows the current question's options
 * as check boxes and records the ticked ones. When the user presses next, it posts the answers to
 * the server on a worker thread. Cookie, value, question number, titles and the option list arrive
 * as Intent extras, and ticked options collect in checkedMap until getAnswer joins them into one
 * request parameter. The worker thread stores the reply in fields and passes the parsed options to
 * the main-thread handler. The handler either toasts the message or opens the next screen and
 * finishes this one: another instance of this activity while questions remain, otherwise the
 * results list.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 症状自检 问题列表页面
 * 
 * */
public class SelfCheckList3Activity extends ListActivity implements View.OnClickListener {

	/**
	 * Footer row inflated from next_question that holds the next button, so the button scrolls
	 * along under the options.
	 */
	private View       nextView = null;
	private Button       nextBtn = null;
	private Button      backBtn = null;
	private TextView appTitleTxt = null; // 应用标题
	private ListView     listView = null;
	private TextView questionTxt = null; // 问题标题
	/**
	 * Options for the current question, taken from the "value_list" extra; the adapter reads it by
	 * list position.
	 */
	private List<AbstractPolicy> objList = null; // 第二步选择的对象列表
	
	/**
	 * Starts as the cookie handed in by the previous screen and is overwritten by the server's
	 * resultCookie after a successful submit. The worker thread writes these reply fields and the
	 * handler reads them once the message arrives.
	 */
	private String resultCookie  = null; // 返回的cookie值
	private String resultValue   = null; // 返回的用户选择的值
	/**
	 * The server's resultMsg, shown as a toast when the reply produces no options.
	 */
	private String resultContent = null; // 返回的描述情况
	
 	private String questionNo    = null;  // 题目编号
 	/**
 	 * Server flag; "Y" makes the handler open this activity again for the next question, any other
 	 * value opens the results list.
 	 */
 	private String hasQuestion   = null;  // 是否有题目
 	private String questionTitle = null;  // 问题标题
 	private String appTitleStr   = null;  // 应用标题
	
	/**
	 * Keyed by list position, with the option's contentUrl as value. A key exists only while its
	 * box is ticked, which is what getView uses to restore check state.
	 */
	private Map<Integer,String>  checkedMap = new HashMap<Integer,String>(); // 存放所有选中项的值
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this); // 友盟
		setContentView(R.layout.layout_symptom_selfcheck_list3);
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
		Intent intent = getIntent();
		resultCookie  = intent.getStringExtra("cookie"); // 得到cookie
		resultValue   = intent.getStringExtra("value");  // 得到resultValue
 		questionNo    = intent.getStringExtra("questionNo");
		// Unchecked cast: the extra must be a serialized List of AbstractPolicy, as the handler
		// below puts it.
		objList       = (List<AbstractPolicy>) intent.getSerializableExtra("value_list"); // 选项列表
		listView = getListView();
		nextView = getLayoutInflater().inflate(R.layout.next_question, null);
		nextBtn  = (Button) nextView.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		// The footer is added before setAdapter because ListView on older platform versions only
		// accepts footers in that order.
		listView.addFooterView(nextView);

		questionTxt  = (TextView) findViewById(R.id.question_title_txt); // 问题标题
		backBtn      = (Button)   findViewById(R.id.back_btn);
		appTitleTxt  = (TextView) findViewById(R.id.apptitle_txt); // 应用标题
		backBtn.setOnClickListener(this);
		appTitleStr = intent.getStringExtra("app_title");// app标题
		appTitleTxt.setText(appTitleStr);
 		questionTxt.setText(intent.getStringExtra("question_title")); // 问题标题
		listView.setAdapter(new SelfCheckAdapter(this));

	}
	
	// 所有的答案
    private String getAnswer(Map<Integer,String> tempMap){
    	
    	if(tempMap==null||tempMap.size()<=0||tempMap.isEmpty()){return "";}
    	
    	StringBuilder objBuilder = new StringBuilder("");
    	Collection<String> col = tempMap.values();
    	for(Iterator<String> iterator = col.iterator();iterator.hasNext();){
    		objBuilder.append(iterator.next() + "_");
    	}
    	int last = objBuilder.length();
    	// The map is non-empty at this point, so the builder always ends with one trailing "_" to
    	// drop.
    	objBuilder.deleteCharAt(last - 1);// 删除最后一个分割符
    	return objBuilder.toString();
    	
    }
	
	//自检选项列表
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
			
			// A fresh row is inflated on every call and convertView is ignored, so no listener
			// from an earlier row is carried over.
			View view = inflater.inflate(R.layout.layout_symptom_selfcheck_list3_item, null);
			CheckBox itemChb = (CheckBox) view.findViewById(R.id.item_chb);
			itemChb.setText(objList.get(position).getTitle()); // 设置名称
			// Check state is restored before the listener is attached, so restoring it does not
			// write back into checkedMap.
			itemChb.setChecked(checkedMap.containsKey(position));
			itemChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// position is final and captured per row, so each box updates only its own
						// map entry.
						checkedMap.put(position, objList.get(position).getContentUrl());
					}else{
						if(checkedMap.containsKey(position)){
							checkedMap.remove(position);
						}
					}
				}
			});
			return view;
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v == backBtn){
			finish();
		}else if(v == nextBtn){
			// The progress dialog stays up until the handler receives the worker's message.
			CustomProgressDialog.createDialog(this, R.string.string_loading); // 加载动画		
			new SelfCheckThread().start(); // 开始获取数据
		}
		
	}
	
	// 提交答案并获取下一步数据
	private class SelfCheckThread extends Thread{
		
		@Override
		public void run() {
			
			String url = "http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getQuestion");
			params.put("cookieStr", resultCookie);
			params.put("value", resultValue);
			params.put("questionNo", questionNo);
			// "param" carries the joined answers, or "" when nothing is ticked.
			params.put("param",getAnswer(checkedMap));
			// Stays null if the request or parsing throws or resultCode is not "200"; the handler
			// treats null like an empty list.
			List<AbstractPolicy> list = null;
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				if (jObject.getString("resultCode").equals("200")){
					resultCookie  = jObject.getString("resultCookie");
					resultContent = jObject.getString("resultMsg");
					hasQuestion   = jObject.getString("hasQuestion"); // Y为还有下一题
					questionNo    = jObject.getString("questionNo");
					questionTitle = jObject.getString("questionTitle"); // 问题标题
					list = new ArrayList<AbstractPolicy>();
					JSONArray array = jObject.getJSONArray("resultContent");
					for (int i = 0; i < array.length(); i++) {
						AbstractPolicy aTemp = new AbstractPolicy();
						JSONObject object = array.getJSONObject(i);
						aTemp.setTitle((String) object.get("name"));
						aTemp.setContentUrl((String) object.get("value"));
						list.add(aTemp);
					}				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent on every path, including after an exception, so the progress dialog is always
			// closed.
			handler.obtainMessage(0, list).sendToTarget();
		}
		
	};
	/**
	 * Built in a field initializer on the main thread, so handleMessage runs on the UI thread
	 * where views and startActivity may be used.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog(); // 关闭进度条
				List<AbstractPolicy> list = (List<AbstractPolicy>) msg.obj;
				if(list==null||list.size()<=0){
					Toast.makeText(SelfCheckList3Activity.this, resultContent, Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					if(hasQuestion.equals("Y")){
						intent.setClass(SelfCheckList3Activity.this, SelfCheckList3Activity.class);
					}else{
						intent.setClass(SelfCheckList3Activity.this, SelfCheckList4Activity.class);
					}
					intent.putExtra("cookie", resultCookie);
					intent.putExtra("value",resultValue);
					intent.putExtra("questionNo", questionNo);//问题编号
					intent.putExtra("app_title", appTitleStr); // app标题
					intent.putExtra("question_title",questionTitle); // 问题标题
					intent.putExtra("value_list", (Serializable) list); 
					startActivity(intent);// 启动下一Activity
					// Finishing removes the answered question from the back stack, so back skips
					// over it.
					finish();
				}
			}
		}
	};
}
