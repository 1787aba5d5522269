/*
 * Shows one symptom self-check detail that the launching intent passes as a string map, rendering
 * the title and the HTML content after CodeString.getGBKString. Tapping the more button starts a
 * MoreDetailThread that posts action getDetail with the stored cookie and the current moreUrl. On
 * a "200" result the thread stores the new content and next URL, then posts message 0 so the
 * handler, on the UI thread, swaps the text and hides the button once no further URL remains.
 * moreContent and moreUrl are written by the thread before it sends the message.
 */
package com.mivotro.hangzhou.ui.scheck;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelfCheckDetailActivity extends Activity implements View.OnClickListener {

    private Button backBtn = null;
    private TextView appTitleTxt = null;
    private TextView titleTxt = null;
    private TextView contentTxt = null;
    private Button moreBtn = null;

    /**
     * Holds the keys title, content, moreContentUrl and cookieStr, read from the
     * "selfcheck_detail" extra.
     */
    private Map<String, String> detailMap = null;
    /**
     * Starts empty so the handler keeps the original content until a fetch returns some.
     */
    private String moreContent = "";
    /**
     * Sent as "value" in each request and replaced by each successful response, so every tap
     * fetches the page chained from the last one.
     */
    private String moreUrl = "";

    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    // Message 0 is sent after every fetch attempt, success or failure, so the button label is
	    // always reset here.
	    if (msg.what == 0) {
		// An empty next URL means there is no deeper page, so hiding the button ends the chain.
		if (moreUrl.trim().equals("")) {
		    moreBtn.setVisibility(View.GONE);
		}
		moreBtn.setText(R.string.string_select_more);
		// Keeps the current text when the request failed or returned empty content.
		if (moreContent != null && !moreContent.trim().equals("")) {
		    contentTxt.setText(Html.fromHtml(CodeString.getGBKString(moreContent)));
		}
	    }
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	MobclickAgent.onError(this);
	setContentView(R.layout.layout_symptom_selfcheck_detail);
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
	// Unchecked cast: the extra must be a serializable Map<String, String>.
	detailMap = (Map<String, String>) getIntent().getSerializableExtra("selfcheck_detail");
	
	backBtn = (Button) findViewById(R.id.back_btn);
	appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
	titleTxt = (TextView) findViewById(R.id.disease_name_txt);
	contentTxt = (TextView) findViewById(R.id.disease_content_txt);
	moreBtn = (Button) findViewById(R.id.more_btn);

	appTitleTxt.setText(R.string.string_selfCheck_appTitle);
	titleTxt.setText(CodeString.getGBKString(detailMap.get("title")));
	contentTxt.setText(Html.fromHtml(CodeString.getGBKString(detailMap.get("content"))));

	// The starting visibility comes from the URL passed in; later visibility is set by the
	// handler.
	if (detailMap.get("moreContentUrl").equals("")) {
	    moreBtn.setVisibility(View.GONE);
	}
	backBtn.setOnClickListener(this);
	moreBtn.setOnClickListener(this);

	moreUrl = detailMap.get("moreContentUrl");
    }

    @Override
    public void onClick(View v) {
	if (v == backBtn) {
	    finish();
	} else if (v == moreBtn) {
	    // The label stays on the loading text until the handler resets it.
	    moreBtn.setText(R.string.string_select_moreing);
	    new MoreDetailThread().start();
	}
    }

    private class MoreDetailThread extends Thread {

	@Override
	public void run() {
	    String url = "http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp";
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put("action", "getDetail");
	    map.put("cookieStr", detailMap.get("cookieStr"));
	    map.put("value", moreUrl);

	    // the session cookie is kept out of the log
	    System.out.println("http://wap.selfcheck.example/appWebServer/hangzhouzhuye/selfSymptom.jsp?action=getDetail&cookieStr=***&value=" + moreUrl);
	    try {
		String temp = HttpConBase.getJsonByHttpPost(url, map);
		JSONObject jObject = new JSONObject(temp);
		if (jObject.getString("resultCode").equals("200")) {
		    JSONObject object = jObject.getJSONObject("resultContent");
		    moreContent = object.getString("content");
		    // Cleared first so that a response without moreContentUrl makes getString throw with
		    // moreUrl still empty, and the handler then hides the button.
		    moreUrl = "";
		    moreUrl = object.getString("moreContentUrl");
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    // Sent outside the try block so the UI is reset even when the request or parsing throws.
	    handler.sendEmptyMessage(0);
	}
    }
}
