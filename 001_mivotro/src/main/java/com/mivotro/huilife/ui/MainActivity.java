/*
 * Hosts the main screen as a TabHost with four tabs, each embedding its own activity, and switches
 * tabs from a row of custom bottom buttons instead of the tab indicators. onCreate stores the
 * screen size on the instance and in static HzHomePageApp fields, adds the tabs by tag, then wires
 * the buttons. onClick maps each button to a tag, gives every button a new background so the
 * pressed one gets its own drawable, and sets the static startLeft offset. A fifth button opens
 * the options menu. onDestroy clears login state, releases the application's map manager and ends
 * the whole process.
 */
package com.mivotro.huilife.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;

import com.mivotro.hangzhou.ui.barcode.CaptureActivity;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.huilife.TabLocationActivity;

/**
 * 
 * ClassName:MainActivity
 * <p>
 * <p/>
 * TabActivity，用于四个主界面的切换 <br/>
 * 
 */
public class MainActivity extends TabActivity implements View.OnClickListener{
	
	/**
	 * Divisor for startLeft: the screen width is split into five equal slots, matching the five
	 * bottom buttons.
	 */
	public static int moduleNum = 5;
	private TabHost tabHost = null; //选项卡对象
	/** tabHost 底栏导航 */
	private Button menuBtn, index, location,  search , shop;
	/** tabHost 选项卡图片 移动起始位置*/
	public static int startLeft = 0;
	/** 屏幕宽 */
	int screenWidth;
	/** 屏幕高 **/
	int screenHeight;
	
	/** 填充器 **/
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflater = LayoutInflater.from(this);
		
		//获取窗口管理
		WindowManager wm =  this.getWindowManager();
		//默认显示屏对象
		Display display = wm.getDefaultDisplay();
		//获取宽高像素
		screenWidth = display.getWidth();
		// These instance fields come from the Display getters and feed startLeft in onClick; the
		// app-wide values below come from DisplayMetrics instead.
		screenHeight = display.getHeight();
		
		// The version check runs with this activity as its context, before any layout is set.
		UpdataInfoParser.checkVersionFromMain(this);
		
			// huilife_main must contain the TabHost that getTabHost returns and the five buttons
			// looked up below.
			setContentView(R.layout.huilife_main);

			HzHomePageApp app = (HzHomePageApp)getApplicationContext();
	        //获取显示参数
	        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
	        //保存窗口的宽高
	        HzHomePageApp.screenWidth = displayMetrics.widthPixels;
	        // Stored statically so other screens can read screen size and density without a
	        // context; dpiRad is the density scale factor, for example 1.5 on a 240 dpi screen.
	        HzHomePageApp.screenHeight = displayMetrics.heightPixels;
			HzHomePageApp.screenDensityDpi = displayMetrics.densityDpi;
			HzHomePageApp.dpiRad = displayMetrics.density;

