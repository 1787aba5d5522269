/*
 * Detail view for one entry picked in JiFenActivity. It shows the bean's name, introduce and
 * details texts and a picture chosen by position. The coupon button forwards the same bean to
 * CouponGettingActivity with from_jifen set.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.huilife.R;
import com.mivotro.huilife.entity.JiFenBean;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

public class JiFenDetailActivity extends CustomBaseActivity implements View.OnClickListener{
	private TextView titleTxt,zhekouTxt,infoTxt;
	private ImageView couponImg;
	private Button getCouponBtn,back;
	private JiFenBean bean;
	/**
	 * This must match JiFenActivity's array entry for entry, because the position passed from
	 * there indexes into it.
	 */
	private int[] imgs = {R.drawable.jifen1_img,R.drawable.jifen2_img,
			R.drawable.jifen3_img,R.drawable.jifen4_img};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jifen_detail);
		initView();
		initData();
	}
	private void initView(){
		titleTxt = (TextView)findViewById(R.id.coupon_title_txt);
		zhekouTxt = (TextView)findViewById(R.id.coupon_zhekou_txt);
		infoTxt = (TextView)findViewById(R.id.coupon_content_txt);
		couponImg = (ImageView)findViewById(R.id.coupon_img);
		getCouponBtn = (Button)findViewById(R.id.coupon_get_btn);
		back = (Button)findViewById(R.id.back_btn);
		getCouponBtn.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	private void initData(){
		// The "data" extra must be present: the bean is dereferenced at once, so a missing extra
		// fails as soon as the screen opens.
		bean = (JiFenBean)getIntent().getSerializableExtra("data");
		titleTxt.setText(bean.getName());
		zhekouTxt.setText(bean.getIntroduce());
		infoTxt.setText(bean.getDetails());
		// A missing "position" extra falls back to the first image.
		couponImg.setImageResource(imgs[getIntent().getIntExtra("position", 0)]);
	}
	@Override
	public void onClick(View v) {
		if (v == getCouponBtn) {
			Intent intent = new Intent(this,CouponGettingActivity.class);
			// The from_jifen flag tells CouponGettingActivity that the bean came from this flow
			// and not from a coupon id.
			intent.putExtra("from_jifen", true);
			intent.putExtra("data", bean);
			startActivity(intent);
		}else if (v==back){
			finish();
		}
	}
}
