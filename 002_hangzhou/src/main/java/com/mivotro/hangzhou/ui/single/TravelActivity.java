/*
 * Travel screen of eleven image tiles, each opening a fixed web page in BrowserActivity. initView
 * finds each tile and makes this activity its click listener. onClick picks the page address and
 * title for the tapped tile, and sendBrowser passes both to the browser screen in an intent.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;

/**
 * 旅游界面
 */
public class TravelActivity extends Activity implements View.OnClickListener{
    private ImageView zsxbBtn ;
    private ImageView jdcxBtn ;
    private ImageView eatBtn ;
    private ImageView zhuBtn ;
    private ImageView youBtn ;
    private ImageView buyBtn ;
    private ImageView yuBtn ;
    private ImageView ydslBtn ;
    private ImageView lyzxBtn ;
    private ImageView jddlBtn ;
    private ImageView lxfwBtn ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_tab_travrl2);
        initView() ;
    }

    private void initView() {
        zsxbBtn = (ImageView)findViewById(R.id.travel_zsxb_Image) ;
        zsxbBtn.setOnClickListener(this) ;
        jdcxBtn = (ImageView)findViewById(R.id.travel_jdcx_Image) ;
        jdcxBtn.setOnClickListener(this) ;
        eatBtn = (ImageView)findViewById(R.id.travel_eat_Image) ;
        eatBtn.setOnClickListener(this) ;
        zhuBtn = (ImageView)findViewById(R.id.travel_zhu_Image) ;
        zhuBtn.setOnClickListener(this) ;
        // The id names differ from the field names here: youBtn comes from travel_paly_Image and
        // yuBtn from travel_music_Image.
        youBtn = (ImageView)findViewById(R.id.travel_paly_Image) ;
        youBtn.setOnClickListener(this) ;
        buyBtn = (ImageView)findViewById(R.id.travel_buy_Image) ;
        buyBtn.setOnClickListener(this) ;
        yuBtn = (ImageView)findViewById(R.id.travel_music_Image) ;
        yuBtn.setOnClickListener(this) ;
        ydslBtn = (ImageView)findViewById(R.id.travel_ydsl_Image) ;
        ydslBtn.setOnClickListener(this) ;
        lyzxBtn = (ImageView)findViewById(R.id.travel_lyzx_Image) ;
        lyzxBtn.setOnClickListener(this) ;
        jddlBtn = (ImageView)findViewById(R.id.travel_jddl_Image) ;
        jddlBtn.setOnClickListener(this) ;
        lxfwBtn = (ImageView)findViewById(R.id.travel_lxfw_Image) ;
        lxfwBtn.setOnClickListener(this) ;
    }

    @Override
    public void onClick(View v) {
        // Tiles are matched by identity against the stored fields; a view that matches none opens
        // nothing.
        if(v == zsxbBtn){
            sendBrowser("http://wap.portal.example/XBH/jjsp/xbh.jsp", "掌上西博") ;
        }else if(v == jdcxBtn){
            // Query values are written into each address, so changing a page or its parameters
            // means editing the string here.
            sendBrowser("http://203.0.113.9:8084/ecity/uiue/zj/hotel/hotel_login.jsp?sticket=&areacode=330100&resName=酒店查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000081&resourceid=SV330000000081", "酒店查询") ;
        }else if(v == eatBtn){
            sendBrowser("http://m.dianping.com/shoplist/3/d/500/c/10/s/s_-1", "吃") ;
        }else if(v == zhuBtn){
            sendBrowser("http://m.dianping.com/shoplist/3/d/500/c/60/s/s_-1", "住") ;
        }else if(v == youBtn){
            sendBrowser("http://m.dianping.com/shoplist/3/c/139", "游") ;
        }else if(v == buyBtn){
            sendBrowser("http://m.dianping.com/shoplist/3/r/0/c/20/s/s_-1", "购") ;
        }else if(v == yuBtn){
            sendBrowser("http://m.dianping.com/shoplist/3/r/0/c/30/s/s_-1", "娱") ;
        }else if(v == ydslBtn){
            sendBrowser("http://wap.portal.example/wap2/hw/ydsl/index.jsp", "移动商旅") ;
        }else if(v == lyzxBtn){
            sendBrowser("http://wap.portal.example/may/travel/?sticket=&areacode=330100&portaltype=2", "旅游资讯") ;
        }else if(v == jddlBtn){
            sendBrowser("http://wap.portal.example/may/lydh/?sticket=&areacode=330100&portaltype=2", "景点导览") ;
        }else if(v == lxfwBtn){
            sendBrowser("http://wap.portal.example/may/lyfw/?sticket=&areacode=330100&portaltype=2", "旅行服务") ;
        }
    }

    /**
     * The address and title travel as the extras "url" and "webName"; these keys must match what
     * BrowserActivity reads.
     */
    private void sendBrowser(String _url, String _title) {
        Intent infoIntent = new Intent(TravelActivity.this, BrowserActivity.class) ;
        infoIntent.putExtra("url", _url) ;
        infoIntent.putExtra("webName", _title) ;
        startActivity(infoIntent) ;
    }

}
