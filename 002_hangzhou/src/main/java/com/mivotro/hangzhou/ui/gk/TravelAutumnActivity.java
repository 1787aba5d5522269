/*
 * Autumn travel menu with two rows. Each tap opens TravelCommonActivity with a "title" extra of
 * "autumnFlower" or "autumnMountain", which that activity matches to choose its string resources.
 * These values must stay identical to the literals compared there, or the detail screen gets none
 * of its text.
 */
package com.mivotro.hangzhou.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.R;

public class TravelAutumnActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout travelFlower;
    private LinearLayout travelMonutain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_autumn);
        initHeader();
        initView();
    }
    private void initView(){
        travelFlower = (LinearLayout) findViewById(R.id.autumntravel_flower);
        travelMonutain = (LinearLayout) findViewById(R.id.autumntravel_mountain);
        travelFlower.setOnClickListener(this);
        travelMonutain.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// A view that is neither row leaves intent null, and nothing starts.
		Intent intent = null;
		if(v == travelFlower){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "autumnFlower");
		}else if(v == travelMonutain){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "autumnMountain");
		}
		if(intent != null){
			startActivity(intent);
		}
	}
}
