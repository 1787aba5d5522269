/*
 * Shows the details of one coupon whose id arrives as the "coupon_id" extra. init binds the views,
 * shows a progress dialog and starts a thread. The thread fetches the coupon detail, parses it
 * with ParseJsonUtils, and downloads the image into the FileUtils.getSdPath directory. It then
 * replaces the coupon's image value with the local file path that is later decoded, and posts
 * message 0. The handler closes the dialog, then either shows a toast that nothing was found or
 * fills each view whose field is non-empty. The getting button opens CouponGettingActivity, and
 * the address button opens BranchListActivity.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Coupon;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠券详情
 */
public class CouponActivity extends Activity implements View.OnClickListener {
	private String c_id;
	private Coupon coupon = null;
	private String  imageCachePath = null;

	private String baseCache = null;
	
	private Button gettingCouponBtn = null;
	private ImageView couponImg = null;
	private TextView couponTitleTxt = null;
	private Button couponAddressBtn = null;
	private TextView couponContentTxt = null;
	private TextView couponEndtimeTxt = null;
	private TextView couponJieshaoTxt = null;
	private TextView couponTeseTxt = null;
	private TextView couponXiaofeiTxt = null;
	
	private Button backBtn = null;  
	private TextView appTitleTxt = null;
	private TextView noteTxt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.setContentView(R.layout.layout_coupon);
		this.init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// If the extra is absent this is null, and the concatenated query then ends in the text
		// "null".
		c_id = getIntent().getStringExtra("coupon_id");
		
		gettingCouponBtn = (Button)findViewById(R.id.coupon_get_btn);
		gettingCouponBtn.setOnClickListener(this);
		couponImg = (ImageView)findViewById(R.id.coupon_img);
		noteTxt = (TextView)findViewById(R.id.coupon_zhekou_txt);
		couponTitleTxt = (TextView)findViewById(R.id.coupon_title_txt);
		couponAddressBtn = (Button)findViewById(R.id.coupon_address_btn);
		couponContentTxt = (TextView)findViewById(R.id.coupon_content_txt);
		couponEndtimeTxt = (TextView)findViewById(R.id.coupon_endtime_txt);
		couponJieshaoTxt = (TextView)findViewById(R.id.coupon_jieshao_txt);
		couponTeseTxt =(TextView)findViewById(R.id.coupon_tese_txt);
		couponXiaofeiTxt = (TextView)findViewById(R.id.coupon_xiaofei_txt);
		
