/*
 * Hosts four tab activities in a TabHost and drives them from custom bottom buttons, with a
 * sliding marker image over the active one. The marker is one fifth of the screen wide. Each
 * button click moves it to that button's slot offset and records the offset in the static
 * startLeft, so the next move begins where this one ended. A separate menu button opens the
 * options menu. Its items open HelpCommonActivity with a numbers extra or HelpHelpActivity, or
 * finish the activity.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.MoveBg;

/**
 * 主界面
 */
public class MainActivity extends TabActivity implements View.OnClickListener {

	/** tab切换 **/
	private TabHost tabHost = null;
	/** 切换功能滑块 **/
	private static ImageView markImg;
	/** RadioBtn组 **/
	private RadioGroup radioGroup = null;
	/** 底层导航按钮 **/
	private Button index;
	private Button location;
	private Button search;
	private Button shop;
	private Button menuBtn;
	/** 底部滑动导航 **/
	public static int moduleNum = 5; // 底部导航模块总数目
	/**
	 * startLeft is static, so the marker's last offset is shared by all instances and outlives
	 * this activity.
	 */
	public static int startLeft = 0; // 游标移动开始间隔
	/** 屏幕信息 **/
	int screenWidth;
	int screenHeight;
	
	private LayoutInflater inflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		/* 初始化屏幕信息 **/
		WindowManager windowManager =  getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width is read before the layout is set, because the marker size and the slot offsets
		// are computed from it.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		this.setContentView(R.layout.layout_huilife_main);
		tabHost = getTabHost();
		// onClick switches tabs by tag, so the order in which tabs are added here need not match
		// the button order.
		tabHost.addTab(tabHost.newTabSpec("index").setIndicator("Index").setContent(new Intent(this, TabIndexActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("location").setIndicator("Location").setContent(new Intent(this, TabLocationActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("shop").setIndicator("Shop").setContent(new Intent(this, TabShopActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator("search").setContent(new Intent(this, FavorablesActivity.class)));
		
		markImg = (ImageView) findViewById(R.id.mark_img);
		// The marker width is screenWidth / moduleNum, using integer division. On a 480-pixel
		// screen that is 96.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth / moduleNum, FrameLayout.LayoutParams.FILL_PARENT);
		markImg.setLayoutParams(params);
		
		menuBtn = (Button) findViewById(R.id.radio_menu);
		index = (Button) findViewById(R.id.radio_index);
		location = (Button) findViewById(R.id.radio_location);
		search = (Button) findViewById(R.id.radio_member);
		shop = (Button) findViewById(R.id.radio_shop);
		index.setOnClickListener(this);
		location.setOnClickListener(this);
		shop.setOnClickListener(this);
		search.setOnClickListener(this);
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// openOptionsMenu is overridden below only to call super, so the menu opens as the
				// platform normally opens it.
				MainActivity.this.openOptionsMenu();
			}
		});
	}

	/** 创建Options Menu **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_huilife_main, menu);
		return true;
	}

	/** Option Menu监听器 **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if(itemId ==R.id.menu_about_huiLife) {
			Intent aboutIntent = new Intent(this, HelpCommonActivity.class);
			// The numbers extra, 0 here and 1 below, is the only difference between these two
			// intents.
			aboutIntent.putExtra("numbers", 0);
			startActivity(aboutIntent);
		}else if(itemId == R.id.menu_open_huilife) {
			Intent openIntent = new Intent(this, HelpCommonActivity.class);
			openIntent.putExtra("numbers", 1);
			startActivity(openIntent);
		}else if(itemId == R.id.menu_exit_huilife) {
			this.finish();
		}else if(itemId == R.id.menu_help_huilife) {
			Intent helpIntent = new Intent(this,HelpHelpActivity.class);
			startActivity(helpIntent);
		}
		// super's result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void openOptionsMenu() {
		 super.openOptionsMenu();
	}

	/** 底部导航切换按钮 **/
	@Override
	public void onClick(View v) {
		if (v == index) {
			// Each branch passes MoveBg the old offset, startLeft, and the new one, then stores
			// the new one. On a 480-pixel screen the offsets are index 0, location 96, search 192
			// and shop 288.
			MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
			startLeft = 0;
			tabHost.setCurrentTabByTag("index");
		} else if (v == location) {
			index.setBackgroundResource(R.drawable.hui_35);
			MoveBg.moveBgImage(markImg, startLeft, screenWidth / moduleNum, 0, 0, 500);
			startLeft = screenWidth / moduleNum;
			tabHost.setCurrentTabByTag("location");
		} else if (v == search) {
			index.setBackgroundResource(R.drawable.hui_35);
			MoveBg.moveBgImage(markImg, startLeft, (screenWidth / moduleNum) * 2, 0, 0, 500);
			startLeft = (screenWidth / moduleNum) * 2;
			tabHost.setCurrentTabByTag("search");

		} else if (v == shop) {
			index.setBackgroundResource(R.drawable.hui_35);
			MoveBg.moveBgImage(markImg, startLeft, (screenWidth / moduleNum) * 3, 0, 0, 500);
			startLeft = (screenWidth / moduleNum) * 3;
			tabHost.setCurrentTabByTag("shop");
		}
	}
	
}
