/*
 * Shows one coupon, loaded by the "coupon_id" extra, along with its top participating branch. init
 * starts CouponTask, and on success initCoupon fills the text, starts the image download and then
 * loads branches. If no location is known yet, it first requests a fix; the listener stores it and
 * runs GetSubbranch. GetSubbranch moves the branch named by the "coupon_address" extra to the
 * front, shows only the first branch and stores it in branch. The walk, bus and drive buttons use
 * that branch to open NavigationActivity. The coordinates are static, so a later instance skips
 * locating and sends the stored position with the branch query.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivotro.huilife.common.DataAdapter;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.huilife.entity.Coupon;
import com.mivotro.huilife.ui.map.NavigationActivity;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.FileUtils;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.huilife.view.MivoTroListView;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.ui.huilife.BranchListActivity;
import com.mivotro.hangzhou.ui.huilife.BranchLocationActivity;

import java.util.List;

public class CouponActivity extends CustomBaseActivity implements View.OnClickListener {

	private TextView zhokouTxt, titleTxt, infoTxt,walk,bus,drive;

	private LocationClient mLocClient = null;

	/**
	 * Static and shared across instances; 0 means no fix yet, and both initCoupon and GetSubbranch
	 * test for that.
	 */
	private static double latitude = 0;

	private static double longitude = 0;

	/**
	 * Downloaded coupon images are written under this path plus "/img/".
	 */
	private String imageCachePath = null;
	private String baseCache = null;

	/**
	 * Set by GetSubbranch to the first shown branch; while it is null, the route buttons do
	 * nothing.
	 */
	private Branch branch;

	private ImageView couponImg;

	private Button getOrOrderBtn, getAddressBtn, backBtn;

	/**
	 * Written by CouponTask; onClick and the location listener read it, and both can only run
	 * after initCoupon, which requires a loaded coupon.
	 */
	private Coupon coupon = null;

	private MivoTroListView couponListView = null;

	/**
	 * A branch whose name exactly equals this value is moved to the front of the branch list.
	 */
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_coupon);
		initMainView();
		init();
	}

	private void initMainView() {
		titleTxt = (TextView) findViewById(R.id.coupon_title_txt);
		zhokouTxt = (TextView) findViewById(R.id.coupon_zhekou_txt);
		infoTxt = (TextView) findViewById(R.id.coupon_content_txt);
		couponImg = (ImageView) findViewById(R.id.coupon_img);
		getOrOrderBtn = (Button) findViewById(R.id.coupon_get_btn);
		getAddressBtn = (Button) findViewById(R.id.coupon_address_btn);
		backBtn = (Button) findViewById(R.id.coupon_back_btn);
		couponListView = (MivoTroListView) findViewById(R.id.coupon_listview);
		walk=(TextView)findViewById(R.id.coupon_walk_btn);
		bus=(TextView)findViewById(R.id.coupon_bus_btn);
		drive=(TextView)findViewById(R.id.coupon_drive_btn);
		backBtn.setOnClickListener(this);
		walk.setOnClickListener(this);
		bus.setOnClickListener(this);
		drive.setOnClickListener(this);
	}

	private void init() {
		address = getIntent().getStringExtra("coupon_address");
		System.out.println(address + "============");
		baseCache = "/data/data/" + getPackageName();
		imageCachePath = new FileUtils(baseCache).getSdPath();
		// The coupon id becomes params[0] of CouponTask.
		new CouponTask().execute(getIntent().getStringExtra("coupon_id"));
	}

	/**
	 * 使用百度的定位服务
	 */
	private void getLatLon() {
		mLocClient = new LocationClient(getApplicationContext());
		setLocationOption();
		mLocClient.registerLocationListener(new MyLocationListener());
		mLocClient.start();
		// requestLocation is only issued once the client reports started; the result arrives in
		// MyLocationListener.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	/**
	 * 配置定位SDK参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		// bd09ll asks for Baidu's latitude/longitude system, and disableCache forces a fresh fix
		// instead of a cached one.
		option.setCoorType("bd09ll");
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 初始化优惠券详细信息
	 * 
	 * @param coupon
	 *            优惠券对象
	 */
	public void initCoupon(Coupon coupon) {
		// Each field only replaces the layout's text when the value is non-null and non-empty.
		if (coupon.getC_image() != null && !coupon.getC_image().equals("")) {
			new CouponImgTask().execute(coupon.getC_image());
		}
		if (coupon.getC_title() != null && !coupon.getC_title().equals("")) {
			titleTxt.setText(coupon.getC_title());
		}
		if (coupon.getC_zhekou() != null && !coupon.getC_zhekou().equals("")) {
			zhokouTxt.setText(coupon.getC_zhekou());
		}
		if (coupon.getC_content() != null && !coupon.getC_content().equals("")) {
			infoTxt.setText("　　" + coupon.getC_content());
		}
		// Branches are only loaded when the coupon lists addresses; the first time, a location fix
		// is requested before GetSubbranch runs.
		if (coupon.getC_address() != null && coupon.getC_address().size() > 0) {
			if (latitude == 0) {
				getLatLon();
			} else {
				new GetSubbranch().execute(coupon.getC_id());
			}
			// The branch-list button only gets a listener when addresses exist; otherwise it is
			// hidden.
			getAddressBtn.setOnClickListener(this);
		} else {
			getAddressBtn.setVisibility(View.GONE);
			Toast.makeText(this, "没有找到参与门店的信息！", Toast.LENGTH_LONG).show();
		}
		// This listener is only attached after the coupon has loaded, so the coupon fields read in
		// onClick are set.
		getOrOrderBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == getOrOrderBtn) {
			Intent GettingIntent = new Intent(CouponActivity.this,CouponGettingActivity.class);
			GettingIntent.putExtra("c_zhekoutype", coupon.getC_zhekoutype());
			GettingIntent.putExtra("c_id", coupon.getC_id());
			startActivity(GettingIntent);
		} else if (v == getAddressBtn) {
			Intent branchIntent = new Intent(CouponActivity.this,BranchListActivity.class);
			branchIntent.putExtra("coupon_id", coupon.getC_id());
			startActivity(branchIntent);
		} else if (v == backBtn) {
			finish();
		}else if(v == walk){
			try{
			// Passes the branch's getB_weidu value as "lat" and getB_jingdu as "lon", with the
			// mode as "type".
			if(branch!=null){
			Intent intent=new Intent(this,NavigationActivity.class);
			intent.putExtra("type", "walk");
			intent.putExtra("lat", branch.getB_weidu());
			intent.putExtra("lon", branch.getB_jingdu());
			startActivity(intent);
			}
			}catch(Exception e){
				System.out.println(e);
			}
		}else if(v==bus){
			if(branch!=null){
				Intent intent=new Intent(this,NavigationActivity.class);
				intent.putExtra("type", "bus");
				intent.putExtra("lat", branch.getB_weidu());
				intent.putExtra("lon", branch.getB_jingdu());
				startActivity(intent);
				}
		}else if(v==drive){
			if(branch!=null){
				Intent intent=new Intent(this,NavigationActivity.class);
				intent.putExtra("type", "drive");
				intent.putExtra("lat", branch.getB_weidu());
				intent.putExtra("lon", branch.getB_jingdu());
				startActivity(intent);
				}
		}
	}

	



	private class CouponImgTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String imagePath = null;
			try {
				// If the download throws, the path stays null and onPostExecute leaves the image
				// untouched.
				imagePath = HttpConBase.downLoadImg(params[0], imageCachePath
						+ "/img/");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imagePath;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				couponImg.setImageBitmap(BitmapFactory.decodeFile(result));
			}
		}
	}

	/**
	 * 
	 * @description: 加载优惠券详细信息的任务
	 */
	private class CouponTask extends AsyncTask<String, Void, Coupon> {

		@Override
		protected Coupon doInBackground(String... params) {
			String url = getResources().getString(R.string.url_string_HuiSHDetail);
			url += "&id=" + params[0];
			try {
				// The result is also stored in the coupon field; a failure leaves null, which
				// makes onPostExecute show a toast and close the page.
				coupon = ParseJsonUtils.getHuiSHDetail(HttpConBase.getStringFromGet(url));
			} catch (Exception e) {
				coupon = null;
				e.printStackTrace();
			}
			return coupon;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog opened here is closed in onPostExecute, on both the success and
			// the failure path.
			CustomProgressDialog.createDialog(CouponActivity.this, R.string.string_loading);
		}

		@Override
		protected void onPostExecute(Coupon result) {
			super.onPostExecute(result);
			CustomProgressDialog.stopProgressDialog();
			if (result == null) {
				Toast.makeText(CouponActivity.this, R.string.string_coupon_toast_no, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				initCoupon(result);
			}
		}

	}

	/**
	 * 
	 * @description: 获取参与门店的任务
	 */
	private class GetSubbranch extends AsyncTask<String, Void, List<Branch>> {

		@Override
		protected List<Branch> doInBackground(String... params) {
			List<Branch> branchList;
			String url = getResources().getString(
					R.string.url_string_MenDianList);
			url += "&id=" + params[0];
			System.out.println("lat==" + latitude);
			System.out.println(url);
			// Coordinates are appended only after a fix, e.g. id 42 with latitude 30.2 and
			// longitude 120.1 yields "&id=42&lat=30.2&lon=120.1".
			if (latitude != 0) {
				url += "&lat=" + latitude + "&lon=" + longitude;
			}
			try {
				branchList = ParseJsonUtils.getMenDianList(HttpConBase
						.getStringFromGet(url));
			} catch (Exception e) {
				e.printStackTrace();
				branchList = null;
			}
			return branchList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final List<Branch> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				// With exactly one branch there is nothing more to list, so the branch-list button
				// is hidden; with more, it is shown.
				if (result.size() == 1) {
					getAddressBtn.setVisibility(View.GONE);
				} else {
					getAddressBtn.setVisibility(View.VISIBLE);
				}
				if (address != null && address.length() > 0) {
					// A match is moved to index 0, e.g. [A, B, C] with address "C" becomes [C, A,
					// B].
					for (int i = 0; i < result.size(); i++) {
						Branch branch = result.get(i);
						if (branch.getB_name().equals(address)) {
							result.remove(branch);
							result.add(0, branch);
						}
					}
				}
					// Only the first branch is shown and kept as the navigation target; subList(0,
					// 1) is a one-element view of result.
					branch=result.get(0);
					List<Branch> listbra=result.subList(0, 1);
					couponListView.setAdapter(new DataAdapter<Branch>(
							CouponActivity.this, 
							listbra, 
							R.layout.layout_coupon_branch_list_item,
							new DataAdapter.InitViewData<Branch>() {
								public void initViewData(View convertView,
										List<Branch> _objList, int _position) {
									TextView nameTxt = (TextView) convertView
											.findViewById(R.id.branch_item_name_txt);
									TextView addressTxt = (TextView) convertView
											.findViewById(R.id.branch_item_address_txt);
									TextView phoneTxt = (TextView) convertView
											.findViewById(R.id.branch_item_phone_txt);
									nameTxt.setText(_objList.get(_position)
											.getB_name());
									addressTxt.setText(_objList.get(_position)
											.getB_address());

									// Phone numbers are split on single spaces and the last token
									// is shown, e.g. "0571 123 456" shows "456", while a single
									// token is shown as it is.
									String[] phones = _objList
											.get(_position).getB_phone()
											.split(" ");

									String phone = phones[0];
									if (phones.length > 1) {
										phone = phones[phones.length - 1];
									}
									phoneTxt.setText(phone);

									phoneTxt.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// ACTION_VIEW with a tel: URI opens the dialer
											// prefilled with the number instead of placing the
											// call.
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setData(Uri
													.parse("tel:"
															+ ((TextView) v)
																	.getText()
																	.toString()));
											startActivity(intent);
										}
									});
								}
							}));
					couponListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Since the list shows a single row, position is 0 here; the branch is
							// put into a Bundle under "branch", and that Bundle is passed as the
							// "branch" extra.
							Branch branch = result.get(position);
							Intent intent = new Intent(
									CouponActivity.this,
									BranchLocationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("branch", branch);
							intent.putExtra("branch", bundle);
							startActivity(intent);
						}
					});
				
			} else {
				getAddressBtn.setVisibility(View.GONE);
			}
		}
	}
	
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// On a null location, only the toast is shown and the client is not stopped.
			if (location == null) {
				Toast.makeText(CouponActivity.this, "无法定位到您的位置，请打开GPS或者手机网络!",
						0).show();
			} else {
				// Storing the static coordinates lets later initCoupon calls skip locating; the
				// client is stopped after the first fix, so only one branch query is made.
				latitude = location.getLatitude();
				System.out.println(latitude);
				longitude = location.getLongitude();
				System.out.println(longitude);
				new GetSubbranch().execute(coupon.getC_id());
				mLocClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poi) {
		}
	}

}
