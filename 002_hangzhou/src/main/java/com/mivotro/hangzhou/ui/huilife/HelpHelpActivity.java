/*
 * Builds the help screen and routes its taps through one click handler that matches the clicked
 * view by identity. Back closes the screen, and the phone row opens the dialer. The address row
 * opens BranchLocationActivity with a Branch built from string resources and fixed coordinates,
 * and the update row hands off to UpdataInfoParser.checkVersion.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助 - 帮助
 * 拨打电话 
 */
public class HelpHelpActivity extends Activity implements View.OnClickListener {
	
	/** 返回功能按钮 **/
	private Button backBtn = null;
	/** 标题显示按钮 **/
	private TextView appTitleTxt = null;
	/** 拨打电话按钮 **/
	private RelativeLayout phoneBtn = null;
	/** 使用帮助按钮 **/
	private TextView useHelpBtn = null;
	/** 公司地址按钮 **/
	private TextView addressBtn = null;
	/** 检查更新按钮 **/
	private TextView checkUpdateBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.setContentView(R.layout.layout_help_help);
		
		/*初始化相关*/
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_menu_help_huiLife);
		phoneBtn = (RelativeLayout)findViewById(R.id.help_help_phone_btn);
		useHelpBtn = (TextView)findViewById(R.id.help_help_useHelp_btn);
		useHelpBtn.setVisibility(View.GONE);
		addressBtn = (TextView)findViewById(R.id.help_help_address_btn);
		addressBtn.setText("地址：" + getResources().getString(R.string.mivotro_address));
		checkUpdateBtn = (TextView)findViewById(R.id.help_help_checkUpdate_btn);
		
		backBtn.setOnClickListener(this);
		phoneBtn.setOnClickListener(this);
		addressBtn.setOnClickListener(this);
		checkUpdateBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn) {
			finish();
		}else if(v == phoneBtn) {
			// ACTION_DIAL only fills the dialer with the number and the user still has to press
			// call, so this needs no call permission.
			Intent callPhoneIntent = new Intent (Intent.ACTION_DIAL,Uri.parse("tel:000-00000000"));
			startActivity(callPhoneIntent);
		}else if(v == useHelpBtn) {
			//使用帮助按钮已隐藏，不做处理
		}else if(v == addressBtn) {
			Branch branch = new Branch();
			branch.setB_address(getResources().getString(R.string.mivotro_address));
			branch.setB_name(getResources().getString(R.string.mivotro_company));
			// The coordinates are passed as strings. LocationListActivity falls back to this same
			// pair as its default centre.
			branch.setB_jingdu("120.2092709");
			branch.setB_weidu("30.2083907");
			Intent intent = new Intent(HelpHelpActivity.this,BranchLocationActivity.class);
			Bundle bundle = new Bundle();
			// The Branch goes into a Bundle under "branch", and that Bundle goes into the intent
			// under "branch" again. The receiver must therefore read the Bundle extra first and
			// then the serializable inside it.
			bundle.putSerializable("branch", branch);
			intent.putExtra("branch", bundle);
			startActivity(intent);
		}else if(v == checkUpdateBtn) {
			//检测更新
			UpdataInfoParser.checkVersion(this);
		}
	}

	/* Umeng 统计 **/ 
	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with MobclickAgent.onPause in onPause. Keep both, or Umeng's session
		// tracking for this screen is left unbalanced.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
