/*
 * Shows five group-buying site images. Tapping one opens BrowserActivity on that site's mobile
 * page, passing the URL and a display title as the "url" and "webName" extras.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;

public class GroupBuyActivity extends Activity implements View.OnClickListener {

	/*美团网*/
	private ImageView mtwBtn;
	/*糯米网*/
	private ImageView nmwBtn;
	/*拉手网*/
	private ImageView lswBtn;
	/*聚划算*/
	private ImageView jhsBtn;
	/*大众点评*/
	private ImageView dzdpBtn = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_tab_groupbuy);
		initView();
	}

	private void initView() {
		
		// Each image registers this activity as its listener, and onClick matches the image by
		// reference.
		mtwBtn = (ImageView) findViewById(R.id.t_mt_Image);
		mtwBtn.setOnClickListener(this);
		
		nmwBtn = (ImageView) findViewById(R.id.t_nm_Image);
		nmwBtn.setOnClickListener(this);
		
		lswBtn = (ImageView) findViewById(R.id.t_ls_Image);
		lswBtn.setOnClickListener(this);
		
		jhsBtn =(ImageView) findViewById(R.id.t_jhs_Image);
		jhsBtn.setOnClickListener(this);
		
		dzdpBtn = (ImageView) findViewById(R.id.t_dzdp_Image);
		dzdpBtn.setOnClickListener(this);
	}
	


	/**
	 * Runs a chain of reference comparisons, one per image, and each branch supplies a fixed URL
	 * and title. Clicks on any other view do nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v==mtwBtn){
			sendBrowser("http://i.meituan.com/hangzhou/", "美团网");
		}else if(v==nmwBtn){
			sendBrowser("http://m.nuomi.com/hz/","糯米团");
		}else if(v==lswBtn){
			sendBrowser("http://m.lashou.com/index.php?city=hangzhou","拉手网");
		}else if(v==jhsBtn){
			sendBrowser("http://jhs.m.taobao.com/m/index.htm","聚划算");
		}else if(v==dzdpBtn){
			sendBrowser("http://m.dianping.com/hangzhou","大众点评");
		}
	}
	
	
	/**
	 * Identical to GovernmentActivity.sendBrowser: an explicit intent to BrowserActivity with the
	 * "url" and "webName" extras.
	 */
	private void sendBrowser(String url,String title){
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url",url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}


	
	

}