			// The tags added here are the strings onClick passes to setCurrentTabByTag, so
			// renaming one means changing both places; the first tab added, index, is the one
			// shown at start.
			tabHost = this.getTabHost();
			// 创建一个TabHost.TabSpec对象
			tabHost.addTab(tabHost.newTabSpec("index").setIndicator("Index").setContent(new Intent(this, TabIndexActivity.class)));
			//定位
			tabHost.addTab(tabHost.newTabSpec("location").setIndicator("Location").setContent(new Intent(this, TabLocationActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("shop").setIndicator("Shop").setContent(new Intent(this, TabShopActivity.class)));
			// The search tab hosts FavorablesActivity and is selected by the radio_member button.
			tabHost.addTab(tabHost.newTabSpec("search").setIndicator("search").setContent(new Intent(this, FavorablesActivity.class)));
			
			//实例化底栏导航
			menuBtn = (Button)findViewById(R.id.radio_menu);
			index = (Button)findViewById(R.id.radio_index);
			location = (Button)findViewById(R.id.radio_location);
			search = (Button)findViewById(R.id.radio_member);
			shop = (Button)findViewById(R.id.radio_shop);
			
			index.setOnClickListener(this);
			location.setOnClickListener(this);
			shop.setOnClickListener(this);
			search.setOnClickListener(this);
			// The menu button has its own listener, so onClick never sees it and only sets its
			// background.
			menuBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					openOptionsMenu(); //点击MENU按钮展开菜单选项
				}
				
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.huilife_main, menu);
		// Returning true lets the menu inflated from huilife_main be shown.
		return true;
	}

	//菜单的选项内容
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case starts its own screen; the numbers extra tells HelpCommonActivity which page
		// to show, 0 for about and 1 for the open item. Every item, handled or not, still goes on
		// to the superclass, whose result is returned.
		Intent intent=null;
		switch(item.getItemId()){
		case R.id.menu_about_huiLife:
			intent=new Intent(MainActivity.this,HelpCommonActivity.class);  //关于界面
			intent.putExtra("numbers", 0);
			startActivity(intent);
			break;
		case R.id.menu_open_huilife:
			intent=new Intent(MainActivity.this,HelpCommonActivity.class);  //帮助界面
			intent.putExtra("numbers", 1);
			startActivity(intent);
			break;
			
		case R.id.menu_barcode_huilife:
			intent = new Intent(MainActivity.this,CaptureActivity.class);
			startActivity(intent);
			break;
			
		case R.id.menu_help_huilife:
			intent=new Intent(MainActivity.this,HelpHelpActivity.class);  //帮助界面
			startActivity(intent);
			break;
			
		case R.id.menu_exit_huilife:
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
		
	}

	/**
	 * Public so the anonymous listener of the menu button can call it; it only delegates.
	 */
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

  	@Override
   	protected void onDestroy() {

	
		// Login state lives on the application object, so it is cleared here; the map manager is
		// destroyed and set to null so later checks see it as gone.
		HzHomePageApp app = (HzHomePageApp)getApplicationContext();
		app.isLogon = false;
		
		if (app.bmapManagerApp != null) {
			app.bmapManagerApp.destroy();
			app.bmapManagerApp = null;
		}
		
		
		super.onDestroy();
		// Killing the process after super.onDestroy ends every activity and resets all static
		// values, so HzHomePageApp fields start fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
  	
  	//底栏导航的点击事件
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set in onCreate. Each branch sets all
		// five backgrounds, so the result does not depend on which tab was shown before.
		if (v == index) {
			index.setBackgroundResource(R.drawable.hui_52);
			location.setBackgroundResource(R.drawable.hui_28);
			search.setBackgroundResource(R.drawable.hui_30);
			shop.setBackgroundResource(R.drawable.hui_32);
			menuBtn.setBackgroundResource(R.drawable.hui_39);
			startLeft = 0;
			//跳转到主界面，第一个导航界面
			tabHost.setCurrentTabByTag("index");
		} else if ( v == location) {
			index.setBackgroundResource(R.drawable.hui_35);
			location.setBackgroundResource(R.drawable.hui_50);
			search.setBackgroundResource(R.drawable.hui_30);
			shop.setBackgroundResource(R.drawable.hui_32);
			menuBtn.setBackgroundResource(R.drawable.hui_39);
			// startLeft is the left edge of the pressed button's slot: on a 480-pixel screen,
			// location gives 480 / 5 = 96.
			startLeft = screenWidth / moduleNum;
			//定位
			tabHost.setCurrentTabByTag("location");
		} else if ( v == search) {
			index.setBackgroundResource(R.drawable.hui_35);
			location.setBackgroundResource(R.drawable.hui_28);
			search.setBackgroundResource(R.drawable.hui_51);
			shop.setBackgroundResource(R.drawable.hui_32);
			menuBtn.setBackgroundResource(R.drawable.hui_39);
			// The division happens before the multiply, so search on a 480-pixel screen gives 96 *
			// 2 = 192; on widths not divisible by five, the remainder is dropped first.
			startLeft = screenWidth / moduleNum * 2;
			//搜索
			tabHost.setCurrentTabByTag("search");
		} else if (v == shop) {
			index.setBackgroundResource(R.drawable.hui_35);
			location.setBackgroundResource(R.drawable.hui_28);
			search.setBackgroundResource(R.drawable.hui_30);
			shop.setBackgroundResource(R.drawable.hui_49);
			menuBtn.setBackgroundResource(R.drawable.hui_39);
			// Shop is the fourth slot: 96 * 3 = 288 on a 480-pixel screen.
			startLeft = screenWidth / moduleNum * 3;
			//商家
			tabHost.setCurrentTabByTag("shop");
		}
		
	}
  	

}
