/*
 * Runs a shake-to-find coupon screen: a device shake or the shake button starts a location fix,
 * and the location listener either reuses the stored business list or starts a thread that
 * searches for businesses within range metres of the fix. The handler then picks a random business
 * and fetches its coupon with CouponTask. When the coupon arrives, it swaps the shake layout for
 * the coupon layout and fills it, starting the image and branch downloads. Worker threads write
 * businessList, coupon and numberStr, and post numbered messages to the handler, which reads those
 * fields. Messages are 0 for search done, 1 for reusing the list, 2 for coupon ready and 3 for the
 * counter.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivotro.huilife.R;
import com.mivotro.huilife.common.DataAdapter;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.huilife.entity.Business;
import com.mivotro.huilife.entity.Coupon;
import com.mivotro.huilife.utils.BaseActivityConnection;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.utils.DistanceMeasureUtil;
import com.mivotro.huilife.utils.FileUtils;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.huilife.utils.ShakeListener;
import com.mivotro.huilife.view.MivoTroListView;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.ui.huilife.BranchListActivity;
import com.mivotro.hangzhou.ui.huilife.BranchLocationActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 逛商铺
 */
public class TabShopActivity extends CustomBaseActivity implements View.OnClickListener {
	
	/** 摇一摇按钮 */
	private Button shakeBtn = null;
	/** 优惠券层 */
	private LinearLayout couponLayout = null;
	/** 摇一摇层 */
	private LinearLayout yyyLayout = null;
	/** 定位服务 */
	private LocationClient mLocClient = null;
	/** 人气值 */
	private TextView numberTxt = null;
	/** 搜索商家范围 */
	private int range = 3000;
	
	/** 商家列表 */
	private List<Business> businessList = null;
	
	/** 摇一摇监听 */
	private ShakeListener mShakeListener = null;
	/** 优惠券详细 */
	private Coupon coupon = null;
	/** 图片路径  */
	private String imageCachePath = null;
	
	/**
	 * Chooses which business in businessList supplies the coupon on each shake.
	 */
	private Random random;
	private Button backBtn;
	/** 人气 */
	private String numberStr = "11246";
	
	/** 标题 */
	private TextView titleTxt;
	/** 折扣券上的折扣率 */
	private TextView zhokouTxt;
	private TextView infoTxt;
	private ImageView couponImg;
	private Button getOrOrderBtn;
	private Button getAddressBtn;
	private MivoTroListView couponListView;
	private ImageView shakeImg;
	private Animation shakeAnimation;
	
