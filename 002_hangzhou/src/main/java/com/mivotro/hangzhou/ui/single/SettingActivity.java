/*
 * Settings hub with six rows and two buttons. Each of them registers this activity as its click
 * listener, and onClick routes by view identity. Four rows start another screen, and the update
 * row calls UpdataInfoParser.checkVersion. The about row passes the app version as an extra, back
 * finishes this screen, and the exit button calls exit on the shared SysApplication instance.
 * onCreate also registers this activity with that same instance.
 */
package com.mivotro.hangzhou.ui.single;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 名称：设置中心主页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	//信息提醒
	private RelativeLayout xxtxlayout;
	//意见反馈
	private RelativeLayout yjfklayout;
	//使用帮助
	private RelativeLayout sybzlayout;
	//软件分享
	private RelativeLayout rjfxlayout;
	//检查更新
	private RelativeLayout jcgxlayout;
	//关于程序
	private RelativeLayout aboutlayout;
	private Button getoutBtn;
	private Button backBtn;
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_set);
		initView();
		// Registers this activity with the same SysApplication object whose exit() the exit button
		// calls.
		SysApplication.getInstance().addActivity(this);
	}
	
	private void initView() {
		//信息提醒
		xxtxlayout = (RelativeLayout)this.findViewById(R.id.xxtx_relayout);
		xxtxlayout.setOnClickListener(this);
		//意见反馈
		yjfklayout = (RelativeLayout)this.findViewById(R.id.yjfk_relayout);
		yjfklayout.setOnClickListener(this);
		//使用帮助
		sybzlayout = (RelativeLayout)this.findViewById(R.id.sybz_relayout);
		sybzlayout.setOnClickListener(this);
		//软件分享
		rjfxlayout = (RelativeLayout)this.findViewById(R.id.rjfx_relayout);
		rjfxlayout.setOnClickListener(this);
		//检查更新
		jcgxlayout = (RelativeLayout)this.findViewById(R.id.jcgx_relayout);
		jcgxlayout.setOnClickListener(this);
		//关于程序
		aboutlayout = (RelativeLayout)this.findViewById(R.id.about_relayout);
		aboutlayout.setOnClickListener(this);
		//退出程序
		getoutBtn = (Button)this.findViewById(R.id.getout_btn);
		getoutBtn.setOnClickListener(this);
		backBtn = (Button)this.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == xxtxlayout) {
			Intent xxtxIntent = new Intent(this, TXSetActivity.class);
			startActivity(xxtxIntent);
        }else if(v == yjfklayout){
        	Intent xjfkIntent = new Intent(this, SetFeedBackActivity.class);
			startActivity(xjfkIntent);
        }else if(v == sybzlayout){
    		Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
    	}else if (v == rjfxlayout) {
    		Intent appshareIntent = new Intent(this, AppShareActivity.class);
			startActivity(appshareIntent);
		}else if (v == jcgxlayout) {
			// The version check is delegated to UpdataInfoParser with this activity, and no
			// screen is started here.
			UpdataInfoParser.checkVersion(this);
		}else if (v == aboutlayout) {
			Intent guideIntent = new Intent(this, AboutAppActivity.class);
			// The version is stored under the key "version_code"; AboutAppActivity must read that
			// same key.
			guideIntent.putExtra("version_code",AndroidUtils.getAppVersion(this) );
			startActivity(guideIntent);
		}else if (v == backBtn) {
			finish();
		}else if (v == getoutBtn) {
			// Despite its name, showCancelDialog opens no dialog and calls SysApplication's exit
			// straight away.
			showCancelDialog();
		}
		
	}
	private void showCancelDialog() {
		SysApplication.getInstance().exit();
	}

    
}
