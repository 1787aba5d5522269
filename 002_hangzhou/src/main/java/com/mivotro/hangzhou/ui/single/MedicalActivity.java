/*
 * Medical channel screen with eight image buttons. Seven of them open a fixed web address in
 * BrowserActivity and pass a title with it. The eighth hands a package name and a download address
 * to AndroidUtils.turnToOther. initView looks up each button and registers this activity as its
 * click listener, and onClick tells the buttons apart by reference.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;

/**
 * 医疗频道主界面
 */
public class MedicalActivity extends Activity implements View.OnClickListener {

	/** 体检机构 */
	private ImageView tjjgBtn = null;
	/** 智能导诊 */
	private ImageView zndzBtn = null;
	/** 医保网点 */
	private ImageView ybwdBtn = null;
	/** 三甲中医 */
	private ImageView zszyBtn = null;

	//化验单查询
	private ImageView hydcxBtn;
	//健康资讯
	private ImageView jkzxBtn;
	//医院查询
	private ImageView yycxBtn;
	//医生问答
	private ImageView yswdBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_tab_medical);
		// initView has to follow setContentView, because every findViewById below needs the
		// inflated layout.
		initView();
	}

	private void initView() {
		hydcxBtn = (ImageView) this.findViewById(R.id.m_hydcx_Image);
		hydcxBtn.setOnClickListener(this);
		jkzxBtn = (ImageView) this.findViewById(R.id.m_jkzx_Image);
		jkzxBtn.setOnClickListener(this);
		yycxBtn = (ImageView) this.findViewById(R.id.m_yycx_Image);
		yycxBtn.setOnClickListener(this);
		yswdBtn = (ImageView) this.findViewById(R.id.m_yswd_Image);
		yswdBtn.setOnClickListener(this);
		zndzBtn = (ImageView) this.findViewById(R.id.m_zndz_Image);
		zndzBtn.setOnClickListener(this);
		tjjgBtn = (ImageView) this.findViewById(R.id.m_tjjg_Image);
		tjjgBtn.setOnClickListener(this);
		ybwdBtn = (ImageView) this.findViewById(R.id.m_ybwd_Image);
		ybwdBtn.setOnClickListener(this);
		// 三甲中医
		zszyBtn = (ImageView) this.findViewById(R.id.m_zszy_Image);
		zszyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each address is sent unchanged as a fixed string. The second argument is the title shown
		// with it. The order of the branches does not matter, since a clicked view can equal only
		// one field.
		if (v == hydcxBtn) {
			sendBrowser("http://wapp.zwjk.com/hyd_index.htm?sticket=&areacode=330100&portaltype=2&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000125&backurl=http%3A%2F%2Fhangzhou.wxcs.cn%2Fsearch%2FsearchAll","化验单查询");
		}else if (v == jkzxBtn) {
			sendBrowser("http://wapp.zwjk.com/article_class_list.htm?sticket=&areacode=330100&resName=健康资讯&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000122&resourceid=SV330000000122","健康资讯");
		}else if (v == yycxBtn) {
			sendBrowser("http://wapp.zwjk.com/wap_hospital_city_list.htm?sticket=&areacode=330100&resName=医院查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000106&resourceid=SV330000000106","医院查询");
		}else if (v == yswdBtn) {
			sendBrowser("http://wap.cityportal.example/wap2/hw/doctoronline1/?sticket=&areacode=330100&portaltype=2","医生问答");
		}else if (v == zndzBtn) {
			sendBrowser("http://203.0.113.9/sso-core/queryapp?appurl=http%3A%2F%2Fwapp.zwjk.com%2Fwap_humanBody_list.htm&version=3&portaltype=2&columnid=&resourceid=SV330000000124&areacode=330100&islogin=0&usessionid=&resCode=SV330000000124&areaId=330100&areaName=hangzhou&resName=智能导诊&jumpType=1","智能导诊");
		}else if (v == tjjgBtn) {
			sendBrowser("http://203.0.113.9:8084/ecity/uiQueryTjOrgAction.do?method=index&sticket=&areacode=330100&resName=体检机构&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000157&resourceid=SV330100000157","体检机构");
		}else if (v == ybwdBtn) {
			sendBrowser("http://wap.cityportal.example/wap2/hw/hzyibao/?sticket=&areacode=330100&portaltype=2","医保网点");
		} else if (v == zszyBtn) {
			System.out.println("1");
			// Unlike the other seven buttons, this one does not go through sendBrowser. It passes
			// this activity, a package name and an .apk address to AndroidUtils.turnToOther.
			AndroidUtils.turnToOther(this,
					"zj.health.zyyy",
					"http://ucmed.cn/zszy.apk");
		}
	}

	/**
	 * Packs the address under the key "url" and the title under "webName" into an explicit Intent,
	 * then starts BrowserActivity. Whatever reads these extras must use the same two keys.
	 */
	private void sendBrowser(String url,String title) {
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		this.startActivity(infoIntent);
	}

}
