/*
 * Shows one news item: the title from the launching intent is set at once, then a background
 * thread posts the item's request URL to the movie server and keeps the "content" string of the
 * first resultContent element. The worker and the UI-thread handler share the content field. The
 * worker sends message 0 whether it succeeded or failed, so the progress dialog opened in initView
 * is always closed, followed by either the rendered HTML or a not-found toast.
 */
package com.mivotro.hangzhou.ui.phonemovie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoDetailActivity extends Activity implements View.OnClickListener{
    private Button backBtn = null;
    private TextView appTitleTxt = null;
    private TextView titleTxt = null;
    private WebView contentWebView = null;
    private String newsTitleStr;
    private String contentUrlStr;
    private String content = null;
    
    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		CustomProgressDialog.stopProgressDialog();
    		if(msg.what == 0){
    			// content stays null if the request throws, parsing fails or resultCode isn't
    			// "200"; every such path ends here in the toast.
    			if(content == null || content.trim().equals(""))
    				Toast.makeText(InfoDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
    			else{
    				// The text is passed through CodeString.getGBKString before loading; a null
    				// base URL means the page has no origin for relative links.
    				contentWebView.loadDataWithBaseURL(null, CodeString.getGBKString(content), "text/html", "utf-8", null);
    			}
    		}
    	}
    };
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_news_detail);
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

	private void initView(){
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		titleTxt = (TextView)findViewById(R.id.news_title_txt);
		contentWebView = (WebView)findViewById(R.id.news_web_view);
		// Transparent so the layout background shows behind the loaded page.
		contentWebView.setBackgroundColor(Color.TRANSPARENT); 
		appTitleTxt.setText(R.string.string_phonemovie_movieNews);
		backBtn.setOnClickListener(this);
		Intent intent = getIntent();
		newsTitleStr = intent.getStringExtra("title");
		contentUrlStr = intent.getStringExtra("requestUrl");
		titleTxt.setText(newsTitleStr);
		// Opened before the worker starts; only the handler closes it.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread() {
			public void run() {
				String url = "http://movies.example/appWebServer/hangzhouzhuye/movie.jsp";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "getMovieInfoDetail");
				params.put("requestUrl", contentUrlStr);
				try {
					String temp = HttpConBase.getJsonByHttpPost(url, params);
					JSONObject jObject = new JSONObject(temp);
					String returnCode = jObject.getString("resultCode");

					if (returnCode.equals("200")) {
						JSONArray array = jObject.getJSONArray("resultContent");
						// Only the first element is read; an empty array throws here, leaving
						// content null.
						JSONObject tempObj = array.getJSONObject(0);
						content = tempObj.getString("content");
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Outside the try, so the handler is signalled after both success and exception.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	

	@Override
	public void onClick(View v) {
		if(v == backBtn)
			InfoDetailActivity.this.finish();
	}

}
