/*
 * Summer travel menu with a single row that opens TravelCommonActivity with the "title" extra
 * "summer", the key that activity maps to the summer title and detail strings.
 */
package com.mivotro.hangzhou.ui.gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.R;

public class TravelSummerActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout travel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_summer);
        initHeader();
        initView();
    }
    private void initView(){
        travel = (LinearLayout) findViewById(R.id.summertravel);
        travel.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// Any view other than the row leaves intent null, so nothing starts.
		Intent intent = null;
		if(v == travel){
			intent = new Intent(this, TravelCommonActivity.class);
			intent.putExtra("title", "summer");
		}
		if(intent != null){
			startActivity(intent);
		}
	}
}
