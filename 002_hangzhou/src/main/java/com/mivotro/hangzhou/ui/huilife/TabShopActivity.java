/*
 * Shake-for-a-coupon screen. A phone shake or the shake button starts a Baidu location fix, and
 * the fix is used to fetch nearby businesses from the server. One business is picked at random,
 * and its coupon is downloaded and shown. Network work runs on short-lived threads that write the
 * shared fields businessList, coupon and numberStr and then post a message; handler reads them on
 * the main thread and moves the flow on by code 0 (businesses fetched), 1 (cached list reused), 2
 * (coupon fetched) or 3 (shake count updated). The business list is kept between shakes and
 * fetched again only after a move of more than range meters.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Business;
import com.mivotro.hangzhou.entity.huilife.Coupon;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.DistanceMeasureUtil;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.mivotro.hangzhou.utils.huilife.ShakeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class TabShopActivity extends CustomBaseActivity implements
		View.OnClickListener {
	/* 开始摇一摇按钮 */
	private Button shakeBtn = null;
	/* 返回按钮 */
	private Button backBtn;
	/* 摇到优惠布局 */
	private LinearLayout couponLayout = null;
	/* 摇一摇布局 */
	private LinearLayout yyyLayout = null;
	/* 定位功能 */
	private LocationClient mLocClient = null;
	/* 优惠奖券-图片 */
	private ImageView couponImg = null;
	/* 优惠奖券-标题 */
	private TextView couponTitleTxt = null;
	/* 优惠奖券-分店 */
	private Button couponAddressBtn = null;
	/* 优惠奖券内容 */
	private TextView couponContentTxt = null;
	/* 优惠奖券截止日期 */
	private TextView couponEndtimeTxt = null;
	/* 优惠奖券-介绍 */
	private TextView couponJieshaoTxt = null;
	/* 优惠奖券-特色 */
	private TextView couponTeseTxt = null;
	/* 优惠奖券-人均消费 */
	private TextView couponXiaofeiTxt = null;
	/* 折扣信息 */
	private TextView noteTxt = null;
	/* 优惠奖券-领取按钮 */
	private Button gettingCouponBtn = null;
	/* 程序标题 */
	private TextView appTitleTxt = null;
	/* 摇动图片 */
	private ImageView shakeImg = null;
	/* 摇动次数 */
	private TextView numberTxt = null;
	/* 当前纬度 */
	private double lat;
	/* 当前经度 */
	private double lon;
	/* 离当前坐标的范围 */
	private int range = 3000;
	/* 离当前三公里附近的商家 */
	private List<Business> businessList = null;
	/* 用于随机选取商家 */
	private Random random;
	/* 加速度传感器 */
	private ShakeListener mShakeListener = null;
	/* 震动动画 */
	private Animation shakeAnimation;
	/* 优惠券信息 */
	private Coupon coupon = null;
	/* 存储优惠券图片的路径 */
	private String imageCachePath = null;
	/* 页面统计-摇动次数 */
	private String numberStr = "11246";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_shoping);
		initCustomButton("惠生活");
		initView();
	}

	private void initView() {
		shakeImg = (ImageView) findViewById(R.id.image_view);
		shakeBtn = (Button) findViewById(R.id.yyy_btn);
		couponLayout = (LinearLayout) findViewById(R.id.shop_coupon_layout);
		yyyLayout = (LinearLayout) findViewById(R.id.shop_yyy_layout);
		numberTxt = (TextView) findViewById(R.id.text_view);
		
		couponImg = (ImageView) findViewById(R.id.coupon_img);
		couponTitleTxt = (TextView) findViewById(R.id.coupon_title_txt);
		couponAddressBtn = (Button) findViewById(R.id.coupon_address_btn);
		couponContentTxt = (TextView) findViewById(R.id.coupon_content_txt);
		couponEndtimeTxt = (TextView) findViewById(R.id.coupon_endtime_txt);
		couponJieshaoTxt = (TextView) findViewById(R.id.coupon_jieshao_txt);
		couponTeseTxt = (TextView) findViewById(R.id.coupon_tese_txt);
		couponXiaofeiTxt = (TextView) findViewById(R.id.coupon_xiaofei_txt);
		noteTxt = (TextView) findViewById(R.id.coupon_zhekou_txt);
		gettingCouponBtn = (Button) findViewById(R.id.coupon_get_btn);
		gettingCouponBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_huiLife_yyy);

		// Loaded once and replayed on shakeImg at every shake.
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
		mShakeListener = new ShakeListener(this);
		// ShakeListener reports shakes to NowShakeListener, which runs the same search as the
		// button.
		mShakeListener.setOnShakeListener(new NowShakeListener());
		shakeBtn.setOnClickListener(this);
		
		mLocClient = new LocationClient(getApplicationContext());
		setLocationOption();
		// Fixes arrive later in MyLocationListener, not as a return value of shakeForSearch.
		mLocClient.registerLocationListener(new MyLocationListener());
		
		// Downloaded coupon images are written under this path and decoded from there in
		// initCoupon.
		imageCachePath = new FileUtils().getSdPath();
		random = new Random();
		// A count request with isFirst 0 fills numberTxt as soon as the screen opens.
		new checkNumberThread(0).start();
	}

	/**
	 * 摇一摇后开始定位并播放摇动动画
	 */
	private void shakeForSearch() {
		// The client is started on every shake, and requestLocation asks for a fresh fix that
		// lands in MyLocationListener.onReceiveLocation.
		mLocClient.start();
		shakeImg.startAnimation(shakeAnimation);
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
	}

	/** 获取优惠奖券 */
	private void getCoupon() {
		// nextInt needs a non-empty list. Message 0 checks for one, and message 1 is sent only
		// when size > 0. For example, with 5 businesses nextInt(5) returns 0 to 4, and that
		// entry's coupon id is fetched.
		String c_id = businessList.get(random.nextInt(businessList.size()))
				.getB_quanId();
		new CouponThread(c_id).start();
	}

	@Override
	protected void onResume() {
		// Shake detection runs only while the screen is in front; setPause in onPause is its
		// counterpart.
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
		// Stops location and shake detection so neither delivers callbacks after the activity is
		// gone.
		mLocClient.stop();
		mShakeListener.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == shakeBtn) {// 摇一摇按钮
			shakeForSearch();
		} else if (v == gettingCouponBtn) {// 领取优惠券按钮
			// coupon holds the one shown by the last message 2; its discount type and id go to the
			// getting screen.
			Intent GettingIntent = new Intent(TabShopActivity.this,
					CouponGettingActivity.class);
			GettingIntent.putExtra("c_zhekoutype", coupon.getC_zhekoutype());
			GettingIntent.putExtra("c_id", coupon.getC_id());
			startActivity(GettingIntent);
		} else if (v == backBtn) {// 返回按钮
			// A GONE shake layout means a coupon is showing, so back returns to the shake view
			// instead of closing the screen.
			if (yyyLayout.getVisibility() == View.GONE) {// 摇到优惠券返回，该按钮变成返回摇一摇页面
				yyyLayout.setVisibility(View.VISIBLE);
				couponLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

	/** 摇到奖券的子线程 */
	private class CouponThread extends Thread {
		private String c_id;

		public CouponThread(String _id) {
			c_id = _id;
		}

		@Override
		public void run() {
			String url = "http://m.lifeportal.example/appWebServer/huish/huiShService.jsp?action=getHuiSHDetail&id="
					+ c_id;
			// Runs off the main thread and replaces the shared coupon field, so a failed request
			// or parse leaves it null.
			coupon = ParseJsonUtils.getHuiSHDetail(HttpConBase
					.getStringFromGet(url));
			/* 下载优惠券图片 */
			if (coupon != null && coupon.getC_image() != null
					&& !coupon.equals("")) {
				// The remote image address is replaced with the local file path returned by
				// downLoadImg, which initCoupon decodes.
				coupon.setC_image(HttpConBase.downLoadImg(coupon.getC_image(),
						imageCachePath));
			}
			// Sent even when coupon is null, so handler stops the progress dialog and can show the
			// no-coupon toast.
			handler.sendEmptyMessage(2);
		}
	}

	/** 百度定位监听类 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a toast; nothing more happens until the next shake.
			if (location == null) {
				Toast.makeText(TabShopActivity.this, "无法定位到您的位置，请打开GPS或者手机网络!",
						Toast.LENGTH_SHORT).show();
			} else {
				// The getDistance result is scaled by 1000 and truncated so it compares with
				// range; for example, 3.2 becomes 3200, which exceeds 3000 and clears the list.
				int distance = (int) (DistanceMeasureUtil.getDistance(lat, lon,
						location.getLatitude(), location.getLongitude()) * 1000);
				if (distance > range) {// 移动超过三千米，则刷新商家
					businessList = null;
					// The stored point changes only on such a move, so smaller moves are measured
					// from the last point that triggered a refresh.
					lat = location.getLatitude();
					lon = location.getLongitude();
				}
				// A non-empty list from an earlier search goes straight to coupon selection by
				// message 1. businessList starts null, so the first fix always searches.
				if (businessList != null && businessList.size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					// The dialog stays up through the business and coupon requests. handler stops
					// it on message 0 with no results, or on message 2.
					CustomProgressDialog.createDialog(TabShopActivity.this, R.string.string_loading);
					// The search uses this fix's coordinates, which may differ from the stored
					// lat/lon when the move was within range.
					new SearchBusinessThread(location.getLatitude(), location.getLongitude()).start();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poi) {
		}
	}

	/** 摇一摇商家查询 */
	private class SearchBusinessThread extends Thread {
		private double lat;
		private double lon;

		public SearchBusinessThread(double _lat, double _lon) {
			lat = _lat;
			lon = _lon;
		}

		@Override
		public void run() {
			String url = "http://m.lifeportal.example/appWebServer/huish/huiShService.jsp?action=searchByMapDistance&lat="
					+ lat + "&lng=" + lon + "&m=" + range;
			businessList = ParseJsonUtils.searchByMapDistance(HttpConBase
					.getStringFromGet(url));
			// Message 0 lets handler choose between the empty-result toast and getCoupon.
			handler.sendEmptyMessage(0);
		}
	}

	private class NowShakeListener implements ShakeListener.OnShakeListener {
		@Override
		public void onShake() {
			shakeForSearch();
		}
	}

	/**
	 * Created with the activity on the main thread; every view update from the worker threads goes
	 * through here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// With no businesses the flow ends here, so the dialog is closed here as well.
				if (businessList == null || businessList.size() == 0) {
					CustomProgressDialog.stopProgressDialog();
					Toast.makeText(TabShopActivity.this, "没有摇到附近的商家，请重试!",
							Toast.LENGTH_LONG).show();
				} else {
					getCoupon();
				}
			} else if (msg.what == 1) {
				getCoupon();
			} else if (msg.what == 2) {
				CustomProgressDialog.stopProgressDialog();
				if (coupon == null) {
					Toast.makeText(TabShopActivity.this, R.string.string_coupon_toast_no,
							Toast.LENGTH_LONG).show();
					return;
				}
				/* 切换布局 */
				yyyLayout.setVisibility(View.GONE);
				couponLayout.setVisibility(View.VISIBLE);
				initCoupon();
				// A count request with isFirst 1 follows each coupon shown; its reply refreshes
				// numberTxt by message 3.
				new checkNumberThread(1).start();
			}else if(msg.what == 3){
				// numberStr is set by checkNumberThread before it sends message 3.
				numberTxt.setText("已被摇了"+numberStr+"次");
			}
		}

		// Each field is set and made visible only when it has content. An empty field
		// is hidden.
		private void initCoupon() {
			/* 图片 */
			if (coupon.getC_image() != null && !coupon.getC_image().equals("")) {
				// After CouponThread's download this is a local file path.
				couponImg.setImageBitmap(BitmapFactory.decodeFile(coupon
						.getC_image()));
				couponImg.setVisibility(View.VISIBLE);
			} else {
				System.out.println("--图片为空");
				couponImg.setVisibility(View.GONE);
			}
			/* 标题 */
			if (coupon.getC_title() != null && !coupon.getC_title().equals("")) {
				couponTitleTxt.setText(coupon.getC_title());
				couponTitleTxt.setVisibility(View.VISIBLE);
			} else {
				System.out.println("--标题为空");
				couponTitleTxt.setVisibility(View.GONE);
			}
			/* 参与门店 */
			if (coupon.getC_address() != null && coupon.getC_address().size() > 0) {
				// Unlike the text fields, the address button is not hidden here; with no branches,
				// only a toast is shown.
				couponAddressBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到分店列表界面
						Intent branchIntent = new Intent(TabShopActivity.this,
								BranchListActivity.class);
						branchIntent.putExtra("coupon_id", coupon.getC_id());
						startActivity(branchIntent);
					}
				});
			} else {
				System.out.println("--分店为空");
				Toast.makeText(TabShopActivity.this, "没有找到参与门店的信息！",
						Toast.LENGTH_LONG).show();
			}
			/* 优惠内容 */
			if (coupon.getC_content() != null
					&& !coupon.getC_content().equals("")) {
				couponContentTxt.setText("【优惠内容】:" + coupon.getC_content());
				couponContentTxt.setVisibility(View.VISIBLE);
			} else {
				System.out.println("--优惠内容为空");
				couponContentTxt.setVisibility(View.GONE);
			}
			/* 优惠截止日期 */
			if (coupon.getC_endtime() != null
					&& !coupon.getC_endtime().equals("")) {
				couponEndtimeTxt.setText("【优惠截止】:" + coupon.getC_endtime());
				couponEndtimeTxt.setVisibility(View.VISIBLE);
			} else {
				System.out.println("--优惠截止为空");
				couponEndtimeTxt.setVisibility(View.GONE);
			}
			/* 优惠介绍 */
			if (coupon.getC_jieshao() != null
					&& !coupon.getC_jieshao().equals("")) {
				couponJieshaoTxt.setText("【介绍】：" + coupon.getC_jieshao());
				couponJieshaoTxt.setVisibility(View.VISIBLE);
			} else {
				System.out.println("-介绍为空");
				couponJieshaoTxt.setVisibility(View.GONE);
			}
			/* 优惠特色 */
			if (coupon.getC_tese() != null && !coupon.getC_tese().equals("")) {
				couponTeseTxt.setText("【特色】：" + coupon.getC_tese());
				couponTeseTxt.setVisibility(View.VISIBLE);
			} else {
				System.out.println("-特色为空");
				couponTeseTxt.setVisibility(View.GONE);
			}
			/* 优惠人均消费 */
			if (coupon.getC_xiaofei() != null
					&& !coupon.getC_xiaofei().equals("")
					&& !coupon.getC_xiaofei().equals("null")) {
				// The literal text "null" counts as empty for this field and for the discount.
				couponXiaofeiTxt.setText("【人均消费】：" + coupon.getC_xiaofei());
				couponXiaofeiTxt.setVisibility(View.VISIBLE);
			} else {
				System.out.println("-人均消费为空");
				couponXiaofeiTxt.setVisibility(View.GONE);
			}
			/* 折扣信息 */
			if (coupon.getC_zhekou() != null
					&& !coupon.getC_zhekou().equals("")
					&& !coupon.getC_zhekou().equals("null")) {
				noteTxt.setText(coupon.getC_zhekou() + "");
				noteTxt.setVisibility(View.VISIBLE);

				AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(
						TabShopActivity.this, R.anim.rotate);
				// fillAfter keeps the label in its final rotated position after the animation
				// ends.
				as.setFillAfter(true);
				noteTxt.startAnimation(as);
			} else {
				System.out.println("-折扣信息为空");
				// Stops a rotation left from an earlier coupon before the label is hidden.
				noteTxt.clearAnimation();
				noteTxt.setVisibility(View.GONE);
			}
		}
	};
	/** 页面统计接口--摇一摇 */
	private class checkNumberThread extends Thread {
		private int number = 0;

		public checkNumberThread(int _number) {
			number = _number;
		}

		@Override
		public void run() {
			String url = "http://m.lifeportal.example/appWebServer/hangzhouzhuye/tongJi.jsp?";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "updateYaoYiYao");
			// isFirst carries the constructor value: 0 when the screen opens, 1 after a coupon is
			// shown.
			params.put("isFirst", "" + number);
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				// The reply is read as JSON whose result field holds the count text.
				numberStr = jObject.getString("result");
			} catch (Exception ex) {
				// Any network or JSON failure resets the count to this fixed default before it is
				// shown.
				numberStr = "11246";
				ex.printStackTrace();
			}
			// Sent in both cases, so numberTxt is always refreshed.
			handler.sendEmptyMessage(3);
		}
	}
}
