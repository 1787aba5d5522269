/*
 * Spring travel menu where each of three rows opens TravelCommonActivity with a different "title"
 * extra: "travelLine", "flower" or "diy". These strings are the keys TravelCommonActivity
 * compares, so renaming one here without changing it there leaves the detail screen without its
 * text. The rows are inflated from layout_travel_common, which must contain the three spring ids
 * that initButton looks up.
 */
package com.mivotro.hangzhou.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.R;

public class TravelSpringActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout springTravel;
    private LinearLayout springTravelFlawer;
    private LinearLayout springTravelDiy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_common);
        initHeader();
        initButton();
    }
    private void initButton(){
        springTravel = (LinearLayout) findViewById(R.id.springtravel_line);
        springTravelFlawer = (LinearLayout) findViewById(R.id.springtravel_flower);
        springTravelDiy = (LinearLayout) findViewById(R.id.springtravel_diy);
        springTravel.setOnClickListener(this);
        springTravelFlawer.setOnClickListener(this);
        springTravelDiy.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// Each branch builds a fresh intent for the same target, so the rows differ only in the
		// extra they attach. A click on any other view starts nothing.
		Intent intent = null;
		if(v == springTravel){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "travelLine");
		}else if(v == springTravelFlawer){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "flower");
		}else if(v == springTravelDiy){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "diy");
		}
		if(intent != null){
			startActivity(intent);
		}
	}
}
