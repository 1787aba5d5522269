/*
 * Shows six interactive-feature images. Five of them open BrowserActivity on a fixed page through
 * sendBrowser, passing the "url" and "webName" extras. The health Q&A image instead starts
 * YangShenActivity directly, with no extras.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;

public class HuDongActivity extends Activity implements View.OnClickListener{

	/*玩家俱乐部*/
	private ImageView wanjiaBtn;
	
	/*养生常识问答*/
	private ImageView yangshengBtn;
	
	/*交通标志识别*/
	private ImageView jiaotongBtn;
	
	/*怀孕计算器*/
	private ImageView huaiyunBtn;
	
	/*我们读诗*/
	private ImageView womendushiBtn;
	
	/*汤姆的家*/
	private ImageView tangmuBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_tab_hudong);
		initView();
	}
	
	private void initView(){
		// Each image registers this activity as its listener; onClick tells the images apart by
		// reference.
		wanjiaBtn = (ImageView) findViewById(R.id.hd_jlb_img);
		wanjiaBtn.setOnClickListener(this);
		
		yangshengBtn = (ImageView) findViewById(R.id.hd_yssp_img);
		yangshengBtn.setOnClickListener(this);
		
		jiaotongBtn = (ImageView) findViewById(R.id.hd_jtbz_img);
		jiaotongBtn.setOnClickListener(this);
		
		huaiyunBtn = (ImageView) findViewById(R.id.hd_hyjsq_img);
		huaiyunBtn.setOnClickListener(this);
		
		womendushiBtn = (ImageView) findViewById(R.id.hd_wmds_img);;
		womendushiBtn.setOnClickListener(this); 
		
		tangmuBtn =(ImageView) findViewById(R.id.hd_tmdj_img);
		tangmuBtn.setOnClickListener(this);
	}
	
	/**
	 * Runs a chain of reference comparisons, one per image; a click on an unmatched view does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v==wanjiaBtn){
			// This page URL carries no query string, unlike the other browser entries on this
			// screen.
			sendBrowser("http://wap.portal.example/wap2/hw/jlbzc/", "加入玩家俱乐部");
		}else if(v==yangshengBtn){
			// The only entry that does not go through the browser: it opens a native screen and
			// passes no data.
			Intent intent = new Intent(this,YangShenActivity.class);
			startActivity(intent);
		}else if(v==jiaotongBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/jtbz/?sticket=&areacode=330100&portaltype=2","交通标志");
		}else if(v==huaiyunBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/hyjsq/index.jsp?sticket=&areacode=330100&portaltype=2", "怀孕计算器");
	    }else if(v==womendushiBtn){
	    	sendBrowser("http://wap.portal.example/sg_backstage/poems.html?sticket=&areacode=330100&portaltype=2", "我们读诗");
	    }else if(v==tangmuBtn){
	    	// This page is addressed by a numeric IP host rather than the portal host the other
	    	// entries use.
	    	sendBrowser("http://203.0.113.1/tomHome/wap/index.jsp?sticket=&areacode=330100&portaltype=2","汤姆的家");
	    }
	}
	
	/**
	 * Same contract as the other screens' sendBrowser methods: it starts BrowserActivity with
	 * "url" and "webName".
	 */
	private void sendBrowser(String url,String title){
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url",url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}
}
