/*
 * Shows the details of one movie chosen by the "Movie_id" extra. initView wires the views and
 * starts MovieDetailThread, which posts the id to the server, fills movieMap, and sends message 0.
 * On message 0 the handler fills the text views and starts a second thread to fetch the poster,
 * which answers with message 1. movieMap is shared by the worker, the handler and onClick, which
 * reads viewOnlineUrl for playback. The info and comment labels switch between two panels;
 * publishing a comment only checks the text and shows a dialog.
 */
package com.mivotro.hangzhou.ui.phonemovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieDetailActivity extends Activity implements View.OnClickListener{
    private Button backBtn = null;
    private TextView appTitleTxt = null;
    private ImageView movieImg = null;
    private TextView movieNameTxt = null;
    private Button playMovieBtn = null;
    private TextView infoTxt = null;
    private TextView commentTxt = null;
    private TextView directorTxt; //导演
    private TextView protagonistTxt; //主演
    private TextView typeTxt; //类型
    private TextView timeTxt; //上映时间
    private TextView introTxt; //简介
    private TextView commentedTxt; //评论简介
    /**
     * Exactly one of these two panels is visible at a time; onClick toggles them.
     */
    private LinearLayout infoLayout = null;
    private LinearLayout commentLayout = null;
    private EditText commentEdt = null;
    private Button publishBtn = null;
    
    private String movieId = "";
    
    /**
     * Null until MovieDetailThread parses a "200" response, and reset to null on any exception;
     * keys are the field names copied in run().
     */
    private Map<String, String> movieMap = null;
    
    /**
     * Written by the poster thread, read by the handler on message 1.
     */
    private Bitmap bitmapMovie = null;
    
    
    /**
     * Runs on the UI thread. Message 0 follows the detail request, and message 1 follows the
     * poster download.
     */
    private Handler movieDetailHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what == 0){
    			// movieMap is null when the request or parsing failed or resultCode was not "200",
    			// and empty when resultContent had no elements.
    			if(movieMap == null || movieMap.size() <= 0)
    				Toast.makeText(MovieDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
    			else{
    				// The download runs off the UI thread because Android forbids network calls on
    				// the main thread. Message 1 is queued and only handled after this call
    				// returns, so the text below is always set first.
    				new Thread(){
    					public void run() {
    						// decodeStream yields null when the data can't be decoded; message 1
    						// then leaves the image view unchanged.
    						bitmapMovie = BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(movieMap.get("imgUrl")));
    						movieDetailHandler.sendEmptyMessage(1);
    					}
    				}.start();
    				
    				directorTxt.setText("导演："+movieMap.get("director"));
    				protagonistTxt.setText("主演："+movieMap.get("role"));
    				typeTxt.setText("类型："+movieMap.get("type"));
    				timeTxt.setText("上映日期："+movieMap.get("date"));
    				// Html.fromHtml turns the server's markup into styled text; the scrolling set
    				// up in initView lets long text move.
    				introTxt.setText(Html.fromHtml(movieMap.get("intro")));
    				commentedTxt.setText(Html.fromHtml(movieMap.get("comment")));
    				commentTxt.setText(movieMap.get("commentTitle"));
    				
    			}
    			// Closed in both branches, so a failed load never leaves the dialog up.
    			CustomProgressDialog.stopProgressDialog();
    		}else if(msg.what == 1){
    			if(bitmapMovie != null)
    				movieImg.setImageBitmap(bitmapMovie);
    		}
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_movie_detail);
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
		Intent intent = getIntent();
		// Null if the extra is absent; it is still sent as the "id" parameter.
		movieId = intent.getStringExtra("Movie_id");
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_phonemovie_appTitle);
		
		movieImg = (ImageView)findViewById(R.id.movie_img);
		movieNameTxt = (TextView)findViewById(R.id.movie_name_txt);
		playMovieBtn = (Button)findViewById(R.id.movie_play_btn);
		playMovieBtn.setOnClickListener(this);
		
		
		infoTxt = (TextView)findViewById(R.id.movie_info_txt);
		commentTxt = (TextView)findViewById(R.id.movie_comment_txt);
		infoTxt.setOnClickListener(this);
		commentTxt.setOnClickListener(this);
		
		directorTxt = (TextView)findViewById(R.id.movie_director_txt);
		protagonistTxt = (TextView)findViewById(R.id.movie_protagonist_txt);
		typeTxt = (TextView)findViewById(R.id.movie_type_txt);
		timeTxt = (TextView)findViewById(R.id.movie_time_txt);
		introTxt = (TextView)findViewById(R.id.movie_intro_txt);
		// Lets the intro scroll inside its fixed-size TextView instead of growing the layout.
		introTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		commentedTxt = (TextView)findViewById(R.id.movie_commented_txt);
		commentedTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		infoLayout = (LinearLayout)findViewById(R.id.movie_info_layout);
		commentLayout = (LinearLayout)findViewById(R.id.movie_comment_layout);
		commentEdt = (EditText)findViewById(R.id.movie_comment_edt);
		publishBtn = (Button)findViewById(R.id.movie_comment_btn);
		publishBtn.setOnClickListener(this);
		// The name comes from the intent, not the response, so it is visible before loading ends.
		movieNameTxt.setText(intent.getStringExtra("Movie_name"));
		
		CustomProgressDialog.createDialog(MovieDetailActivity.this, R.string.string_loading);
		new MovieDetailThread().start();
	}
	
	

	@Override
	public void onClick(View v) {
		if(v == backBtn)
			MovieDetailActivity.this.finish();
		else if(v == playMovieBtn){
			// movieMap may still be null if the button is tapped before loading finishes or after
			// a failure.
			String videoUrl = movieMap == null ? null : movieMap.get("viewOnlineUrl");
			if(videoUrl != null && !videoUrl.trim().equals("")){
				Intent videoIntent=new Intent(Intent.ACTION_VIEW);
			    Uri videoUri=Uri.parse(videoUrl);
			    // The MIME type is fixed so the system offers video players whatever the URL looks
			    // like.
			    videoIntent.setDataAndType(videoUri, "video/mp4"); 
			    startActivity(videoIntent);
			}else
				Toast.makeText(MovieDetailActivity.this, "视频文件路径错误", Toast.LENGTH_SHORT).show();
		}else if(v == commentTxt){
			// Comment tab: show its panel, hide info, and highlight the comment label white on
			// gray while the info label goes back to black on transparent.
			commentLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			commentTxt.setTextColor(getResources().getColor(R.color.white));
			infoTxt.setTextColor(getResources().getColor(R.color.black));
			commentTxt.setBackgroundColor(getResources().getColor(R.color.gray));
			infoTxt.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}else if(v == infoTxt){
			// Mirror of the comment case, highlighting the info label instead.
			infoLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
			infoTxt.setTextColor(getResources().getColor(R.color.white));
			commentTxt.setTextColor(getResources().getColor(R.color.black));
			infoTxt.setBackgroundColor(getResources().getColor(R.color.gray));
			commentTxt.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}else if(v == publishBtn){
			String commentStr = commentEdt.getText().toString().trim();
			// Trimmed first, so text of only spaces also counts as empty and gets the inline
			// error.
			if(commentStr.length() <= 0){
				commentEdt.setError(Html.fromHtml("<font color='black'>评论内容不能为空!</font>"));
			}else{
				// Comments are not sent anywhere; a failure notice is always shown
				AlertDialog.Builder builder = new AlertDialog.Builder(MovieDetailActivity.this);
				builder.setTitle("信息提示");
				builder.setMessage("服务器产生异常，评论失败!");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			
			
		}
	}
	
	/**
	 * Fetches the movie details off the UI thread and always ends by sending message 0 to
	 * movieDetailHandler.
	 */
	private class MovieDetailThread extends Thread{
		@Override
		public void run() {
			String url = "http://movies.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getMovieDetail");
			params.put("id", movieId);
			try{
				String temp=HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String returnCode = jObject.getString("resultCode");
				// Any other code leaves movieMap unchanged (null on first load), which the handler
				// reports as not found.
				if(returnCode.equals("200")){
					// Created before the array is read; a parse failure partway through discards
					// it in the catch block, so the handler reports the movie as not found.
					movieMap = new HashMap<String, String>();
					JSONArray array = jObject.getJSONArray("resultContent");
					int i = 0;
					// Every element writes the same keys, so the last one wins. For example, with
					// two elements the map holds the second's values. With none, the map stays
					// empty and the handler shows the not-found toast.
					for(i=0;i<array.length();i++){
						JSONObject tempObj = array.getJSONObject(i);
						// Unlike the other fields, date is stored without CodeString.getGBKString.
						movieMap.put("date", tempObj.getString("date"));
						movieMap.put("director", CodeString.getGBKString(tempObj.getString("director")));
						movieMap.put("comment", CodeString.getGBKString(tempObj.getString("comment")));
						movieMap.put("commentTitle", CodeString.getGBKString(tempObj.getString("commentTitle")));
						movieMap.put("imgUrl", CodeString.getGBKString(tempObj.getString("imgUrl")));
						movieMap.put("intro", CodeString.getGBKString(tempObj.getString("intro")));
						movieMap.put("role", CodeString.getGBKString(tempObj.getString("role")));
						movieMap.put("type", CodeString.getGBKString(tempObj.getString("type")));
						movieMap.put("viewOnlineUrl", CodeString.getGBKString(tempObj.getString("viewOnlineUrl")));
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
				// Drops any partly filled map so the handler treats a failure as not found.
				movieMap = null;
			}
			// Outside the try, so the dialog is closed whether the request succeeded or threw.
			movieDetailHandler.sendEmptyMessage(0);
		}
	}
	
	
}
