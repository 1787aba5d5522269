/*
 * Second step of the symptom self-check: loads a paged symptom list with a GET request (action
 * getZhenZhuangList) using the cookie and value from the launching intent, and shows it with a
 * "more" footer button. Worker threads fill the shared tempList and send a message code: 0 builds
 * the adapter from the first page, 1 appends a further page, and 2 carries the follow-up question
 * result after a row tap. A row tap posts getQuestion with that row's value, then opens
 * SelfCheckList3Activity when hasQuestion is "Y" or SelfCheckList4Activity otherwise, and
 * finishes. Each successful response replaces resultCookie, so later requests carry the latest
 * cookie.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfCheckList2Activity extends ListActivity implements View.OnClickListener {

    private View moreView = null;
    private Button moreBtn = null;
    private Button backBtn = null;
    private TextView appTitleTxt = null;
    private ListView listView = null;

    /**
     * tempList holds only the latest response page; objList accumulates the rows the adapter
     * shows.
     */
    private List<AbstractPolicy> tempList = null;
    private List<AbstractPolicy> objList = null;
    private String resultCookie = null;
    private String resultValue = null;
    /**
     * Starts at 1 and is incremented before each "more" request.
     */
    private int pageNum = 1;
    private SelfCheckAdapter adapter = null;
    private String resultContent = null;
    private String hasQuestion = "N";//有没有后续的问题
    private String questionNo = "";
    private String questionTitle = "";
    /**
     * Position of the tapped row, read by the handler to get that row's title and value.
     */
    private int currentItem = 0;

    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    if (msg.what == 0) {
		// The dialog is stopped in both branches, so it closes even when nothing was found.
		CustomProgressDialog.stopProgressDialog();
		if (tempList != null && tempList.size() > 0) {
		    // A new list, so later threads reassigning tempList to null or a new page do not
		    // change the displayed rows.
		    objList = new ArrayList<AbstractPolicy>();
		    objList.addAll(tempList);
		    adapter = new SelfCheckAdapter(SelfCheckList2Activity.this);
		    listView.setAdapter(adapter);
		    // The listener is attached only after a non-empty first page, so the footer button
		    // does nothing otherwise.
		    moreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Disabled so no second request starts until message 1 re-enables it.
			    moreBtn.setEnabled(false);
			    moreBtn.setText(R.string.string_select_moreing);
			    // After the first page pageNum goes from 1 to 2, so the request asks for pageNo=2.
			    pageNum++;
			    new SelfCheckThread(1).start();
			}
		    });
		} else {
		    Toast.makeText(SelfCheckList2Activity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
		}
	    } else if (msg.what == 1) {
		moreBtn.setText(R.string.string_select_more);
		moreBtn.setEnabled(true);
		if (tempList != null && tempList.size() > 0) {
		    objList.addAll(tempList);
		    adapter.notifyDataSetChanged();
		} else {
		    // An empty or failed page removes the footer, which ends paging; for example, if page
		    // 3 returns an empty array the button disappears.
		    listView.removeFooterView(moreView);
		}
	    } else if (msg.what == 2) {
		CustomProgressDialog.stopProgressDialog();
		if (tempList != null && tempList.size() > 0) {
		    Intent intent = new Intent();
		    // The server's hasQuestion flag decides whether another question step follows or the
		    // final screen opens.
		    if (hasQuestion.equals("Y")) {
			//有后续问题
			intent.setClass(SelfCheckList2Activity.this, SelfCheckList3Activity.class);
			intent.putExtra("value", objList.get(currentItem).getContentUrl());
		    } else {
			intent.setClass(SelfCheckList2Activity.this, SelfCheckList4Activity.class);
			// The final screen gets an empty value instead of a row's URL.
			intent.putExtra("value", "");
		    }

		    intent.putExtra("cookie", resultCookie);
		    intent.putExtra("questionNo", questionNo);
		    intent.putExtra("app_title", objList.get(currentItem).getTitle());
		    // Passes the follow-up rows as the list the worker thread built.
		    intent.putExtra("value_list", (Serializable) tempList);
		    intent.putExtra("question_title", questionTitle);
		    startActivity(intent);
		    // Finishing removes this step, so going back from the next screen skips it.
		    finish();
		} else {
		    Toast.makeText(SelfCheckList2Activity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
		}
	    }
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	MobclickAgent.onError(this);
	setContentView(R.layout.layout_symptom_selfcheck_list1);
	initView();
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

    private void initView() {
	Intent intent = getIntent();
	resultCookie = intent.getStringExtra("cookie");
	// Cookie and value from the previous step seed the first list request.
	resultValue = intent.getStringExtra("value");

	listView = getListView();
	moreView = getLayoutInflater().inflate(R.layout.list_more, null);
	moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
	moreBtn.setText(R.string.string_select_more);
	// The footer is added here, before the handler calls setAdapter.
	listView.addFooterView(moreView);

	backBtn = (Button) findViewById(R.id.back_btn);
	appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
	backBtn.setOnClickListener(this);

	appTitleTxt.setText(intent.getStringExtra("app_title"));

	// The dialog stays open until the handler receives message 0.
	CustomProgressDialog.createDialog(SelfCheckList2Activity.this, R.string.string_loading);
	new SelfCheckThread(0).start();
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
	super.onListItemClick(l, v, position, id);
	currentItem = position;
	CustomProgressDialog.createDialog(SelfCheckList2Activity.this, R.string.string_loading);
	new Thread() {
	    @Override
	    public void run() {
		String url = "http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "getQuestion");
		map.put("cookieStr", resultCookie);
		// The tapped row's value identifies the chosen symptom; questionNo and param stay empty
		// for the first question.
		map.put("value", objList.get(position).getContentUrl());
		map.put("questionNo", "");
		map.put("param", "");
		try {
		    // The list is cleared before the call. A failed request then leaves
		    // tempList null and the handler shows "not found" instead of stale rows.
		    tempList = null;
		    String temp = HttpConBase.getJsonByHttpPost(url, map);
		    JSONObject jObject = new JSONObject(temp);
		    if (jObject.getString("resultCode").equals("200")) {
			// The cookie and question fields are replaced only on a "200" result, so after a
			// failure they keep their earlier values.
			resultCookie = jObject.getString("resultCookie");
			resultContent = jObject.getString("resultMsg");
			hasQuestion = jObject.getString("hasQuestion");
			questionNo = jObject.getString("questionNo");
			questionTitle = jObject.getString("questionTitle");
			tempList = new ArrayList<AbstractPolicy>();
			JSONArray array = jObject.getJSONArray("resultContent");
			for (int i = 0; i < array.length(); i++) {
			    AbstractPolicy aTemp = new AbstractPolicy();
			    JSONObject tempObj = array.getJSONObject(i);
			    aTemp.setTitle((String) (tempObj.get("name")));
			    aTemp.setContentUrl((String) (tempObj.get("value")));
			    tempList.add(aTemp);
			}
		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		// Sent whatever the outcome; a null tempList makes the handler show "not found".
		handler.sendEmptyMessage(2);//返回后续问题
	    }
	}.start();
    }

    @Override
    public void onClick(View v) {
	if (v == backBtn) {
	    finish();
	}
    }

    private class SelfCheckAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	public SelfCheckAdapter(Context context) {
	    inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
	    // Reports no rows before the first page has been copied into objList.
	    return objList == null ? 0 : objList.size();
	}

	@Override
	public Object getItem(int position) {
	    return objList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // Each call inflates a new row view rather than reusing convertView.
	    View view = inflater.inflate(R.layout.layout_policy_list_item, null);
	    TextView billNameTxt = (TextView) view.findViewById(R.id.policy_item_txt);
	    billNameTxt.setText(objList.get(position).getTitle());
	    return view;
	}
    }

    private class SelfCheckThread extends Thread {

	/**
	 * Sent back as the message code, so it selects the handler branch; the callers shown pass only
	 * 0 and 1.
	 */
	private int currentIndex = 0; // 0 first 1 more 2 next

	public SelfCheckThread(int _index) {
	    currentIndex = _index;
	}

	@Override
	public void run() {
	    StringBuilder sb = new StringBuilder("http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp");
	    sb.append("?action=getZhenZhuangList");
	    sb.append("&cookieStr=" + resultCookie);
	    sb.append("&value=" + resultValue);
	    // For example, on the first load the query ends in &pageNo=1.
	    sb.append("&pageNo=" + pageNum);
	    try {
		// Clearing it first means an error leaves tempList null, which the handler treats as an
		// empty result.
		tempList = null;
		// This list uses GET, while the question request after a row tap uses POST.
		String temp = HttpConBase.getStringFromGet(sb.toString());
		JSONObject jObject = new JSONObject(temp);
		if (jObject.getString("resultCode").equals("200")) {
		    // The new cookie is kept so the next page request uses it.
		    resultCookie = jObject.getString("resultCookie");
		    resultContent = jObject.getString("resultMsg");
		    tempList = new ArrayList<AbstractPolicy>();
		    JSONArray array = jObject.getJSONArray("resultContent");
		    for (int i = 0; i < array.length(); i++) {
			AbstractPolicy aTemp = new AbstractPolicy();
			JSONObject tempObj = array.getJSONObject(i);
			aTemp.setTitle((String) (tempObj.get("name")));
			aTemp.setContentUrl((String) (tempObj.get("value")));
			tempList.add(aTemp);
		    }
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    handler.sendEmptyMessage(currentIndex);
	}
    }
}