		baseCache = "/data/data/"+getPackageName();
		imageCachePath = new FileUtils().getSdPath();
		
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_coupon_top);
		
		// Every message reaching the handler stops this dialog, so it closes whether or not the
		// load succeeded.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		
		new Thread(){
			public void run() {
				//拼接出查询的URL
				String url = "http://wap.portal.example/appWebServer/huish/huiShService.jsp?action=getHuiSHDetail&id=" + c_id;
				//请求获得数据
				coupon = ParseJsonUtils.getHuiSHDetail(HttpConBase.getStringFromGet(url));				
				// The image is downloaded only when the parsed coupon has a non-empty image value.
				// The returned path overwrites the remote value, and initCoupon decodes it as a
				// file.
				if(coupon != null && coupon.getC_image() != null && !coupon.getC_image().equals("")){	
					coupon.setC_image(HttpConBase.downLoadImg(coupon.getC_image(), imageCachePath));
				}	
				// Sent even when parsing failed and coupon is null. The handler distinguishes the
				// two cases by checking coupon itself.
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	/**
	 * 点击的事件处理
	 */
	public void onClick(View v) {
		// Until the detail has loaded, or if it failed, tapping the getting button does nothing,
		// because coupon is still null.
		if (v == gettingCouponBtn && coupon != null) {
			Intent GettingIntent = new Intent(this,CouponGettingActivity.class);
			// The discount type passed here decides in CouponGettingActivity whether the phone
			// number is checked before the code is requested.
			GettingIntent.putExtra("c_zhekoutype", coupon.getC_zhekoutype());
			GettingIntent.putExtra("c_id", coupon.getC_id());
			
			startActivity(GettingIntent);
		}else if(v == backBtn){
			finish();
		}				
	}
	
	/**
	 * 消息处理，当请求回数据时，进行界面的显示
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			// The dialog is closed before anything else, so it never stays on screen after a
			// reply.
			CustomProgressDialog.stopProgressDialog();
			
			if(msg.what == 0){				
				if(coupon == null){
					Toast.makeText(CouponActivity.this, R.string.string_coupon_toast_no, Toast.LENGTH_LONG).show();
				}else{
					initCoupon();
				}
			}
		}		
		
		private void initCoupon(){			
			// Each field below follows the same rule: its view is filled and made visible only
			// when the value is non-null and non-empty. Otherwise only a console line is printed.
			if(coupon.getC_image() != null && !coupon.getC_image().equals("")){				
				couponImg.setImageBitmap(BitmapFactory.decodeFile(coupon.getC_image()));
				couponImg.setVisibility(View.VISIBLE);
			}else{
				System.out.println("--图片为空");
			}			
			if(coupon.getC_title() != null && !coupon.getC_title().equals("")){
				couponTitleTxt.setText(coupon.getC_title());
				couponTitleTxt.setVisibility(View.VISIBLE);
			}else{				
				System.out.println("--标题为空");
			}			
			// The branch button gets a listener only when the coupon has at least one address.
			// Otherwise a toast is shown and the button stays without a click action.
			if(coupon.getC_address() != null && coupon.getC_address().size() > 0){
				couponAddressBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						Intent branchIntent = new Intent(CouponActivity.this, BranchListActivity.class);
						// BranchListActivity receives only the coupon id under the same
						// "coupon_id" key this activity reads.
						branchIntent.putExtra("coupon_id",coupon.getC_id());	
						
						startActivity(branchIntent);
					}
				});				
			}else{
				System.out.println("--分店为空");
				Toast.makeText(CouponActivity.this, "没有找到参与门店的信息！", Toast.LENGTH_LONG).show();
			}			
			
			if(coupon.getC_content() != null && !coupon.getC_content().equals("")){
				couponContentTxt.setText("【优惠内容】:"+coupon.getC_content());
				couponContentTxt.setVisibility(View.VISIBLE);
			}else{
				System.out.println("--优惠内容为空");
			}			
			
			if(coupon.getC_endtime() != null && !coupon.getC_endtime().equals("")){
				couponEndtimeTxt.setText("【优惠截止】:"+coupon.getC_endtime());
				couponEndtimeTxt.setVisibility(View.VISIBLE);
			}else{
				System.out.println("--优惠截止为空");
			}
			
			if(coupon.getC_jieshao() != null && !coupon.getC_jieshao().equals("")){
				couponJieshaoTxt.setText("【介绍】："+coupon.getC_jieshao());
				couponJieshaoTxt.setVisibility(View.VISIBLE);
			}else{
				System.out.println("-介绍为空");
			}
			
			if(coupon.getC_tese() != null && !coupon.getC_tese().equals("")){
				couponTeseTxt.setText("【特色】："+coupon.getC_tese());
				couponTeseTxt .setVisibility(View.VISIBLE);
			}else{
				System.out.println("-特色为空");
			}
			
			// Consumption and discount values also treat the literal text "null" as empty.
			if(coupon.getC_xiaofei() != null && !coupon.getC_xiaofei().equals("") && !coupon.getC_xiaofei().equals("null")){
				couponXiaofeiTxt.setText("【人均消费】："+coupon.getC_xiaofei());
				couponXiaofeiTxt.setVisibility(View.VISIBLE);
			}else{
				System.out.println("-人均消费为空");
			}
			
	 		if(coupon.getC_zhekou() !=null&&!coupon.getC_zhekou().equals("")&&!coupon.getC_zhekou().equals("null")){
				
	 			noteTxt.setText(coupon.getC_zhekou()+"");
				noteTxt.setVisibility(View.VISIBLE);
				// The cast requires the root element of R.anim.rotate to be an animation set.
				// setFillAfter keeps the label in its final rotated position after the animation
				// ends.
				AnimationSet animation = (AnimationSet)AnimationUtils.loadAnimation(CouponActivity.this,R.anim.rotate);
				animation.setFillAfter(true);
	 			noteTxt.startAnimation(animation);
	 			
	 		}else{
	 			System.out.println("-折扣信息为空");
	 		}
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent sees each visit to this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
