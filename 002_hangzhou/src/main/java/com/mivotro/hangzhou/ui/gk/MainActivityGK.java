/*
 * Menu screen that maps each of seven tappable rows to a separate activity and starts it.
 * initButton runs after setContentView so that findViewById can resolve the rows, and it registers
 * this activity as the one click listener for all of them. onClick then tells the rows apart by
 * comparing the clicked view with the stored fields by reference. The last row leads into the
 * travel menus, whose season screens all end in TravelCommonActivity.
 */
package com.mivotro.hangzhou.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

public class MainActivityGK extends BaseActivity implements View.OnClickListener{
   public Button backBtn;
    public TextView appTitleTxt;
	public LinearLayout hangzhoujianjie;// 杭州简介
	public LinearLayout diliweizhi;// 地理位置
	public LinearLayout lishiyange;// 历史沿革
	public LinearLayout difangwenhua;// 地方文化
	public LinearLayout mingyoutechan;// 名优特产
	public LinearLayout minshufengqing;// 民俗风情
	public LinearLayout lvyougonglue;// 旅游攻略

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_activity_main);
        initHeader();
        initButton();
    }
    /**
     * Each id looked up here must exist in gk_activity_main, because setOnClickListener is called
     * on every result without a check.
     */
    private void initButton(){
    	hangzhoujianjie = (LinearLayout) findViewById(R.id.hangzhoujianjie);
		diliweizhi = (LinearLayout) findViewById(R.id.diliweizhi);
		lishiyange = (LinearLayout) findViewById(R.id.lishiyange);
		difangwenhua = (LinearLayout) findViewById(R.id.difangwenhua);
		mingyoutechan = (LinearLayout) findViewById(R.id.mingyoutechan);
		minshufengqing = (LinearLayout) findViewById(R.id.minshufengqing);
		lvyougonglue = (LinearLayout) findViewById(R.id.lvyougonglue);
		
		hangzhoujianjie.setOnClickListener(this);
		diliweizhi.setOnClickListener(this);
		lishiyange.setOnClickListener(this);
		difangwenhua.setOnClickListener(this);
		mingyoutechan.setOnClickListener(this);
		minshufengqing.setOnClickListener(this);
		lvyougonglue.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == hangzhoujianjie) {
			intent = new Intent(this, HzIntroduceActivity.class);
		}else if(v == diliweizhi){
			intent = new Intent(this, LocationActivity.class);
		}else if(v == lishiyange){
			intent = new Intent(this, HistoryActivity.class);
		}else if(v == difangwenhua){
			intent = new Intent(this, CulturalActivity.class);
		}else if(v == mingyoutechan){
			intent = new Intent(this, SpecialActivity.class);
		}else if(v == minshufengqing){
			intent = new Intent(this, CustomActivity.class);
		}else if(v == lvyougonglue){
			intent = new Intent(this, TravelMainActivity.class);
		}
		// A view that matches none of the seven fields leaves intent null, so no activity starts.
		if(intent != null){
			startActivity(intent);
		}
	}
}
