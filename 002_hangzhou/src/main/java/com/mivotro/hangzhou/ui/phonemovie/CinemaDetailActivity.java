/*
 * Shows details for one cinema, identified by the cinema_id and cinema_pid extras. initView opens
 * a progress dialog and starts CinemaDetailThread, which posts both ids to the server, parses the
 * JSON into cinemaMap and siteList, and always sends message 0. On that message the handler fills
 * the text views, starts a second thread to download the favorable image (which reports back with
 * message 1), and binds SiteAdapter to the list. cinemaMap, siteList and favBitmap are written on
 * worker threads and read on the main thread only after the matching message. The get-favorable
 * button opens FavorableDetailActivity with the name, pid and cookie from cinemaMap.
 */
package com.mivotro.hangzhou.ui.phonemovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.huilife.view.MivoTroListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 影院详情Activity
 */
public class CinemaDetailActivity extends Activity implements View.OnClickListener{

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private TextView cinemaTitleTxt;
	private TextView cinemaAddressTxt;
	private TextView cinemaTimeTxt;
	private TextView cinemaPhoneTxt;
	private TextView favNameTxt = null;
	private ImageView favImg = null;
	private Button getFavBtn = null;
	private MivoTroListView todayPayListView = null;
	/**
	 * Stays null unless resultCode is "200". It holds resultCookie plus the fields of the last
	 * element of resultContent, because each element overwrites the same keys.
	 */
	private Map<String, String> cinemaMap = null;
	/**
	 * Replaced for every element of resultContent, so only the last element's sites remain.
	 */
	private List<AbstractPolicy> siteList = null;
	/**
	 * Kept so that CinemaDetailThread can read the id extras.
	 */
	private Intent intent = null;
	/**
	 * Written by the image thread and shown when message 1 arrives.
	 */
	private Bitmap favBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_cinema_detail);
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
		intent = getIntent();
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		cinemaTitleTxt = (TextView)findViewById(R.id.cinema_title_txt);
		cinemaAddressTxt = (TextView)findViewById(R.id.cinema_address_txt);
		cinemaTimeTxt = (TextView)findViewById(R.id.cinema_workTime_txt);
		cinemaPhoneTxt = (TextView)findViewById(R.id.cinema_phone_txt);
		favNameTxt = (TextView)findViewById(R.id.cinema_favorableName_txt);
		favImg = (ImageView)findViewById(R.id.cinema_favorable_img);
		getFavBtn = (Button)findViewById(R.id.cinema_getfavorable_btn);
		todayPayListView = (MivoTroListView)findViewById(R.id.cinema_hotpay_listview);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_phonemovie_appTitle);
		// Dismissed by the handler on message 0, whether or not parsing succeeded.
		CustomProgressDialog.createDialog(CinemaDetailActivity.this,R.string.string_loading);
		new CinemaDetailThread().start();
	}
	
	/**
	 * Message 0 means the detail thread has finished; message 1 means the image thread has
	 * finished.
	 */
	private Handler cinemaDetailHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what == 0){
				// workTime is put only inside the resultContent loop. Its presence therefore shows
				// that at least one element was parsed; a non-200 code or an empty array leaves it
				// absent.
				if(cinemaMap != null && cinemaMap.containsKey("workTime")){
					// Each detail view is made visible and filled only when its value is
					// non-blank.
					if(!cinemaMap.get("title").trim().equals("")){
						cinemaTitleTxt.setVisibility(View.VISIBLE);
						cinemaTitleTxt.setText(cinemaMap.get("title"));
					}
					if(!cinemaMap.get("address").trim().equals("")){
						cinemaAddressTxt.setVisibility(View.VISIBLE);
						cinemaAddressTxt.setText(cinemaMap.get("address"));
					}
					if(!cinemaMap.get("workTime").trim().equals("")){
						cinemaTimeTxt.setVisibility(View.VISIBLE);
						cinemaTimeTxt.setText(cinemaMap.get("workTime"));
					}
					if(!cinemaMap.get("telephone").trim().equals("")){
						cinemaPhoneTxt.setVisibility(View.VISIBLE);
						cinemaPhoneTxt.setText(cinemaMap.get("telephone"));
					}
					favNameTxt.setText(cinemaMap.get("name"));
					String pid = cinemaMap.get("pid");
					// With a blank pid the button is neither shown nor registered, so onClick
					// never receives it.
					if(!pid.trim().equals("")){
						getFavBtn.setVisibility(View.VISIBLE);
						getFavBtn.setOnClickListener(CinemaDetailActivity.this);
					}
					
					final String imgUrl = cinemaMap.get("imgUrl");
					// The image is decoded off the main thread. Message 1 is sent even when
					// decoding yields null, which the handler checks.
					new Thread(){
						public void run(){
							favBitmap = BitmapFactory.decodeStream(HttpConBase.getInputStreamFromUrl(imgUrl));
							cinemaDetailHandler.sendEmptyMessage(1);
						}
					}.start();
					// The adapter is bound only when there is at least one site.
					if(siteList != null && siteList.size() > 0){
						todayPayListView.setAdapter(new SiteAdapter(CinemaDetailActivity.this));
					}
				}else{
					Toast.makeText(CinemaDetailActivity.this, R.string.string_info_notfound_message , Toast.LENGTH_SHORT).show();
				}
				CustomProgressDialog.stopProgressDialog();
			}else if(msg.what == 1){
				if(favBitmap != null){
					favImg.setImageBitmap(favBitmap);
				}
			}
		}
	};
	
	private class CinemaDetailThread extends Thread{
		public void run(){
			String url = "http://wap.server.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getCinemaDetail");
			// Concatenating with "" turns a missing extra into the text "null".
			params.put("id", ""+intent.getStringExtra("cinema_id"));
			params.put("pid", ""+intent.getStringExtra("cinema_pid"));
			try {
				// Any exception from the request, the JSON parsing or a missing key is caught
				// below, leaving cinemaMap and siteList as far as they were filled.
				String temp = HttpConBase.getJsonByHttpPost(url,params);
				JSONObject jObject = new JSONObject(temp);
				if(jObject.getString("resultCode").equals("200")){
					cinemaMap = new HashMap<String, String>();
					// Most text values go through CodeString.getGBKString; pid and telephone are
					// stored as received.
					cinemaMap.put("resultCookie", CodeString.getGBKString(jObject.getString("resultCookie")));
					JSONArray array = jObject.getJSONArray("resultContent");
					for(int i = 0 ;i<array.length();i++){
						JSONObject tempObj = array.getJSONObject(i);
						cinemaMap.put("address",CodeString.getGBKString(tempObj.getString("address")));
						cinemaMap.put("imgUrl", CodeString.getGBKString(tempObj.getString("imgUrl")));
						cinemaMap.put("name", CodeString.getGBKString(tempObj.getString("name")));
						cinemaMap.put("pid",tempObj.getString("pid"));
						cinemaMap.put("telephone", tempObj.getString("telephone"));
						cinemaMap.put("title", CodeString.getGBKString(tempObj.getString("title")));
						cinemaMap.put("workTime",CodeString.getGBKString(tempObj.getString("workTime")));
						JSONArray siteArray = tempObj.getJSONArray("siteList");
						siteList = new ArrayList<AbstractPolicy>();
						for(int j = 0;j<siteArray.length();j++){
							JSONObject tempObj1 = siteArray.getJSONObject(j);
							AbstractPolicy obj = new AbstractPolicy();
							obj.setTitle(CodeString.getGBKString(tempObj1.getString("name")));
							obj.setContentUrl(CodeString.getGBKString(tempObj1.getString("value")));
							siteList.add(obj);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent outside the try block, so the handler always runs and the progress dialog is
			// always dismissed.
			cinemaDetailHandler.sendEmptyMessage(0);
		}
	}

	private class SiteAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public SiteAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Guards against siteList being null, although the handler binds the adapter only when
			// it is non-empty.
			return siteList == null ? 0 : siteList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return siteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_phonemovie_cinema_site_item, null);
			TextView movieNameTxt = (TextView)view.findViewById(R.id.site_cinemaName_txt);
			TextView siteItemTxt = (TextView)view.findViewById(R.id.site_siteItem_txt);
			AbstractPolicy object = siteList.get(position);
			// AbstractPolicy is used as a name/value pair here: the title holds the site's name
			// and contentUrl holds its value.
			movieNameTxt.setText(object.getTitle());
			siteItemTxt.setText(object.getContentUrl());
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == getFavBtn){
			Intent favorableDetailIntent = new Intent(CinemaDetailActivity.this,FavorableDetailActivity.class);
			// cinemaMap is non-null here, because getFavBtn is registered only after a successful
			// parse.
			favorableDetailIntent.putExtra("favorable_name", cinemaMap.get("name"));
			favorableDetailIntent.putExtra("favorable_pid", cinemaMap.get("pid"));
			favorableDetailIntent.putExtra("favorable_cookie", cinemaMap.get("resultCookie"));
			startActivity(favorableDetailIntent);
		}
	}
}
