/*
 * Winter travel menu with two rows. A tap opens TravelCommonActivity with the "title" extra
 * "winterDuanqiao" or "winterFood", and each value matches one branch there that loads its own
 * title and detail resources. initView binds the rows after setContentView, so the lookups find
 * them.
 */
package com.mivotro.hangzhou.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.R;

public class TravelWinterActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout travelDuanqiao;
    private LinearLayout travelFood;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_winter);
        initHeader();
        initView();
    }
    private void initView(){
        travelDuanqiao = (LinearLayout) findViewById(R.id.wintertravel_duanqiao);
        travelFood = (LinearLayout) findViewById(R.id.wintertravel_food);
        travelDuanqiao.setOnClickListener(this);
        travelFood.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// Only the two stored rows produce an intent. Any other view leaves it null and skips
		// startActivity.
		Intent intent = null;
		if(v == travelDuanqiao){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "winterDuanqiao");
		}else if(v == travelFood){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "winterFood");
		}
		if(intent != null){
			startActivity(intent);
		}
	}
}
