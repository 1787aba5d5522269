/*
 * Shows eleven government-service images; tapping one opens BrowserActivity on a fixed portal
 * page, titled with that service's name. Each page URL carries the same query values: an empty
 * sticket, areacode=330100 and portaltype=2. Only the path and the title differ between images.
 * The URL and title reach the browser as the intent extras "url" and "webName".
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;

public class GovernmentActivity extends Activity implements View.OnClickListener {

    /*办事指南*/
    private ImageView bsznBtn;
	/*政务新闻*/
	private ImageView zwxwBtn;
	/*证件办理*/
    private ImageView zjblBtn;
    /*公示公告*/
    private ImageView gsggBtn;
    /*社保政策*/
    private ImageView sbzcBtn;
    /*低保信息*/
    private ImageView dbxxBtn;
    /*房屋税费*/
    private ImageView fwsfBtn;
    /*市政调查*/
    private ImageView szdcBtn;
    /*便民问答*/
    private ImageView bmwdBtn; 
	/*智慧公益*/
	private ImageView zhgyBtn;
	/*商品房*/
	private ImageView spfBtn = null ;
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or the lookups there return null and the
		// listener registration throws.
		setContentView(R.layout.layout_main_tab_government);
		initView();
	}
	
	/*初始化*/
	private void initView(){
		
		// Every image registers this activity as its click listener. onClick matches images by
		// reference, so each one has to be kept in its field.
		bsznBtn = (ImageView) findViewById(R.id.g_bszn_Image) ;
		bsznBtn.setOnClickListener(this);
		
		zwxwBtn = (ImageView) findViewById(R.id.g_zwxw_Image);
		zwxwBtn.setOnClickListener(this);
		
		zjblBtn = (ImageView) findViewById(R.id.g_zjbl_Image);
		zjblBtn.setOnClickListener(this);
		
		gsggBtn = (ImageView) findViewById(R.id.g_gsgg_Image);
		gsggBtn.setOnClickListener(this);
		
		sbzcBtn = (ImageView) findViewById(R.id.g_sbzc_Image);
		sbzcBtn.setOnClickListener(this);
		
		dbxxBtn = (ImageView) findViewById(R.id.g_dbxx_Image);
		dbxxBtn.setOnClickListener(this);
		
		fwsfBtn = (ImageView) findViewById(R.id.g_fwsf_Image);
		fwsfBtn.setOnClickListener(this);
		
		szdcBtn = (ImageView) findViewById(R.id.g_szdc_Image);
		szdcBtn.setOnClickListener(this);
		
		bmwdBtn = (ImageView) findViewById(R.id.g_bmwd_Image);
		bmwdBtn.setOnClickListener(this);
		
		zhgyBtn =(ImageView) findViewById(R.id.g_zhgy_Image);
		zhgyBtn.setOnClickListener(this);
		
		spfBtn = (ImageView) findViewById(R.id.g_spf_Image);
		spfBtn.setOnClickListener(this);
	}
	

	
	/**
	 * Runs a chain of reference comparisons, one per image, and each branch supplies a page URL
	 * and a title. A view that matches no field does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v==bsznBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/worknew/index.jsp?&sticket=&areacode=330100&portaltype=2", "办事指南");
		}else if(v==zwxwBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/zhengwunews/?sticket=&areacode=330100&portaltype=2", "政务新闻");
		}else if(v==zjblBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/zhengjianbanli/?sticket=&areacode=330100&portaltype=2","证件办理");
		}else if(v==gsggBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/gonggao/?sticket=&areacode=330100&portaltype=2","公示公告");
		}else if(v==sbzcBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/shebao/?sticket=&areacode=330100&portaltype=2","社保政策");
		}else if(v==dbxxBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/hz_lowConsume/?sticket=&areacode=330100&portaltype=2","低保信息");
		}else if(v==fwsfBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/house_shui/?sticket=&areacode=330100&portaltype=2","房屋税费");
		}else if(v==szdcBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/shizhengdiaocha/?sticket=&areacode=330100&portaltype=2","市政调查");
		}else if(v==bmwdBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/bianmingwenda/?sticket=&areacode=330100&portaltype=2","便民问答");
		}else if(v==zhgyBtn){
			// This entry points to a .jsp page, while most other entries point to a directory
			// path.
			sendBrowser("http://wap.portal.example/wap2/hw/zhihuihz/zhhz.jsp?sticket=&areacode=330100&portaltype=2", "智慧公益");
		}else if(v==spfBtn){
			sendBrowser("http://wap.portal.example/wap2/hw/hzspfzq/?sticket=&areacode=330100&portaltype=2","商品房信息查询");
		}
	}
	
	/**
	 * Builds an explicit intent for BrowserActivity, carrying the URL under "url" and the page
	 * title under "webName", then starts it. The same two keys are used by the other screens'
	 * sendBrowser methods.
	 */
	private void sendBrowser(String url,String title){
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url",url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}

}
