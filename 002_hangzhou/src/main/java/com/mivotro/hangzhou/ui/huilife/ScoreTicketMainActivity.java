/*
 * Hosts four tabs inside a TabActivity and switches between them from a RadioGroup menu.
 * initMainView adds tabs tagged index, location, shop and member, and each tab launches
 * ScoreTicketIndexActivity without extras, so each one starts on panel 0. The RadioGroup listener
 * then maps each radio id to the tag it selects.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.mivotro.hangzhou.ui.R;

public class ScoreTicketMainActivity extends TabActivity {

	private TabHost tabHost = null;
	private RadioGroup radioGroup = null;
	private RadioButton menuBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scoreticket_main);
		initMainView();
	}
	
	/**
	 * 初始化主界面的界面布局
	 */
	private void initMainView(){
		this.tabHost = this.getTabHost();
		// The tag strings given here must equal those passed to setCurrentTabByTag below; the
		// first tab added is the one shown when the activity opens.
		this.tabHost.addTab(this.tabHost.newTabSpec("index").setIndicator("Index").setContent(
				new Intent(this,ScoreTicketIndexActivity.class)));
		this.tabHost.addTab(this.tabHost.newTabSpec("location").setIndicator("Location").setContent(
				new Intent(this,ScoreTicketIndexActivity.class)));
		this.tabHost.addTab(this.tabHost.newTabSpec("shop").setIndicator("Shop").setContent(
				new Intent(this,ScoreTicketIndexActivity.class)));
		this.tabHost.addTab(this.tabHost.newTabSpec("member").setIndicator("Member").setContent(
				new Intent(this,ScoreTicketIndexActivity.class)));
		
		// The radio group is found in the layout set in onCreate, after all tabs have been added.
		radioGroup = (RadioGroup)this.findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
	}
	
	/**
	 * 为menu添加监听事件以便界面变化
	 */
	private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A radio id other than these four leaves the current tab unchanged.
			if (checkedId == R.id.radio_index){
				tabHost.setCurrentTabByTag("index");
			}else if(checkedId == R.id.radio_location){
				tabHost.setCurrentTabByTag("location");
			}else if(checkedId == R.id.radio_shop){
				tabHost.setCurrentTabByTag("shop");
			}else if(checkedId == R.id.radio_member){
				tabHost.setCurrentTabByTag("member");
			}
		}
	}
}
