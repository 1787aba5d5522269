/*
 * Shows two swipeable pages: a list of recommended apps and a list of first-level categories. Both
 * lists are loaded from MyappDBManager on a background thread and handed to the UI thread through
 * a Handler. onCreate builds the views, shows a progress dialog and starts DataThread. DataThread
 * replaces tuiDataList and typeDataList and then messages handler, which attaches the adapters and
 * closes the dialog. Rows in the recommended list toggle an app's added state in the database, and
 * a category row opens MyAppTypeActivity for that category. A "finsh_myApp" broadcast, sent by the
 * home button of either activity, finishes this one.
 */
package com.mivotro.hangzhou.ui.myapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.SearchActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAppAddActivity extends Activity implements OnClickListener,SurfaceHolder.Callback{
	
	private ImageButton searchBtn = null;
	private Button homeBtn = null;
	private ImageView markImg = null;
	private ViewPager loginPager= null;
	/**
	 * Pages in pager order: index 0 holds the recommended list and index 1 the category list, and
	 * ViewPagerAdapter serves them by that position.
	 */
	private List<View> viewList = null;
	/**
	 * Left offset the mark image currently sits at, either 0 or half the screen width; each page
	 * change animates from this value and then stores the new one.
	 */
	private int startLeft = 0;
	
	private ListView tuiList;
	private ListView typeList;
	
	/**
	 * Both lists start empty, so an adapter shows zero rows if DataThread fails before replacing
	 * its list.
	 */
	private List<MyApp> tuiDataList = new ArrayList<MyApp>();
	private List<MyApp> typeDataList = new ArrayList<MyApp>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// initView must run before the thread starts, because handler sets adapters on the tuiList
		// and typeList views that initView creates.
		initView();
		// The dialog is stopped in handler on both success and failure.
		CustomProgressDialog.createDialog(MyAppAddActivity.this, R.string.string_loading);
		DataThread newThread = new DataThread();
		// Marked as a daemon so the loading thread does not keep the process alive.
		newThread.setDaemon(true);
		newThread.start();
		// Paired with unregisterReceiver in onDestroy; the home buttons of this activity and
		// MyAppTypeActivity both send this action.
		registerReceiver(finshMyApp, new IntentFilter("finsh_myApp"));
	}
	
	private void initView(){
		LayoutInflater inflater= getLayoutInflater();
		viewList = new ArrayList<View>();
		
		// Both list pages inflate the same layout, so each needs its own inflate call to get a
		// separate ListView.
		View tuiView = inflater.inflate(R.layout.layout_myapp_list, null);
		tuiList = (ListView) tuiView.findViewById(R.id.list_view);
		viewList.add(tuiView);
		
		View typeView = inflater.inflate(R.layout.layout_myapp_list, null);
		typeList = (ListView) typeView.findViewById(R.id.list_view);
		viewList.add(typeView);
		
		View mainView = inflater.inflate(R.layout.layout_myapp_add, null);
		markImg = (ImageView)mainView.findViewById(R.id.mark_img);  
		loginPager= (ViewPager) mainView.findViewById(R.id.gate_login_Viewpager);
		// The mark spans half the screen, one tab per page; on a 720-pixel screen it is 360 wide
		// and slides between 0 and 360.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT) );
		
		searchBtn = (ImageButton) mainView.findViewById(R.id.collect_search_btn);
		searchBtn.setOnClickListener(this);
		homeBtn = (Button) mainView.findViewById(R.id.collect_home_btn);
		homeBtn.setOnClickListener(this);	
		loginPager.setAdapter(new ViewPagerAdapter());  
        loginPager.setCurrentItem(0);  
        loginPager.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
								
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
																	
			}

			@Override
			public void onPageSelected(int arg0) {
				if(arg0==0){
					MoveBg.moveBgImage(markImg,startLeft,0,0,0,500);
					startLeft = 0;
				}else if(arg0==1){
					MoveBg.moveBgImage(markImg,startLeft,HzHomePageApp.screenWidth/2,0,0,500);
					startLeft = HzHomePageApp.screenWidth/2;
				}
			}
        });

		// The whole tree was inflated by hand, so it becomes the content view only after every
		// view is wired.
		setContentView(mainView);
	}

	@Override
	protected void onDestroy(){
		// Without this, the receiver registered in onCreate would stay registered after the
		// activity is destroyed.
		unregisterReceiver(finshMyApp);
		super.onDestroy();
	}
	
	public void onClick(View v) {
		if(v==searchBtn){
			Intent searchIntent= new Intent(MyAppAddActivity.this, SearchActivity.class);
			startActivity(searchIntent);
		}else if(v==homeBtn){		
			// This broadcast also reaches this activity's own finshMyApp receiver. The result is
			// set below before finish, so the caller receives "code_result" = "add".
			sendBroadcast(new Intent("finsh_myApp"));
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("code_result", "add");
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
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
	
	/**
	 * Finishes this activity when any "finsh_myApp" broadcast arrives, so the home button on
	 * MyAppTypeActivity, opened from here, closes this screen too.
	 */
	private BroadcastReceiver finshMyApp = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			finish();			
		}
	};

	/**
	 * Serves the two prebuilt pages from viewList. instantiateItem returns the view itself as the
	 * page key, which is why isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter{ 
		 
        //销毁position位置的界面  
        @Override  
        public void destroyItem(View container, int position, Object object) {  
           ((ViewPager) container).removeView(viewList.get(position));  
        }  
          
        //获取当前窗体界面数  
        @Override  
        public int getCount() {                  
           return viewList.size();  
        }  
        //初始化position位置的界面  
        @Override  
        public Object instantiateItem(View container, int position) {                           
            ((ViewPager) container).addView(viewList.get(position));                     
            return viewList.get(position);  
        }  
        //判断是否由对象生成界面  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
           return (arg0 ==arg1);  
        }  
	 
	}
	
	/**
	 * Binds rows from tuiDataList: an icon from the assets, sized to appIconSize times the density
	 * ratio, the app name, and a button chosen by hasAdd.
	 */
	public class TuiListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tuiDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return tuiDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This code sets no tag on the rows, so unless the layout supplies one, a new row is
			// inflated on every call.
			if(convertView==null||convertView.getTag()==null){
				convertView = ((LayoutInflater) getSystemService
						(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.layout_myapp_list_style_1, parent, false);
			}	
			ImageView itemImg = (ImageView)convertView.findViewById(R.id.list_item_icon);
			itemImg.setLayoutParams(new LinearLayout.LayoutParams( (int)(HzHomePageApp.appIconSize*HzHomePageApp.screenDensityDpiRadio), (int)(HzHomePageApp.appIconSize*HzHomePageApp.screenDensityDpiRadio)) );
			TextView itemTxt = (TextView)convertView.findViewById(R.id.list_item_title);
			ImageButton itemBtn = (ImageButton)convertView.findViewById(R.id.list_item_btn);			
			MyApp app = tuiDataList.get(position);			
			String appName = app.getAppName();
			int id = app.get_id();
			String hasAdd = app.getHasAdd();
			itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(MyAppAddActivity.this,app.getAppIconName()));
			itemTxt.setText(appName);
			// Add rows and cancel rows get the same listener type, because the listener reads the
			// current state from the database when clicked rather than using this bound value.
			if("0".equals(hasAdd)){
				itemBtn.setImageResource(R.drawable.myapp_btn_add);
				itemBtn.setOnClickListener(new CollectButtonClickListener(id, itemBtn));
			}else if("1".equals(hasAdd)){
				itemBtn.setImageResource(R.drawable.myapp_btn_cancel);
				itemBtn.setOnClickListener(new CollectButtonClickListener(id,itemBtn));
			}else if("2".equals(hasAdd)){
				itemBtn.setVisibility(View.GONE);
			}
		return convertView;
		}
	}
	
	
	/**
	 * Binds rows from typeDataList with a name and a fixed arrow image, and reuses rows through a
	 * TypeListHodler stored in the view tag.
	 */
	public class TypeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeListHodler holder = null;
			if(convertView==null){
				convertView = ((LayoutInflater) getSystemService
						(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.layout_myapp_list_style_2, null);
				holder = new TypeListHodler();
				holder.itemImg = (ImageView)convertView.findViewById(R.id.go);
				holder.itemTxt = (TextView)convertView.findViewById(R.id.list_item_title);
				convertView.setTag(holder);
			}else{
				holder = (TypeListHodler) convertView.getTag();
			}			
			MyApp app = typeDataList.get(position);			
			String appName = app.getAppName();
			holder.itemImg.setImageResource(R.drawable.right_bg);
			holder.itemTxt.setText(appName);
		return convertView;
		}
	}
	
	private class TypeListHodler {
		ImageView itemImg;
		TextView itemTxt;
	}
	
	/**
	 * Toggles one app's added state. It re-reads the state with getSingleCollect(id) on every
	 * click, so it acts on whatever the previous click stored, not on the adapter list, which is
	 * never reloaded here.
	 */
	private class CollectButtonClickListener implements OnClickListener{
		private int id = 0;
		private ImageButton itemBtn = null;
		private CollectButtonClickListener(int _id,ImageButton _itemBtn){			
			id = _id;
			itemBtn = _itemBtn;
		}
		@Override
		public void onClick(View v) {
			MyappDBManager db = new MyappDBManager(MyAppAddActivity.this);
			MyApp app = db.getSingleCollect(id).get(0);
			String hasAdd = app.getHasAdd();
			// A stored state other than "0" or "1" leaves the database and the button unchanged.
			if("0".equals(hasAdd)){
				MyappDBManager db1 = new MyappDBManager(MyAppAddActivity.this);
				db1.addCollect(id);
				itemBtn.setImageResource(R.drawable.myapp_btn_cancel);
			}else if("1".equals(hasAdd)){
				MyappDBManager db1 = new MyappDBManager(MyAppAddActivity.this);
				db1.cancleCollect(id);
				itemBtn.setImageResource(R.drawable.myapp_btn_add);
			}
		}		
	}
	
	/**
	 * Runs on the thread that created the activity, so the adapters are attached there. what 0
	 * means success and 1 means failure; both paths show whatever the lists hold and close the
	 * dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tuiList.setAdapter(new TuiListAdapter());
			typeList.setAdapter(new TypeListAdapter());
			typeList.setOnItemClickListener(new TypeOnItemClickListener());
			CustomProgressDialog.stopProgressDialog();
			if(msg.what==1){
				Toast.makeText(MyAppAddActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}		
	};
	
	/**
	 * An exception from either query sends 1, and any list not yet replaced stays empty. For
	 * example, if getTypeAppFirstList throws, the recommended list still shows and the category
	 * list is empty.
	 */
	private class DataThread extends Thread {
		@Override
		public void run() {
			try{
				//tuijian
				MyappDBManager db = new MyappDBManager(MyAppAddActivity.this);
				tuiDataList = db.getTuiAppList(-1);
				//leixing
				MyappDBManager db1 = new MyappDBManager(MyAppAddActivity.this);
				typeDataList = db1.getTypeAppFirstList();
				handler.sendEmptyMessage(0);
			}catch(Exception e){
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Opens MyAppTypeActivity for the tapped category, passing that row's _id as the "pid" extra,
	 * which the activity uses to load its second-level list.
	 */
	public class TypeOnItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyApp my = typeDataList.get(position);
			Intent intent = new Intent(MyAppAddActivity.this,MyAppTypeActivity.class);
			intent.putExtra("pid", my.get_id());
			startActivity(intent);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
