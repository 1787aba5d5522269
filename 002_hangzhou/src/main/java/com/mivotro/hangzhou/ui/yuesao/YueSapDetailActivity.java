/*
 * Shows one record's details fetched from a server, in a two-page ViewPager whose first page holds
 * labelled text fields and whose second holds a comment list. onCreate builds every view and reads
 * the "detail_url" intent extra. If that extra is not blank, it shows a progress dialog and starts
 * a worker thread that posts the URL, parses the JSON reply and stores the result in the yuesao
 * field. The worker then sends message 0 to detailHandler, which fills the fields and the comment
 * list on the UI thread and closes the dialog. Tab-title taps, page swipes and a sliding marker
 * image keep the pager and the marker in step, and the register button opens a comment screen once
 * a record has loaded.
 */
package com.mivotro.hangzhou.ui.yuesao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.yuesao.YueSao;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YueSapDetailActivity extends Activity implements View.OnClickListener
{
	private Button backBtn = null,registerBtn = null;
	private TextView detailLayoutTxt = null,commentLayoutTxt = null;;
	
	private ImageView markImg = null;
	private ViewPager yuesaoPager = null;
	
	private TextView nameTxt = null;
	private TextView jingyanTxt = null;
	private TextView jiebieTxt = null;
	private TextView jinengTxt = null;
	private TextView birthdayTxt = null;
	private TextView constellationTxt = null;
	private TextView canCuputerTxt = null;
	private TextView zodiacTxt = null;
	private TextView marrySateTxt = null;
	private TextView languageTxt = null;
	private TextView provinceTxt = null;
	private TextView driveTxt = null;
	private TextView childTxt = null;
	private TextView religionTxt = null;
	
	private ListView commentListView = null;
	
	/**
	 * Written by the worker thread and read on the UI thread after message 0; yuesao stays null
	 * when the request fails or the server code is not "200".
	 */
	private String resultMsg = null;
	private String resultCookie = null;
	private YueSao yuesao = null;

	/**
	 * Holds the two pages in pager order: index 0 is the detail page and index 1 the comment page,
	 * and onClick and onPageSelected rely on these indexes.
	 */
	private List<View> viewList = null;
	/**
	 * Current left offset of the tab marker, either 0 or half the screen width, used as the start
	 * point of the next slide animation.
	 */
	private int startLeft = 0;
	
	/**
	 * Set from the loaded record in detailHandler; CommentListAdapter reads this field directly,
	 * so it must be assigned before the adapter is attached.
	 */
	private List<String> commentList = null;
	
	/**
	 * Created as a field while the activity is built on the main thread, so it binds to that
	 * thread's looper and handleMessage runs where views may be touched.
	 */
	private Handler detailHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == 0){
				// Null covers both a caught exception and a non-200 result code, so both cases
				// show the same not-found toast.
				if(yuesao == null){
					Toast.makeText(YueSapDetailActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}else{
					evaluation(nameTxt,yuesao.getName());
					evaluation(jingyanTxt,yuesao.getJinYan());
					evaluation(jiebieTxt,yuesao.getJiBie());
					evaluation(jinengTxt,yuesao.getJiNeng());
					evaluation(birthdayTxt,yuesao.getShengRi());
					evaluation(constellationTxt,yuesao.getXingZuo());
					evaluation(canCuputerTxt,yuesao.getJiSuanJiNengLi());
					evaluation(zodiacTxt,yuesao.getShuXiang());
					evaluation(marrySateTxt,yuesao.getHunFou());
					evaluation(languageTxt,yuesao.getYuYanNengLi());
					evaluation(provinceTxt,yuesao.getJiGuan());
					evaluation(driveTxt,yuesao.getJiaShiNengLi());
					evaluation(childTxt,yuesao.getYouWuXiaoHai());
					evaluation(religionTxt,yuesao.getZongJiao());
					
					commentList = yuesao.getPinLunList();
					// A new adapter is attached rather than an existing one being notified; its
					// getCount reads the commentList just set above.
					commentListView.setAdapter(new CommentListAdapter(YueSapDetailActivity.this));
				}
				// Runs in both branches, so the dialog opened in initView closes once the worker
				// reports.
				CustomProgressDialog.stopProgressDialog();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this); // 友盟统计
		initView();
	}
	
	private void initView()
	{
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		View detailView = inflater.inflate(R.layout.layout_yuesao_detail_info, null);
		nameTxt = (TextView)detailView.findViewById(R.id.yuesao_name_txt);
		jingyanTxt = (TextView)detailView.findViewById(R.id.yuesao_jingyan_txt);
		jiebieTxt = (TextView)detailView.findViewById(R.id.yuesao_jiebie_txt);
		jinengTxt = (TextView)detailView.findViewById(R.id.yuesao_jineng_txt);
		birthdayTxt = (TextView)detailView.findViewById(R.id.yuesao_birthday_txt);
		constellationTxt = (TextView)detailView.findViewById(R.id.yuesao_constellation_txt);
		canCuputerTxt = (TextView)detailView.findViewById(R.id.yuesao_canCuputer_txt);
		zodiacTxt = (TextView)detailView.findViewById(R.id.yuesao_zodiac_txt);
		marrySateTxt = (TextView)detailView.findViewById(R.id.yuesao_marrySate_txt);
		languageTxt = (TextView)detailView.findViewById(R.id.yuesao_language_txt);
		provinceTxt = (TextView)detailView.findViewById(R.id.yuesao_province_txt);
		driveTxt = (TextView)detailView.findViewById(R.id.yuesao_drive_txt);
		childTxt = (TextView)detailView.findViewById(R.id.yuesao_child_txt);
		religionTxt = (TextView)detailView.findViewById(R.id.yuesao_religion_txt);
		viewList.add(detailView);
		
		View commentView = inflater.inflate(R.layout.layout_yuesao_detail_comment, null);
		commentListView = (ListView)commentView.findViewById(R.id.comment_listview);
		viewList.add(commentView);
		
		View mainView = inflater.inflate(R.layout.layout_yuesao_detail, null);
		backBtn = (Button)mainView.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		registerBtn = (Button)mainView.findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
		
		detailLayoutTxt = (TextView)mainView.findViewById(R.id.detailInfo_txt);
		commentLayoutTxt = (TextView)mainView.findViewById(R.id.commentNew_txt);
		detailLayoutTxt.setOnClickListener(this);
		commentLayoutTxt.setOnClickListener(this);
		markImg = (ImageView)mainView.findViewById(R.id.mark_img);
		yuesaoPager = (ViewPager)mainView.findViewById(R.id.yuesaoDetail_Viewpager);
		
		// Half the screen width makes the marker span exactly one of the two tab titles.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth/2,LinearLayout.LayoutParams.WRAP_CONTENT));
		yuesaoPager.setAdapter(new ViewPagerAdapter());
		yuesaoPager.setCurrentItem(0);
		yuesaoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			// slides the tab marker under the selected page's title
			public void onPageSelected(int position)
			{
				// With a 720-pixel screen, selecting page 1 animates the marker from 0 to 360 and
				// stores 360; returning to page 0 animates from 360 back to 0 and stores 0.
				if(position == 0){
					MoveBg.moveBgImage(markImg,startLeft,0,0,0,500);
					startLeft = 0;
				}
				else if(position == 1){
					MoveBg.moveBgImage(markImg, startLeft,HzHomePageApp.screenWidth/2,
							0, 0,500);
					startLeft = HzHomePageApp.screenWidth/2;
				}
				
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
		setContentView(mainView);
		
		String detailUrl = getIntent().getStringExtra("detail_url");
		// A missing or whitespace-only extra shows the not-found toast without opening a dialog or
		// starting the worker.
		if(detailUrl == null || detailUrl.trim().equals("")){
			Toast.makeText(this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
		}else{
			CustomProgressDialog.createDialog(this,R.string.string_loading);
			new YueSaoDetailThread(detailUrl).start();
		}
	}
	
	// loads the detail from the server, then notifies detailHandler
	private class YueSaoDetailThread extends Thread{
		private String detail_url = null;
		public YueSaoDetailThread(String _temp){
			detail_url = _temp;
		}
		public void run(){
			String url = "http://wap.hangzhou.example/appWebServer/hangzhouzhuye/yueSao.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "viewYueSao");
			params.put("url", detail_url);
			try
			{
				// Any failure here, from the HTTP call or a missing JSON key, is caught below, so
				// the handler message is still sent.
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				// The code is compared as a string; resultCookie and resultContent are read only
				// on "200", while resultMsg is kept whatever the code.
				if(code.equals("200")){
					Gson gson = new Gson();
					resultCookie = jObject.getString("resultCookie");
					// Gson maps the resultContent object onto YueSao, including the comment list
					// later read through getPinLunList.
					yuesao = gson.fromJson(jObject.getJSONObject("resultContent").toString(),YueSao.class);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			detailHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Shows the view only when the value has non-blank text; a null, empty or whitespace-only
	 * value such as " " leaves the view's text and visibility as the layout set them.
	 */
	private void evaluation(TextView txtView,String _str){
		if(_str != null && !_str.trim().equals("")){
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(_str);
		}
	}

	public void onClick(View v)
	{
		if(v == backBtn){
			finish();
		}
		else if(v == registerBtn){
			// Ignored until a record has loaded, since the comment screen receives its getDingUrl
			// value under the "com_url" extra.
			if(yuesao != null){
				Intent comIntent = new Intent(this,YueSaoCommentActivity.class);
				comIntent.putExtra("com_url", yuesao.getDingUrl());
				startActivity(comIntent);
			}
		}
		else if(v == detailLayoutTxt){
			// Changing the page fires onPageSelected, which slides the marker, so the tab taps
			// need no animation of their own.
			yuesaoPager.setCurrentItem(0);
		}
		else if(v == commentLayoutTxt){
			yuesaoPager.setCurrentItem(1);
		}
	}
	
	/**
	 * Serves the pre-inflated pages from viewList instead of creating new ones: instantiateItem
	 * adds the stored view to the pager and returns that same view as the page key, which
	 * isViewFromObject matches by identity, and destroyItem removes it while viewList keeps it for
	 * reuse.
	 */
	private class ViewPagerAdapter extends PagerAdapter{

		public int getCount()
		{
			return viewList.size();
		}

		public Object instantiateItem(View container, int position)
		{
			((ViewPager)container).addView(viewList.get(position));
			
			return viewList.get(position);
		}

		public boolean isViewFromObject(View view, Object object)
		{
			return view == (View)object;
		}
		
		public void destroyItem(View container, int position, Object object) {  
		   ((ViewPager)container).removeView(viewList.get(position)); 
		} 
		
	}

	/**
	 * Kept paired with the analytics call in onPause.
	 */
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}
	
	private class CommentListAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		
		
		public CommentListAdapter(Context context)
		{
			super();
			inflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			// A null list, before loading or when the record carries no comments, reports zero
			// rows, so getItem and getView are never asked for a position.
			return commentList == null ? 0:commentList.size();
		}

		public Object getItem(int pos)
		{
			return commentList.get(pos);
		}

		public long getItemId(int pos)
		{
			return pos;
		}

		public View getView(int pos, View view, ViewGroup parent)
		{
			// Each row is inflated from the list-item layout; the comment text passes through
			// CodeString.getGBKString and is then rendered by Html.fromHtml, so HTML markup in a
			// comment shows as formatted text.
			View temp = inflater.inflate(R.layout.layout_policy_list_item, null);
			TextView commentItemTxt = (TextView)temp.findViewById(R.id.policy_item_txt);
			commentItemTxt.setText(Html.fromHtml(CodeString.getGBKString(commentList.get(pos))));
			return temp;

		}
		
	}
}
