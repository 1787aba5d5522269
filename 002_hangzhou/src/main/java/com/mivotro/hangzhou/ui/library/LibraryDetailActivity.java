/*
 * Shows one online-library entry. The title and result URL arrive as Intent extras, and a
 * background thread posts the URL to the library server with action getDetail. The HTML it returns
 * is rendered in a WebView. The worker stores the content in resultContent and then signals
 * detailHandler with message 1 for success or 0 for any failure. The progress dialog opened in
 * initView is closed by the handler in both cases, so it never outlives the request.
 */
package com.mivotro.hangzhou.ui.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.weiget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 在线图书馆详细信息
 */
public class LibraryDetailActivity extends Activity implements View.OnClickListener {
    private Button backBtn = null;

    private MarqueeTextView loanTitleTxt = null;
    private WebView loanContentWeb = null;
    /**
     * URL of the chosen result, passed on by the list screen and sent to the server as the rurl
     * parameter.
     */
    private String resultUrl = null;
    /**
     * Written by the worker thread just before it posts message 1, and read by the handler only
     * when that message arrives.
     */
    private String resultContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng analytics hooks; onResume and onPause below report this screen's visible period as
        // a pair.
        MobclickAgent.onError(this);
        setContentView(R.layout.layout_library_info_detail);
        initView();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        Intent intent = getIntent();
        resultUrl = intent.getStringExtra("resultUrl");
        System.out.println(resultUrl);
        backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        loanTitleTxt = (MarqueeTextView) findViewById(R.id.loan_title_txt);
        // The title gets three quarters of the screen width, centred horizontally; for example, a
        // screenWidth of 720 gives 720 - 720 / 4 = 540 pixels.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(HzHomePageApp.screenWidth - HzHomePageApp.screenWidth / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.CENTER_HORIZONTAL;
        loanTitleTxt.setLayoutParams(mParams);
        loanTitleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        String tempTitle = intent.getStringExtra("title");
        loanTitleTxt.setText(tempTitle);
        loanContentWeb = (WebView) findViewById(R.id.loan_web_view);
        loanContentWeb.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Opened before the thread starts so that it covers the whole request; detailHandler
        // closes it whatever the outcome.
        CustomProgressDialog.createDialog(this, R.string.string_loading);
        loanDetailThread loanThread = new loanDetailThread();
        loanThread.setDaemon(true);
        loanThread.start();
    }

    //从网络加载
    private class loanDetailThread extends Thread {

        public void run() {
            String url = "http://portal.example/appWebServer/hangzhouzhuye/onlineLib.jsp";
            HashMap<String, String> itemA = new HashMap<String, String>();
            itemA.put("action", "getDetail");
            itemA.put("rurl", resultUrl);

            try {
                // Any exception in this block leads to message 0 instead of 1: a network error, a
                // reply that is not JSON, or a missing field.
                String temp = HttpConBase.getJsonByHttpPost(url, itemA);
                JSONObject jObject = new JSONObject(temp);
                // fails when these fields are missing from the response
                jObject.getString("resultCode");
                jObject.getString("resultMsg");
                resultContent = jObject.getString("resultContent");
                detailHandler.sendEmptyMessage(1);
            } catch (Exception ex) {
                detailHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so its messages are
     * handled there, where the WebView and Toast may be touched.
     */
    private Handler detailHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Toast.makeText(LibraryDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1) {
                // The content is passed through CodeString.getGBKString and loaded as HTML with no
                // base URL.
                loanContentWeb.loadDataWithBaseURL(null, CodeString.getGBKString(resultContent), "text/html", "utf-8", null);
            }
            CustomProgressDialog.stopProgressDialog();
        }
    };


    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        }
    }
}
