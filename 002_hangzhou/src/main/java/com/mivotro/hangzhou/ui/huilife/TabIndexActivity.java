/*
 * Shows two grids of discount items fetched from the server. init looks up the views and starts
 * two worker threads: one requests 6 items with zhekouType=1, the other 9 items with zhekouType=0.
 * Each thread stores its parsed Preference list in a temp field and posts message 0 or 1 to the
 * handler. On the main thread, the handler copies that temp list into the list its grid adapter
 * reads, then either installs the adapter or refreshes it. The two buttons open fuller list
 * screens, and the back button finishes the activity.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.mivotro.hangzhou.weiget.MoveLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 惠生活 首页查看更多优惠列表页面
 */
public class TabIndexActivity extends CustomBaseActivity implements View.OnClickListener{
	/**
	 * Page size for the first request; pageSize1 is the page size for the second request.
	 */
	private static final int pageSize = 6;
	private static final int pageSize1 = 9;
	private Button backBtn;
	private MoveLayout move;
	private MivoTroGallery topGallery = null;//顶部图片轮播
	private LinearLayout itemViewGroup = null;
	private ImageView imageView = null;
	private AsyncDownImage asyncDownThread = null;//异步线程
	private GridView preGridView=null;
	private GridView priCommView=null;
	private TextView appTitleTxt = null;//标题
	private Button vipBtn = null;
	private Button commonBtn = null;
	private float first = 0.0f;
	private float last = 0.0f;
	private boolean hasHidden = false;
	/**
	 * Written by MorePreferenceThread on a worker thread and read by the handler only after
	 * message 0 arrives; preListTemp1 pairs the same way with message 1.
	 */
	private List<Preference> preListTemp = null;
	private List<Preference> preListTemp1 = null;
	/**
	 * The list PreListAdapter reads. It is replaced by a fresh copy only when a fetch returns
	 * items, so an empty or null result leaves the earlier contents in place.
	 */
	private List<Preference> preList = null;
	private List<Preference> preList1 = null;
	/**
	 * Chooses between building the adapter and listener and calling notifyDataSetChanged on an
	 * existing adapter; isFirst1 does the same for the second grid.
	 */
	private boolean isFirst = true;
	private boolean isFirst1 = true;
	private Button bt_more1=null;
	private Button bt_more2=null;
	/**
	 * 接收从服务器获取数据的通知
	 */
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that constructs the activity,
		// so this runs on the UI thread and may touch views.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including -1 from a failed second fetch, which matches
			// neither branch below and so only closes the dialog.
			CustomProgressDialog.stopProgressDialog();
			if(msg.what ==0){
				if(preListTemp != null && preListTemp.size() > 0){
					preList = new ArrayList<Preference>();
					preList.addAll(preListTemp);
				}
				// If the fetch returned nothing and no earlier list exists, a toast is shown
				// instead of the grid.
				if(preList != null && preList .size() != 0){
					if(isFirst){
						preVipListAdapter = new PreListAdapter(TabIndexActivity.this);
						preGridView.setAdapter(preVipListAdapter);
						// Replaces the listener set in init, so taps now take the coupon id from
						// the fetched list instead of the image names.
						preGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent couponIntent = new Intent(TabIndexActivity.this,CouponActivity.class);
								couponIntent.putExtra("coupon_id",preList.get(position).getP_id());
								startActivity(couponIntent);
							}
						});
					}else{
						preVipListAdapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(TabIndexActivity.this,R.string.string_favorable_toast_noContent,Toast.LENGTH_LONG).show();
				}
			}else if(msg.what == 1){
				if(preListTemp1 != null && preListTemp1.size() > 0){
					preList1 = new ArrayList<Preference>();
					preList1.addAll(preListTemp1);
				}
				// Same flow as message 0, applied to the second grid and preList1.
				if(preList1 != null && preList1.size() != 0){
					if(isFirst1){
						preList1Adapter = new PreList1Adapter(TabIndexActivity.this);
						priCommView.setAdapter(preList1Adapter);
						priCommView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent couponIntent = new Intent(TabIndexActivity.this,CouponActivity.class);
								couponIntent.putExtra("coupon_id",preList1.get(position).getP_id());
								startActivity(couponIntent);
							}
						});
					}else{
						preList1Adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(TabIndexActivity.this,R.string.string_favorable_toast_noContent,Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * Snapshotted by MorePreferenceThread. Nothing in this class assigns it again, so each request
	 * asks for page 1.
	 */
	private int pageNum = 1;
	private PreListAdapter preVipListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_index);
		initCustomButton("惠生活");
		init();
		
		//图标拖动控制
		initMoveLayout();
	}
	
	/**
	 * 初始化拖动图标
	 */
	public void initMoveLayout(){
		move = (MoveLayout) findViewById(R.id.zoom);
	}
	
	
	/**
	 * 初始化方法
	 */
	private void init(){
		// Views must be found before the threads start, because the handler uses both grids as
		// soon as a result arrives.
		bt_more1=(Button)findViewById(R.id.bt_moreButton1);
		bt_more1.setOnClickListener(this);
		bt_more2=(Button)findViewById(R.id.bt_moreButton2);
		preGridView=(GridView)findViewById(R.id.gv_index_more1);
		priCommView=(GridView)findViewById(R.id.gv_index_more2);
		
		bt_more2.setOnClickListener(this);
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_huiLife_appTitle);
		topGallery = (MivoTroGallery)findViewById(R.id.index_top_gallery);
		itemViewGroup = (LinearLayout)findViewById(R.id.itemViewGroup);
		//设置适配器
		topGallery.setAdapter(new TopGalleryAdapter());
		//设置轮播item选中监听
		topGallery.setOnItemSelectedListener(new TopGalleryOnItemSelectedListener());
		topGallery.setOnItemClickListener(new TopGalleryOnItemClickListener());
		//初始化异步加载线程
		int maxPool = Runtime.getRuntime().availableProcessors();//获取当前设备的可用处理器核心数
		// The pool size is the device's processor count; with 4 cores, 4 is passed.
		asyncDownThread=new AsyncDownImage(maxPool,true);
		// Until the handler installs its own listener, a tap maps the position to an entry in
		// HzHomePageApp.indexImgsList and sends the text before the first dot as the id. For
		// example, "1234.jpg" sends "1234". A name with no dot makes substring throw.
		preGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent couponIntent = new Intent(TabIndexActivity.this,CouponActivity.class);
				String imgStr = HzHomePageApp.indexImgsList.get(position);
				couponIntent.putExtra("coupon_id",imgStr.substring(0,imgStr.indexOf(".")));
				startActivity(couponIntent);
			}
		});
		//优惠专区
		new MorePreferenceThread().start();
		
		// 优惠专区
		new SearchPreferenceCommonThread().start();
	}


	/**
	 * 优惠专区线程
	 */
	private class MorePreferenceThread extends Thread{
		@Override
		public void run() {
			String keyWord = "";
			String area = "";
			String shangQuan = "";
			String type = "";
			int pageNum = TabIndexActivity.this.pageNum;
			String pageParam = "&pageNum="+pageNum;
			// Cleared first so that a null parse result is not mistaken for a stale earlier list.
			preListTemp = null;
			// With all filters empty, the query ends
			// "&keyword=&area=&shangQuan=&type=&pageNum=1&pageSize=6&zhekouType=1".
			preListTemp = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet("http://wap.portal.example/appWebServer/huish/huiShService.jsp?action=search&keyword="+keyWord+"&area="+area+
					"&shangQuan="+shangQuan+"&type="+type+pageParam+"&pageSize="+pageSize+"&zhekouType=1"));
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 全赤商优惠专区线程
	 */
	private class SearchPreferenceCommonThread extends Thread{
		@Override
		public void run() {
			// Filters come from the activity fields searchKey, area, shangQuan and type, which are
			// all empty here, so the query differs from the first thread only in page size 9 and
			// zhekouType=0.
			StringBuilder url = new StringBuilder("http://wap.portal.example/appWebServer/huish/huiShService.jsp?action=search");
			url.append("&keyword="+searchKey);
			url.append("&area="+area);
			url.append("&shangQuan="+shangQuan);
			url.append("&type="+type);
			url.append("&pageNum="+pageNum1);
			url.append("&pageSize=" + TabIndexActivity.pageSize1);
			url.append("&zhekouType=0");
			preListTemp1 = null;
			// Any exception from the request or parsing is turned into message -1, so the progress
			// dialog still closes.
			try{
				preListTemp1 = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet(url.toString()));
				handler.sendEmptyMessage(1);
			}catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}
	
	/**
	 * 图片轮播（放大这个图片JieLanGallery）适配器
	 */
	private class TopGalleryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// With zero items the gallery shows nothing, and its selection and click listeners
			// receive no events.
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new view rather than reusing convertView, sized to fill the
			// gallery and stretched to fit.
			ImageView image = new ImageView(TabIndexActivity.this.getApplicationContext());
			image.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			return image;
		}
	}
	
	 
	
	private int pageNum1 = 1;
	private String searchKey = "";
	private String area = "";
	private String shangQuan = "";
	private String type = "";
	private PreList1Adapter preList1Adapter = null;
	
	@Override
	public void onClick(View v) {
		// Clicks are matched by view identity against the stored buttons; any other view is
		// ignored.
		if(v==bt_more1){
			Intent intent=new Intent(this,FavorableVipActivity.class);
			this.startActivity(intent);
		}else if(v==bt_more2){
			Intent intent=new Intent(this,FavorableCommonActivity.class);
			this.startActivity(intent);
		}
		//返回
		else if(v == backBtn){
			finish();
		}
		
	}
	
	
	/**
	 * 组合适配器---商家
	 */
	private class PreListAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public PreListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The adapter is only created after preList holds at least one item, so this size is
			// read from a non-null list.
			return preList.size();
		}
		@Override
		public Object getItem(int position) {
			return preList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			PreHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_gridview_item1, null);
				holder = new PreHolder();
				holder.preImageView = (AsyncImageView) convertView.findViewById(R.id.iv_grid_item);
				convertView.setTag(holder);
			} 
			else{
				holder = (PreHolder)convertView.getTag();
			}
			// The image height scales 90 by the density ratio and truncates; a ratio of 1.5 gives
			// 135 pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)(HzHomePageApp.screenDensityDpiRadio*90));
			holder.preImageView.setLayoutParams(params);
			holder.preImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// A blank or "null" image path, ignoring case and surrounding spaces, starts no
			// download. The view is then cleared.
			if(preList.get(position).getP_image().trim().equals("")||preList.get(position).getP_image().trim().toLowerCase().equals("null")){
				holder.preImageView.setImageDrawable(null);
			}
			else{
				// The image is fetched asynchronously into the view, using the img folder under
				// the app cache directory.
				asyncDownThread.loadDrawable(preList.get(position).getP_image(), HzHomePageApp.cacheFileDir + "/img", holder.preImageView);
			}
			return convertView;
		}
	}
	 /**
	  * 组合适配器---商城
	 */
	private class PreList1Adapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public PreList1Adapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Reads preList1 directly, which the handler fills before creating this adapter.
			return preList1.size();
		}
		@Override
		public Object getItem(int position) {
			return preList1.get(position);
		}
		@Override
		public long getItemId(int position) {	
			return position;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			PreHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_gridview_item1, null);
				holder = new PreHolder();
				holder.preImageView = (AsyncImageView) convertView.findViewById(R.id.iv_grid_item);
				convertView.setTag(holder);
			} else{
				holder = (PreHolder)convertView.getTag();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)(HzHomePageApp.screenDensityDpiRadio*90));
			holder.preImageView.setLayoutParams(params);
			holder.preImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Applies the same blank-or-"null" rule as PreListAdapter: such items clear the image
			// instead of downloading.
			if(preList1.get(position).getP_image().trim().equals("")||preList1.get(position).getP_image().trim().toLowerCase().equals("null")){
				holder.preImageView.setImageDrawable(null);
			}
			else{
				asyncDownThread.loadDrawable(preList1.get(position).getP_image(), HzHomePageApp.cacheFileDir + "/img", holder.preImageView);
			}
			return convertView;
		}
	}
	
	
	
	/**
	 * 底部优惠缓存实体类
	 */
	private class PreHolder{
		/**
		 * Stored in the row's tag so a recycled row reuses its image view without another
		 * findViewById.
		 */
		AsyncImageView preImageView;
	}
	
	
	/**
	 * 选中item监听
	 */
	private  class TopGalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> view, View view1, int position, long id) {
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	
	/**
	 * 顶部轮播图片的点击监听
	 */
	private class TopGalleryOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
			   Intent intent = new Intent();
			   startActivity(intent);
		}
	}

	/**
	 * Refreshes only the second grid, and only once its adapter exists, which requires a non-empty
	 * result for message 1.
	 */
	public void updateList() {
		if(preList1Adapter != null){
			preList1Adapter.notifyDataSetChanged();
		}
	}
	
}
