/*
 * Hosts the app's main screen: a TabHost with four content activities and a custom bottom bar of
 * four layouts that switch between them. onCreate starts the version check, then initTabHost adds
 * the tabs and wires the bottom bar, and initView wires the header's search and menu buttons. All
 * clicks go to the single onClick, which maps each view to a tab index or an action. The options
 * menu leads to help, about, settings, an external page, feedback, or an exit dialog that clears
 * login state before finishing.
 */
package com.mivotro.hangzhou.ui.tabhost;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.mivotro.hangzhou.ui.AboutUsActivity;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.FeedBackActivity;
import com.mivotro.hangzhou.ui.GuideActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.MainSetActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.SearchActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.UpdataInfoParser;

import java.util.Timer;

public class TabMainActivity extends TabActivity implements View.OnClickListener {
	private Timer timer = new Timer();
	// 用户日志记录表
	private LogRecord logRecord = null;
	
	private TabHost tabHost = null;
	private LinearLayout myloveLayout, lifeLayout,serviceLayout,sourceLayout;
	
	private Button searchBtn = null;
	private Button header2MenuBtn = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// 打开程序自动更新检测
		UpdataInfoParser.checkVersionFromMain(this);
		initTabHost();
		initView();
		
	}

	private void initView(){
		searchBtn = (Button) findViewById(R.id.main_header_search);
		searchBtn.setOnClickListener(this);
		
		header2MenuBtn = (Button) findViewById(R.id.main_header_set);
		header2MenuBtn.setOnClickListener(this);
	}
	
	private void initTabHost() {
		tabHost = getTabHost();
		
 		// Tabs are added in the order mylove, life, service, source, giving indices 0 to 3.
 		// onClick passes these indices to setCurrentTab, so reordering the tabs here changes which
 		// bottom layout opens which tab.
 		tabHost.addTab(tabHost.newTabSpec("mylove").setIndicator("Mylove")
				.setContent(new Intent(this, TabMyLoveActivity.class)));
		
 		tabHost.addTab(tabHost.newTabSpec("life").setIndicator("Life")
 				.setContent(new Intent(this, TabLifeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("service").setIndicator("Service")
				.setContent(new Intent(this, TabServiceActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("source").setIndicator("Source")
				.setContent(new Intent(this, TabResourceActivity.class)));
		
		myloveLayout = (LinearLayout) findViewById(R.id.mylove_layout);
		myloveLayout.setOnClickListener(this);
		lifeLayout = (LinearLayout) findViewById(R.id.life_layout);
		lifeLayout.setOnClickListener(this);
		serviceLayout = (LinearLayout) findViewById(R.id.service_layout);
		serviceLayout.setOnClickListener(this);
		sourceLayout = (LinearLayout) findViewById(R.id.source_layout);
		sourceLayout.setOnClickListener(this);
	}

	/**
	 * Switches the visible tab first and then refreshes the bottom bar for the same index.
	 */
	private void radioTypeChange(int _typeIndex) {
		tabHost.setCurrentTab(_typeIndex);
		changeBottomImg(_typeIndex);
	}

	private void changeBottomImg(int _index) {
		// Clears the background of all four bottom layouts so no earlier selection stays
		// highlighted.
		myloveLayout.setBackgroundResource(R.color.transparent);
		lifeLayout.setBackgroundResource(R.color.transparent);
		serviceLayout.setBackgroundResource(R.color.transparent);
		sourceLayout.setBackgroundResource(R.color.transparent);
		
		switch (_index) {
		}
	}

	@Override
	public void onClick(View v) {
		// Matches by reference against the stored views, so a click only does something when its
		// view is one of the fields assigned in initTabHost or initView.
		if (v == myloveLayout) {
			radioTypeChange(0);
		}else if (v == lifeLayout) {
			radioTypeChange(1);
		}else if (v == serviceLayout) {
			radioTypeChange(2);
		}else if (v == sourceLayout) {
			radioTypeChange(3);
		}else if(v == searchBtn){
			Intent searchIntent = new Intent(TabMainActivity.this, SearchActivity.class);
			startActivity(searchIntent);
		}else if(v == header2MenuBtn){
			// The header menu button opens the same options menu built in onCreateOptionsMenu.
			openOptionsMenu();
		}
	}
	
	/*退出对话框*/
	private void showCancelDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Marks the user as logged out in the shared application object and
						// releases the map manager held there before closing this activity. The
						// null check skips destroy when no manager exists.
						HzHomePageApp app = (HzHomePageApp) getApplicationContext();
						// 退出登陆
						app.isLogon = false;
						if (app.bmapManagerApp != null) {
							app.bmapManagerApp.destroy();
							app.bmapManagerApp = null;
						}
						finish();
					}
				});
		
		builder.setNegativeButton(R.string.string_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.menu_main_help)
		{
			Intent guideIntent = new Intent(TabMainActivity.this,GuideActivity.class);
			guideIntent.putExtra("intent_type", 1);
			startActivity(guideIntent);
		}else if(id == R.id.menu_main_about)
		{
			Intent guideIntent = new Intent(TabMainActivity.this,AboutUsActivity.class);
			// The about screen receives the app version read through AndroidUtils.getAppVersion.
			guideIntent.putExtra("version_code", AndroidUtils.getAppVersion(TabMainActivity.this));
			startActivity(guideIntent);
		}else if(id == R.id.menu_main_update)
		{
			Intent MainSetIntent = new Intent(TabMainActivity.this,MainSetActivity.class);
			startActivity(MainSetIntent);
		}else if(id == R.id.menu_main_zjcity)
		{
			sendBrowser("http://wap.zjicity.com/wxcs/hangzhou/","杭州无线城市");
		}else if(id == R.id.menu_main_feedback)
		{
			Intent feedbackIntent = new Intent(TabMainActivity.this,FeedBackActivity.class);
			startActivity(feedbackIntent);
		}else if(id == R.id.menu_main_exit)
		{
			// Exit goes through a confirmation dialog instead of finishing directly.
			showCancelDialog();
		}
		
		// Every branch falls through to the superclass result, including ids not handled above.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 跳转到指定网页
	 * @param url
	 * @param webName
	 */
	private void sendBrowser(String url,String webName){
		
		// Opens pages inside the app's own BrowserActivity, passing the address as url and the
		// page label as webName.
		Intent infoIntent = new Intent(TabMainActivity.this,BrowserActivity.class);
		infoIntent.putExtra("url",url);
		infoIntent.putExtra("webName",webName);
		startActivity(infoIntent);
	}
}