	/**
	 * Centre of the last business search, starting at 0.0; only MyLocationListener moves it, and
	 * only once a fix lies more than range away.
	 */
	private double lat;
	private double lon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_tab_shoping);
		// Only wires views and listeners here; the location client is registered but not started
		// until the first shake.
		initView();
	}
	
	private void initView() {
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		titleTxt = (TextView)findViewById(R.id.coupon_title_txt);
		zhokouTxt = (TextView)findViewById(R.id.coupon_zhekou_txt);
		infoTxt = (TextView)findViewById(R.id.coupon_content_txt);
		couponImg = (ImageView)findViewById(R.id.coupon_img);
		getOrOrderBtn = (Button)findViewById(R.id.coupon_get_btn);
		getAddressBtn = (Button)findViewById(R.id.coupon_address_btn);
		couponListView = (MivoTroListView)findViewById(R.id.coupon_listview);
		
		shakeImg = (ImageView)findViewById(R.id.image_view);
		shakeBtn = (Button)findViewById(R.id.yyy_btn);
		couponLayout = (LinearLayout)findViewById(R.id.shop_coupon_layout);
		yyyLayout = (LinearLayout)findViewById(R.id.shop_yyy_layout);
		numberTxt = (TextView)findViewById(R.id.text_view);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new NowShakeListener());
		
		shakeBtn.setOnClickListener(this);
		
		mLocClient = new LocationClient(getApplicationContext());
		// Options are applied before any start() call, so every fix uses GPS, full address data
		// and bd09ll coordinates.
		setLocationOption();
		mLocClient.registerLocationListener(new MyLocationListener());
		
		imageCachePath = new FileUtils("").getSdPath();
		random = new Random();
		
		// Sends isFirst=0 to record the screen being opened and to load the counter shown by
		// message 3.
		new checkNumberThread(0).start();
	}

	/**
	 * 开始搜索商家
	 */
	private void shakeForSearch(){
		// Starts the client on every shake; a location is requested only once the client reports
		// it has started, and the answer arrives in MyLocationListener.
		mLocClient.start();
		shakeImg.startAnimation(shakeAnimation);
		if(mLocClient != null && mLocClient.isStarted()){
			mLocClient.requestLocation();
		}
	}
	/*
	 * 设置相关参数
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.disableCache(true);				//禁止启用缓存定位	
		mLocClient.setLocOption(option);
	}
	
	private void getCoupon(){
		// nextInt(size) yields 0..size-1, so a list of 5 gives an index from 0 to 4; the handler
		// calls this only after checking, itself or in the listener, that the list is non-empty,
		// because nextInt(0) throws.
		int index = random.nextInt(businessList.size());
		String c_id = businessList.get(index).getB_quanId();
		new CouponTask().execute(c_id);
	}
	
	@Override
	protected void onResume() {
		// Shake detection runs only while the screen is in the foreground.
		mShakeListener.setStart();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mShakeListener.setPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the location client and the shake sensor listener.
		mLocClient.stop();
		mShakeListener.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v == shakeBtn){
			shakeForSearch();
		}else if(v == getOrOrderBtn){					//领取优惠券
			// getOrOrderBtn gets its listener only in initCoupon, so this branch runs after a
			// coupon has loaded.
			Intent GettingIntent=new Intent(TabShopActivity.this,CouponGettingActivity.class);
			GettingIntent.putExtra("c_zhekoutype", coupon.getC_zhekoutype());
			GettingIntent.putExtra("c_id", coupon.getC_id());
			startActivity(GettingIntent);
		}else if(v == getAddressBtn){					//查看分店信息
			Intent branchIntent = new Intent(TabShopActivity.this, BranchListActivity.class);
			branchIntent.putExtra("coupon_id", coupon.getC_id());
			startActivity(branchIntent);
		}else if(v == backBtn){							//返回上一层 
			// Back returns from the coupon view to the shake view; it does nothing while the shake
			// view is already showing.
			if(couponLayout.isShown()){
				yyyLayout.setVisibility(View.VISIBLE);
				couponLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the cancel dialog. The method never calls super and always returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			BaseActivityConnection.showCancelDialog(TabShopActivity.this);
		}
		return false;
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there even when the
	 * message is sent from a worker thread or task.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what == 0){ //搜索商家结束
				// On an empty result the progress dialog is closed here; on success it stays open
				// through the coupon fetch until message 2 or a CouponTask failure.
				if(businessList == null || businessList.size() == 0){
					CustomProgressDialog.stopProgressDialog();
					Toast.makeText(TabShopActivity.this, "没有摇到附近的商家，请重试!", Toast.LENGTH_LONG).show();
				}else{
					getCoupon();
				}
			}else if(msg.what == 1){ //已有商家 获取优惠券
				getCoupon();
			}else if(msg.what == 2){ //优惠券已经拿到 初始化组件
				yyyLayout.setVisibility(View.GONE);
				couponLayout.setVisibility(View.VISIBLE);
				initCoupon();
				// isFirst=1 records a successful shake and refreshes the counter.
				new checkNumberThread(1).start();
				CustomProgressDialog.stopProgressDialog();
			}else if(msg.what == 3){ //获得人气
				numberTxt.setText("已被摇了" + numberStr + "次");
			}
		}
		
		/* 初始化组件 */
		private void initCoupon(){
			// Each field is applied only when non-empty; an empty one is cleared, so nothing of an
			// earlier coupon stays.
			if(coupon.getC_image() != null && !coupon.getC_image().equals("")){
				new CouponImgTask().execute(coupon.getC_image());
			}else{
				couponImg.setImageDrawable(null);
			}
			if(coupon.getC_title() != null && !coupon.getC_title().equals("")){
				titleTxt.setText(coupon.getC_title());
			}else{
				titleTxt.setText("");
			}
			if(coupon.getC_zhekou() != null && !coupon.getC_zhekou().equals("")){
				zhokouTxt.setText(coupon.getC_zhekou());
			}else{
				zhokouTxt.setText("");
			}
			if(coupon.getC_content() != null && !coupon.getC_content().equals("")){
				// The content is prefixed with two full-width spaces as a paragraph indent.
				infoTxt.setText("　　" + coupon.getC_content());
			}else{
				infoTxt.setText("");
			}
			// Branches are fetched only when the coupon lists addresses. Otherwise the branch
			// button is hidden and a toast is shown.
			if(coupon.getC_address() != null && coupon.getC_address().size() > 0){
				new GetSubbranch().execute(coupon.getC_id());
				getAddressBtn.setOnClickListener(TabShopActivity.this);
			}else{
				getAddressBtn.setVisibility(View.GONE);
				Toast.makeText(TabShopActivity.this, "没有找到参与门店的信息！", Toast.LENGTH_LONG).show();
			}
			getOrOrderBtn.setOnClickListener(TabShopActivity.this);
		}
	};
	
	private class NowShakeListener implements ShakeListener.OnShakeListener{

		@Override
		public void onShake() {
			shakeForSearch();
		}
		
	}
	
	private class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				Toast.makeText(TabShopActivity.this, "无法定位到您的位置，请打开GPS或者手机网络!", Toast.LENGTH_SHORT).show();
			}else{
				// The distance is scaled by 1000 and truncated before it is compared with range. A
				// result of 3.2 becomes 3200, which exceeds 3000 and triggers a new search.
				int dis = (int)(DistanceMeasureUtil.getDistance(lat, lon, location.getLatitude(), location.getLongitude() ) * 1000);
				
				//移动了一定距离之后 将搜索的结果清空
				if(dis > range){
					// Clearing the list forces a fresh search around the new fix, which then
					// becomes the stored centre.
					businessList = null;
					lat = location.getLatitude();
					lon = location.getLongitude();
				}
				
				//没有结果重新搜索
				if(businessList == null || businessList.size() <= 0){
					// Both branches show the dialog; it is closed by message 0 on an empty result,
					// by message 2, or by CouponTask on failure.
					CustomProgressDialog.createDialog(TabShopActivity.this , R.string.string_loading);
					new SearchBusinessThread(location.getLatitude(), location.getLongitude()).start();
				}else{
					CustomProgressDialog.createDialog(TabShopActivity.this , R.string.string_loading);
					handler.sendEmptyMessage(1);
				}
				
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
		
	}
	
	/**
	 * 查询人气   0为初始访问 1为成功
	 */
	private class checkNumberThread extends Thread{
		
		/**
		 * Sent to the server as isFirst: 0 on opening the screen, 1 after a coupon has been shown.
		 */
		private int number = 0;
		public checkNumberThread(int _number){
			number = _number;
		}
		@Override
		public void run() {
			String url = "http://portal.example/appWebServer/hangzhouzhuye/tongJi.jsp?";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "updateYaoYiYao");
			params.put("isFirst", number + "");
			try{
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				
				JSONObject jObject = new JSONObject(temp);
				
				numberStr = jObject.getString("result");
			}catch(Exception e){
				numberStr = "11246";
				e.printStackTrace();
			}
			// Posted whether or not the request succeeded, so the label always shows either the
			// server value or the fallback.
			handler.sendEmptyMessage(3);
		}
		
	}
	
	/**
	 * 搜索商家的线程
	 */
	private class SearchBusinessThread extends Thread{
		/**
		 * Captures the fix passed in at construction; these shadow the outer lat and lon, which
		 * this thread leaves unchanged.
		 */
		private double lat;
		private double lon;
		public SearchBusinessThread(double _lat , double _lon){
			lat = _lat;
			lon = _lon;
		}
		@Override
		public void run() {
			// range is sent as the search radius parameter m.
			String url = "http://portal.example/appWebServer/huish/huiShService.jsp?action=searchByMapDistance&lat=" + lat + "&lng=" + lon + "&m=" + range;
			try{
				// Writes the shared list from this worker thread; any failure leaves null, which
				// message 0 treats like an empty result.
				businessList = ParseJsonUtils.searchByMapDistance(HttpConBase.getStringFromGet(url));
			}catch(Exception e){
				businessList = null;
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 获取优惠券
	 */
	private class CouponTask  extends AsyncTask<String, Void, Coupon>{

		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Coupon doInBackground(String... params) {
			
			
			// Reads the request URL from resources and appends the chosen business's coupon id.
			String url = getResources().getString(R.string.url_string_HuiSHDetail) + "&id=" + params[0];
			
			try{
				// Stores the result in the shared coupon field, which message 2 later reads in
				// initCoupon, and also returns it so onPostExecute can check it.
				coupon = ParseJsonUtils.getHuiSHDetail(HttpConBase.getStringFromGet(url));
			}catch(Exception e){
				coupon = null;
				e.printStackTrace();
			}
			
			return coupon;
		}

		@Override
		protected void onPostExecute(Coupon c) {
			super.onPostExecute(c);
			if(c == null){
				CustomProgressDialog.stopProgressDialog();
				Toast.makeText(TabShopActivity.this, "获取优惠券失败，请重试!", Toast.LENGTH_LONG).show();
				return;
			}
			handler.sendEmptyMessage(2);
		}

	}
	
	/**
	 *获取优惠券图片
	 */
	private class CouponImgTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected String doInBackground(String... params) {
			String url = null;
			try {
				// Downloads the image into an img folder under the SD path and returns the local
				// file path, or null on failure.
				url = HttpConBase.downLoadImg(params[0],imageCachePath + "/img/");
			} catch (Exception e) {
				url = null;
				e.printStackTrace();
			}
			return url;
			
		}
		
		@Override
		protected void onPostExecute(String imageUrl) {
			super.onPostExecute(imageUrl);
			// A failed download leaves the image cleared by initCoupon.
			if(imageUrl != null){
				couponImg.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
			}
		}
		
	}
	
	/**
	 * 获取参与折扣券的分店
	 */
	private class GetSubbranch extends AsyncTask<String, Void, List<Branch>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected List<Branch> doInBackground(String... params) {
			
			List<Branch> subbranchList = null;
			
			String url = getResources().getString(R.string.url_string_MenDianList) + "&id=" + params[0];
			
			try{
				subbranchList = ParseJsonUtils.getMenDianList(HttpConBase.getStringFromGet(url));
			}catch(Exception e){
				subbranchList = null;
				e.printStackTrace();
			}
			return subbranchList;
		}
		
		@Override
		protected void onPostExecute(final List<Branch> result) {
			super.onPostExecute(result);
			// A single branch is already fully shown in the list, so the button that opens the
			// full branch list is shown only when there are more branches.
			if(result != null && result.size()>0){
				if(result.size() == 1){
					getAddressBtn.setVisibility(View.GONE);
				}else{
					getAddressBtn.setVisibility(View.VISIBLE);
				}
				// The adapter receives only the first branch through subList(0, 1), so the list
				// always shows one row.
				couponListView.setAdapter(new DataAdapter<Branch>(TabShopActivity.this, result.subList(0, 1), R.layout.layout_coupon_branch_list_item, new DataAdapter.InitViewData<Branch>(){
					@Override
					public void initViewData(View convertView,List<Branch> _objList,int _position) {
						TextView nameTxt = (TextView)convertView.findViewById(R.id.branch_item_name_txt);
						TextView addressTxt = (TextView)convertView.findViewById(R.id.branch_item_address_txt);
						TextView phoneTxt = (TextView)convertView.findViewById(R.id.branch_item_phone_txt);
						
						nameTxt.setText(_objList.get(_position).getB_name());
						addressTxt.setText(_objList.get(_position).getB_address());
						
						String p = _objList.get(_position).getB_phone();
						// The phone string is split on single spaces and the last token is kept,
						// so "0571 12345678" shows as "12345678". A string with no spaces is kept
						// whole.
						String[] ps = p.split(" ");
						
						String phone = ps[0];
						if(ps.length > 1){
							phone = ps[ps.length - 1]; 
						}
						
						phoneTxt.setText(phone);
						
						phoneTxt.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// 跳转到电话
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								// A tel: URI with ACTION_VIEW opens the dialer with the number
								// shown in the tapped label.
								intent.setData(Uri.parse("tel:" + ((TextView)v).getText().toString()));
								startActivity(intent);
							}
						});
					}
				}));
				
				couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						// position indexes the full result list, so the single row maps to the
						// first branch, which is passed in a Bundle under "branch".
						Branch branch = result.get(position);
						Intent intent = new Intent(TabShopActivity.this, BranchLocationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("branch", branch);
						intent.putExtra("branch", bundle);
						startActivity(intent);
					}
				});
				
			}else{
				// A null result from a failed request and an empty list both hide the branch
				// button.
				getAddressBtn.setVisibility(View.GONE);
			}
		}
	}
}
