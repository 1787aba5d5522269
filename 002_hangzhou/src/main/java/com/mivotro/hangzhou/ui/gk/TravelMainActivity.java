/*
 * Season menu reached from MainActivityGK, where four rows each start one season activity (spring,
 * summer, autumn or winter) with no extras. This activity is the click listener for all four rows.
 * onClick identifies the row by comparing references with the fields set in initButton, which runs
 * after setContentView so the lookups succeed.
 */
package com.mivotro.hangzhou.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.R;

public class TravelMainActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout spring;
    private LinearLayout summer;
    private LinearLayout autumn;
    private LinearLayout winter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_main);
        initHeader();
        initButton();
    }
    private void initButton(){
        spring = (LinearLayout) findViewById(R.id.travel_spring);
        summer = (LinearLayout) findViewById(R.id.travel_summer);
        autumn = (LinearLayout) findViewById(R.id.travel_autumn);
        winter = (LinearLayout) findViewById(R.id.travel_winter);
        spring.setOnClickListener(this);
        summer.setOnClickListener(this);
        autumn.setOnClickListener(this);
        winter.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// A view that is none of the four rows leaves intent null, so startActivity is skipped.
		Intent intent = null;
		if(v == spring){
			intent = new Intent(this, TravelSpringActivity.class);
		}else if(v == summer){
			intent = new Intent(this, TravelSummerActivity.class);
		}else if(v == autumn){
			intent = new Intent(this, TravelAutumnActivity.class);
		}else if(v == winter){
			intent = new Intent(this, TravelWinterActivity.class);
		}
		if(intent != null){
			startActivity(intent);
		}
	}
	
}
