/*
 * Detail screen shared by all season menus: a string extra named "title" selects one pair of title
 * and body string resources. The keys are "travelLine", "flower" and "diy" from spring, "summer"
 * from summer, "autumnFlower" and "autumnMountain" from autumn, and "winterDuanqiao" and
 * "winterFood" from winter.
 */
package com.mivotro.hangzhou.ui.gk;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

public class TravelCommonActivity extends BaseActivity {
    private TextView title;
	private TextView detail;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_detail_common);
        initHeader();
        initView();
    }
    private void initView(){
        title = (TextView) findViewById(R.id.gk_title);
		detail = (TextView) findViewById(R.id.detail);
		// Lets the body TextView scroll its own text when the text is taller than the view.
		detail.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Putting the literal first keeps a missing extra, where getStringExtra returns null, from
		// throwing. An unknown or missing key matches no branch, and the views keep their layout
		// text. For example, "summer" loads travel_summer and travel_summer_detail.
		if("travelLine".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_spring_line);
			detail.setText(R.string.travel_spring_line_detail);
		}else if("flower".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_title1);
			detail.setText(R.string.travel_spring_flower);
		}else if("diy".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_title2);
			detail.setText(R.string.travel_spring_diy);
		}else if("summer".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_summer);
			detail.setText(R.string.travel_summer_detail);
		}else if("autumnFlower".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_autumn_shanggui);
			detail.setText(R.string.travel_autumn_shanggui_detail);
		}else if("autumnMountain".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_autumn_qiuyou);
			detail.setText(R.string.travel_autumn_qiuyou_detail);
		}else if("winterDuanqiao".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_winter_duanqiao);
			detail.setText(R.string.travel_winter_duanqiao_detail);
		}else if("winterFood".equals(getIntent().getStringExtra("title"))){
			title.setText(R.string.travel_winter_food);
			detail.setText(R.string.travel_winter_food_detail);
		}
    }
}
