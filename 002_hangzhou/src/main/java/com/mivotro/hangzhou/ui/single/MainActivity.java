/*
 * Hosts five channel screens as tabs of a TabHost, but switches them from a custom bottom bar of
 * LinearLayouts rather than from the host's own indicators. onCreate sets the layout, wires the
 * home button, then builds the tabs and the bar. A bar click in onClick maps the view to a tab
 * index, and radioTypeChange both selects that tab and recolours the bar. The index each bar item
 * sends must match the order in which the tabs were added. The home button only finishes this
 * activity.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.mivotro.hangzhou.ui.R;

public class MainActivity extends TabActivity  implements View.OnClickListener{

    private TabHost tabHost = null;
    
    private Button homeBtn;
    //底部导航栏和五个频道按钮
    private LinearLayout layout_bottom,travellayout,medicallayout,governmentlayout,groupbuylayout,hudonglayout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold the TabHost that TabActivity looks up and every id used below;
		// findViewById called before setContentView would return null.
		setContentView(R.layout.layout_main_firstgp_more);
		
		initView();
		
		// Runs after setContentView because getTabHost and the bar lookups need the inflated
		// layout.
		initTabHost();
	}

	private void initView() {
		
		homeBtn = (Button)this.findViewById(R.id.set_btn);
		homeBtn.setOnClickListener(this);
	}

	
	private void initTabHost() {
		 tabHost  = getTabHost();
		 
		 // The addTab order fixes the indices: travel 0, medical 1, government 2, groupbuy 3,
		 // hudong 4. onClick and the switch in changeBottomImg use the same numbers, so reordering
		 // these calls means changing both. Each tab's content is an activity started from its
		 // Intent.
		 tabHost.addTab(tabHost.newTabSpec("travel").setIndicator("Travel").setContent(
				 new Intent(this,TravelActivity.class)));
		 tabHost.addTab(tabHost.newTabSpec("medical").setIndicator("Medical").setContent(
				 new Intent(this,MedicalActivity.class)));
		 tabHost.addTab(tabHost.newTabSpec("goovernment").setIndicator("Government").setContent(
				 new Intent(this,GovernmentActivity.class)));
		 tabHost.addTab(tabHost.newTabSpec("groupbuy").setIndicator("GroupBuy").setContent(
				 new Intent(this,GroupBuyActivity.class)));
		 tabHost.addTab(tabHost.newTabSpec("hudong").setIndicator("HuDong").setContent(
				 new Intent(this,HuDongActivity.class)));
		 
		 
		 // No bar item is highlighted here, because changeBottomImg is not called during setup;
		 // the bar keeps its layout colours until the first click.
		 layout_bottom = (LinearLayout)this.findViewById(R.id.layout_bottom);
		 
		 travellayout = (LinearLayout)this.findViewById(R.id.travel_layout);
		 travellayout.setOnClickListener(this);
		 medicallayout = (LinearLayout)this.findViewById(R.id.medical_layout);
		 medicallayout.setOnClickListener(this);
		 governmentlayout = (LinearLayout)this.findViewById(R.id.government_layout);
		 governmentlayout.setOnClickListener(this);
		 groupbuylayout = (LinearLayout)this.findViewById(R.id.groupbuy_layout);
		 groupbuylayout.setOnClickListener(this);
		 hudonglayout = (LinearLayout)this.findViewById(R.id.hudong_layout);
		 hudonglayout.setOnClickListener(this);
		 
		 
	}

	/**
	 * Selects the tab first and then repaints the bar, so both reflect the same index.
	 */
	private void radioTypeChange(int _typeIndex){
		tabHost.setCurrentTab(_typeIndex);
		changeBottomImg(_typeIndex);
	}
	
	//选中时改变导航的背景图片
	private void changeBottomImg(int _index){
	
		// Every item is reset to mycolcr2 before one is set to mycolcr, so only a single item is
		// ever highlighted. For example, index 2 gives the government item mycolcr and leaves the
		// other four at mycolcr2. An index outside 0–4 leaves all of them cleared.
		layout_bottom.setBackgroundResource(R.color.mycolcr2);
		travellayout.setBackgroundResource(R.color.mycolcr2);
		medicallayout.setBackgroundResource(R.color.mycolcr2);
		governmentlayout.setBackgroundResource(R.color.mycolcr2);
		groupbuylayout.setBackgroundResource(R.color.mycolcr2);
		hudonglayout.setBackgroundResource(R.color.mycolcr2);
			
		
		switch(_index){
			
		case 0:
			travellayout.setBackgroundResource(R.color.mycolcr);
			layout_bottom.setBackgroundResource(R.color.mycolcr2);
			break;
		case 1:
			medicallayout.setBackgroundResource(R.color.mycolcr);
			layout_bottom.setBackgroundResource(R.color.mycolcr2);
			break;
		case 2:
			governmentlayout.setBackgroundResource(R.color.mycolcr);
			layout_bottom.setBackgroundResource(R.color.mycolcr2);
			break;
		case 3:
			groupbuylayout.setBackgroundResource(R.color.mycolcr);
			layout_bottom.setBackgroundResource(R.color.mycolcr2);
			break;
		case 4:
			hudonglayout.setBackgroundResource(R.color.mycolcr);
			layout_bottom.setBackgroundResource(R.color.mycolcr2);
			break;
		

		}
	}

	@Override
	public void onClick(View v) {
		// Compares view references, so each click matches at most one field; the numbers passed
		// follow the addTab order.
		if (v==travellayout) {
			radioTypeChange(0);
		}else if (v==medicallayout) {
			radioTypeChange(1);
		}else if (v==governmentlayout) {
			radioTypeChange(2);
		}else if (v==groupbuylayout) {
			radioTypeChange(3);
		}else if (v==hudonglayout) {
			radioTypeChange(4);
		}else if (v==homeBtn) {
			//跳转到首页
			finish();
			
			
		}
		
		
	}
}
