/*
 * Shows the full text of one news item whose id and title arrive as intent extras. initData starts
 * a daemon thread that posts a getDetail request, copies time, company, content and image URL from
 * the first resultContent entry into fields, and signals handler. handler then fills the title,
 * time and company views and renders the image above the content in a WebView. On destroy, when
 * the application's states flag is set, MainActivity is started and the flag is cleared.
 */
package com.mivotro.hangzhou.ui.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.MainActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.util.HashMap;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity{
    private TextView titleTxt,timeTxt,companyTxt;
    private WebView contentWebView;
    private String titleStr,timeStr,companyStr,contentStr,imgUrlStr,new_id;
    private HzHomePageApp app;// 证明是否从首页进入
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_news_detail);
        this.initView();
        this.initData();
        
    }

    private void initView(){
        // The application context is cast to HzHomePageApp so onDestroy can read and clear its
        // states flag.
        app = (HzHomePageApp)getApplicationContext();
        companyTxt =(TextView)findViewById(R.id.news_detail_company_txt);
        timeTxt = (TextView)findViewById(R.id.news_detail_time_txt);
        titleTxt = (TextView)findViewById(R.id.news_title_txt);
        contentWebView = (WebView)findViewById(R.id.news_detail_content_webView);
        // Transparent, so the layout's background shows behind the HTML.
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        Intent intent = getIntent();
        // These extras are put by ModuleActivity.onClick.
        new_id = intent.getStringExtra("news_id");
        titleStr = intent.getStringExtra("news_title");
        CustomProgressDialog.createDialog(this, R.string.string_loading);
        NewsDetailThread detailThread = new NewsDetailThread();
        detailThread.setDaemon(true);
        detailThread.start();
    }
    
    private class NewsDetailThread extends Thread{
        @Override
        public void run(){
            String _url = "http://wap.citynews.example/wap2/hw/hznews/news.jsp";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "getDetail");
            params.put("id", new_id);
            try{
                String temp = HttpConBase.getJsonByHttpPost(_url, params);
                JSONObject jObject = new JSONObject(temp);
                // The fields are written only on resultCode "200"; any other code or an exception
                // sends message 1 instead.
                if(jObject.getString("resultCode").equals("200")){
                    JSONObject tempObject = (JSONObject)jObject.getJSONArray("resultContent").get(0);
                    // time is kept as received, while company, content and image URL go through
                    // CodeString.getGBKString.
                    timeStr = tempObject.getString("time");
                    companyStr = CodeString.getGBKString(tempObject.getString("company"));
                    contentStr = CodeString.getGBKString(tempObject.getString("content"));
                    imgUrlStr = CodeString.getGBKString(tempObject.getString("imgUrl"));
                    handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                }
            }catch(Exception e){
                handler.sendEmptyMessage(1);
                e.printStackTrace();
            }
        }
    }
    
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Dismissed for both outcomes.
            CustomProgressDialog.stopProgressDialog();
            if(msg.what==0){
                // The title is decoded here rather than in the worker thread because it comes from
                // the intent, not the response.
                titleTxt.setText(CodeString.getGBKString(titleStr));
                // Shows the token after the first space of time, so that value must contain a
                // space.
                timeTxt.setText(timeStr.split(" ")[1]);
                companyTxt.setText(companyStr);
                // A null base URL loads the markup with no origin; the centred image comes first,
                // then the content.
                contentWebView.loadDataWithBaseURL(null, "<center><img src='"+imgUrlStr+"'></center><br/>"+contentStr+"<br/>", "text/html", "utf-8", null);
            }else{
                Toast.makeText(NewsDetailActivity.this, "请求数据为空!！", Toast.LENGTH_SHORT).show(); 
            }
        }
    };
    
    @Override
    protected void onDestroy() {
        // states lives on the application object; clearing it stops a second launch of
        // MainActivity until something sets it again.
        if(app.states){
            Intent mainIntent = new Intent(this,MainActivity.class);
            this.startActivity(mainIntent);
            app.states = false;
        }
        super.onDestroy();
    }
    
}
