/*
 * Shows a two-page pager whose first page lists recommended items and whose second page only
 * forwards to FirstgpActivity. On creation a progress dialog opens and NewRecThread posts for push
 * news; its handler then starts NewRecThread2 for activity items, so the two requests always run
 * one after the other. When the second finishes, newsHandler2 merges up to two activity items
 * ahead of the news into objList3, which both NewsAdapter and the item click listener read by
 * position. Swiping to the second page or pressing skip sets toMain before finishing, and
 * onDestroy closes the client log only when toMain is still false.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.NewHuoDongOfRec;
import com.mivotro.hangzhou.entity.NewsOfRec;
import com.mivotro.hangzhou.ui.single.FirstgpActivity;
import com.mivotro.hangzhou.ui.single.NewParseJsonCommon;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends Activity implements View.OnClickListener{
	private TextView headerView1contentTxt;
	private AsyncImageView headerView1newImg;
	private TextView headerView1timeTxt;
	private TextView headerView1titleTxt;
	private Button skipBtn=null;
	private ViewPager recommendViewPager=null;
	private List<View> viewList=null;
	private ListView recListView=null;
	/**
	 * Merged list shown in the list view: at most two NewHuoDongOfRec entries first, then every
	 * NewsOfRec; rebuilt on each newsHandler2 message and read by position in NewsAdapter and the
	 * click listener.
	 */
	private List<Object> objList3=null;
	/**
	 * Activity items filled by NewRecThread2; stays null if that request or its parsing throws.
	 */
	private List<Object> objList2=null;
	/**
	 * Push news filled by NewRecThread; when it is null or empty no list is built and a toast is
	 * shown instead.
	 */
	private List<Object> objList=null;
	/**
	 * Shared image loader used by every row; created in initView so it exists before any row is
	 * drawn.
	 */
	private AsyncDownImage asyncDownThread=null;
	/**
	 * Set just before every forward to FirstgpActivity so onDestroy can tell a normal forward from
	 * leaving the screen another way.
	 */
	private boolean toMain=false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(RecommendActivity.this);//友盟统计错误
        // initView must run first because it creates the list view and image loader that the
        // loading chain started by init later uses.
        this.initView();
        this.init();
    }
    
    /**onResume**/
	protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟统计
    }
	
	/**onPause**/
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);  //友盟统计
    }
    
    private void init(){
		// The dialog stays up until newsHandler2 stops it, which happens only after both requests
		// have returned.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		NewRecThread newThread=new NewRecThread();
		// As a daemon, the request thread does not keep the JVM alive on its own.
		newThread.setDaemon(true);
		newThread.start();
    }
    private void initView(){
    	LayoutInflater inflater=this.getLayoutInflater();
    	viewList=new ArrayList<View>();
    	// Page 0 holds the recommendation list and the skip button.
    	View recommendView=inflater.inflate(R.layout.layout_recommend, null);
    	recListView=(ListView) recommendView.findViewById(R.id.rec_list);
    	skipBtn=(Button) recommendView.findViewById(R.id.rec_skip_btn);
    	skipBtn.setOnClickListener(this);
    	// One download thread per available processor, e.g. a pool of 4 on a four-core device.
    	int maxPool = Runtime.getRuntime().availableProcessors();
    	this.asyncDownThread=new AsyncDownImage(maxPool);
    	viewList.add(recommendView);
    	// Page 1 is only a landing page; reaching it forwards to the main screen at once.
    	View recGuideView=inflater.inflate(R.layout.layout_weather, null);
    	viewList.add(recGuideView);
    	View mainView=inflater.inflate(R.layout.layout_recommend_main, null);
    	this.recommendViewPager=(ViewPager) mainView.findViewById(R.id.recommend_Viewpager);
    	this.recommendViewPager.setAdapter(new ViewPagerAdapter());
    	recommendViewPager.setCurrentItem(0);
    	recommendViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) {
				if(arg0==1){//滑到第二页时跳转到主界面
					toMain=true;
					Intent mainIntent=new Intent(RecommendActivity.this,FirstgpActivity.class);
					startActivity(mainIntent);
					// Finishing removes this screen from the back stack, so Back from the main
					// screen does not return here.
					finish();
				}
			}
    	});
    	this.setContentView(mainView);
    }
	 /**ViewPager适配器**/
    private class ViewPagerAdapter extends PagerAdapter{ 
    	  //获取当前屏数 
		  @Override 
		  public int getCount() { 
		  return viewList.size(); 
		  } 
		  //判断是由对象生成界面 
		  @Override 
		  public boolean isViewFromObject(View arg0, Object arg1) { 
		  return arg0 == (View)arg1; 
		  } 
		  /**
		   * Pages are the pre-inflated views in viewList, so the same View object is added and
		   * returned, and isViewFromObject matches it by identity.
		   */
		  @Override 
		  public Object instantiateItem(View arg0, int arg1) { 
		  ((ViewPager) arg0).addView(viewList.get(arg1)); 
		  return viewList.get(arg1); 
     	  } 
		  
		  /**
		   * Removes the same view instantiateItem added; the view stays in viewList so it can be
		   * added again later.
		   */
		  @Override 
		  public void destroyItem(View arg0, int arg1, Object arg2) { 
			  ((ViewPager) arg0).removeView(viewList.get(arg1)); 
     	  } 
    }
    /**
     * Runs on the main thread after NewRecThread; its only job is to start the second request,
     * whatever the first one returned.
     */
    private Handler newsHandler=new Handler(){
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewRecThread2 newThread2=new NewRecThread2();
			newThread2.setDaemon(true);
			newThread2.start();
		}
    };
    /**
     * Ends the loading sequence: closes the dialog, then builds objList3 only when the push news
     * list is non-empty. Example: 5 activity items and 8 news give 2 + 8 = 10 rows; a null
     * objList2 gives just the 8 news.
     */
    private Handler newsHandler2=new Handler(){
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what==0){
				if(objList!=null 
						&& objList.size()>0){
					objList3=new ArrayList<Object>();
					if(objList2!=null){
						// Math.min keeps subList in range when fewer than two activity items came
						// back, e.g. 1 item gives subList(0, 1).
						objList3.addAll(objList2.subList(0, Math.min(2, objList2.size())));
					}
					objList3.addAll(objList);
					recListView.setAdapter(new NewsAdapter(RecommendActivity.this));
					recListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Rows holding NewHuoDongOfRec open their own URL and title; every
							// other row is cast to NewsOfRec and opened under a fixed page name.
							if(objList3.get(position) instanceof NewHuoDongOfRec){
								Intent infoIntent=new Intent(RecommendActivity.this,BrowserActivity.class);
								infoIntent.putExtra("url", ((NewHuoDongOfRec)objList3.get(position)).getHuodongUrl());
								infoIntent.putExtra("webName", ((NewHuoDongOfRec)objList3.get(position)).getHuodongTitle());
								startActivity(infoIntent);
							}else{
								Intent infoIntent=new Intent(RecommendActivity.this,BrowserActivity.class);
								infoIntent.putExtra("url", ((NewsOfRec)objList3.get(position)).getNewsUrl());
								infoIntent.putExtra("webName", "推送新闻");
								startActivity(infoIntent);
							}
						}
					});
				}else{
					Toast.makeText(RecommendActivity.this, "没有获取到推荐信息!", Toast.LENGTH_SHORT).show();
				}
			}
		};
    };
    /**
     * Posts action getPushNews and parses the reply into NewsOfRec objects; the message is sent
     * even after an exception so the chain always continues.
     */
    private class NewRecThread extends Thread{
    	@Override
    	public void run() {
    		String url="http://wap.homepage.example/appWebServer/hangzhouzhuye/home1.jsp";
    		HashMap<String, String> params=new HashMap<String, String>();
    		params.put("action","getPushNews");
    		try {
				String result=HttpConBase.getJsonByHttpPost(url, params);
				objList=ParseJsonCommon.parseJson(result, NewsOfRec.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		newsHandler.sendEmptyMessage(0);
    	}
    }
    /**
     * Second request, started only from newsHandler; an exception leaves objList2 unchanged and
     * still signals newsHandler2.
     */
    private class NewRecThread2 extends Thread{
    	@Override
    	public void run() {
    		String url="http://wap.homepage.example/wap2/youhuihuodong/activity.jsp";
    		HashMap<String, String> params=new HashMap<String, String>();
    		params.put("action","getNewst");
    		try {
				String result=HttpConBase.getJsonByHttpPost(url, params);
				objList2=NewParseJsonCommon.parseJson(result, NewHuoDongOfRec.class);
				System.out.println(objList2);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		newsHandler2.sendEmptyMessage(0);
    	}
    }
    /**
     * Reads objList3 directly, so the list must be built before this adapter is attached, as
     * newsHandler2 does.
     */
    private class NewsAdapter extends BaseAdapter{
    	private LayoutInflater inflater=null;
    	public NewsAdapter(Context context) {
			inflater=LayoutInflater.from(context);
		}
    	@Override
    	public int getCount() {
    		// Reports no rows while objList3 is still null.
    		return objList3==null ? 0 :objList3.size();
    	}
    	@Override
    	public Object getItem(int position) {
    		return objList3.get(position);
    	}
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		NewsHolder holder=null;
    		// A recycled row already carries its NewsHolder in the tag, so findViewById runs only
    		// for freshly inflated rows.
    		if(convertView==null){
    			convertView=inflater.inflate(R.layout.layout_rec_item, null);
    			holder=new NewsHolder();
    			holder.titleTxt=(TextView) convertView.findViewById(R.id.news_title_txt);
    			holder.timeTxt=(TextView) convertView.findViewById(R.id.news_time_txt);
    			holder.contentTxt=(TextView) convertView.findViewById(R.id.news_content_txt);
    			holder.newImg=(AsyncImageView) convertView.findViewById(R.id.news_img);
    			convertView.setTag(holder);
    		}else{
    			holder=(NewsHolder) convertView.getTag();
    		}
    		// Both row kinds share one layout; this branch only chooses which getters fill it.
    		if(objList3.get(position) instanceof NewHuoDongOfRec){
    			NewHuoDongOfRec huodong=(NewHuoDongOfRec) objList3.get(position);
    			holder.titleTxt.setText(CodeString.getGBKString(huodong.getHuodongTitle()));
    			holder.timeTxt.setText(huodong.getHuodongTime());
    			holder.contentTxt.setText(CodeString.splitAndFilterString(CodeString.getGBKString
    					(huodong.getHuodongSummary())));
    			// An image is loaded only when the path, after getGBKString and trimming, is
    			// neither empty nor the text null in any letter case; otherwise the default
    			// drawable is set on the row.
    			if(!CodeString.getGBKString(huodong.getImgPath()).trim().equals("")
        				&& !CodeString.getGBKString(huodong.getImgPath()).trim().toLowerCase().equals("null")){
        			// The image side is 85 times screenDensityDpiRadio, truncated to int, e.g. 85
        			// × 1.5 = 127 pixels, pinned to the left and vertically centred.
        			RelativeLayout.LayoutParams newsImgParams=new RelativeLayout.LayoutParams((int)(85*HzHomePageApp.screenDensityDpiRadio)
        					, (int)(85*HzHomePageApp.screenDensityDpiRadio));
        			newsImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        			newsImgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        			holder.newImg.setLayoutParams(newsImgParams);
					// Images are fetched through the shared loader with the img folder under
					// cacheFileDir as the cache location.
					asyncDownThread.loadAsyncDrawable(CodeString.getGBKString(huodong.getImgPath()), HzHomePageApp.cacheFileDir+"/img",holder.newImg);
        		}else{
        			holder.newImg.setImageResource(R.drawable.news_default);
        		}
    		}else{
    			NewsOfRec news=(NewsOfRec) objList3.get(position);
    			holder.titleTxt.setText(CodeString.getGBKString(news.getNewsTitle()));
    			holder.timeTxt.setText(news.getNewsTime());
    			holder.contentTxt.setText(CodeString.splitAndFilterString(CodeString.getGBKString
    					(news.getNewsSummary())));
    			// Unlike the activity branch, the news image path is checked and loaded as given,
    			// without getGBKString.
    			if(!news.getImgPath().trim().equals("")
        				&& !news.getImgPath().trim().toLowerCase().equals("null")){
        			RelativeLayout.LayoutParams newsImgParams=new RelativeLayout.LayoutParams((int)(85*HzHomePageApp.screenDensityDpiRadio)
        					, (int)(85*HzHomePageApp.screenDensityDpiRadio));
        			newsImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        			newsImgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        			holder.newImg.setLayoutParams(newsImgParams);
					asyncDownThread.loadAsyncDrawable(news.getImgPath(), HzHomePageApp.cacheFileDir+"/img",holder.newImg);
        		}else{
        			holder.newImg.setImageResource(R.drawable.news_default);
        		}
    		}
    		return convertView;
    	}
    	/**
    	 * Caches the four child views of one row so getView can refill a recycled row directly.
    	 */
    	private class NewsHolder{
    		TextView titleTxt=null;
    		TextView timeTxt=null;
    		TextView contentTxt=null;
    		AsyncImageView newImg=null;
    	}
    }
	@Override
	public void onClick(View v) {
		// Same forward as swiping to page 1, with toMain set first so onDestroy leaves the client
		// log open.
		if(v==skipBtn){
			toMain=true;
			Intent mainIntent=new Intent(RecommendActivity.this,FirstgpActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}
	/**onDestroy**/
	protected void onDestroy() {
		if(!this.toMain){//未进入主界面就退出时关闭客户端日志
			LogRecord logRecord=new LogRecord();
			logRecord.closeClientLog();
		}
		super.onDestroy();
	}
}
