/*
 * Offers a share menu of eight entries plus a back button, and each tap sends promotional text to
 * one channel. SMS goes through AndroidUtils.goSmsSystem. The other channels go through one Umeng
 * UMSocialService, created by a field initializer and shared by every click. Each Umeng branch
 * first writes the share text into that controller and then calls postShare with a listener that
 * toasts on start and reports the result code when it completes. The two WeChat entries also
 * configure WeChat handlers with a title, an icon and a download link before posting, and they use
 * a second text resource.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMWXHandler;

public class AppShareActivity extends Activity implements View.OnClickListener {

	/* 主标题 */
	private TextView appTitleTxt;

	/* 返回按钮 */
	private Button backBtn;

	/* 短信 */
	private LinearLayout smitLayout;

	/* QQ空间 */
	private LinearLayout qqzoneLayout;

	/* 腾讯微博 */
	private LinearLayout tencentLayout;

	/* 朋友圈 */
	private LinearLayout pengyouquanLayout;

	/* 豆瓣 */
	private LinearLayout doubanLayout;

	/* 邮箱 */
	private LinearLayout emailLayout;

	/* 新浪微博 */
	private LinearLayout sinaLayout;

	/* 微信 */
	private LinearLayout weixinLayout;

	/**
	 * Built at field initialization, so it exists before onCreate runs. Every branch writes its
	 * text into this one controller, so each branch must call setShareContent just before
	 * postShare instead of relying on text left by an earlier tap.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
	/**
	 * Filled in onCreate from WXAPIFactory, using the same app id string that the WeChat branches
	 * pass to the Umeng handlers.
	 */
	private com.tencent.mm.sdk.openapi.IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The boolean is the SDK's checkSignature flag. registerApp must come after this call
		// because it is invoked on the object this call returns.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		// The content view must be set before initView, because findViewById finds nothing until
		// then and the following setOnClickListener calls would throw a NullPointerException.
		setContentView(R.layout.layout_firstgp_set_appshare);
		initView();

	}

	/**
	 * Stores each menu entry and registers this activity as its listener. onClick tells entries
	 * apart by reference, so an entry has to be kept in its field here for its branch to match.
	 */
	private void initView() {
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		appTitleTxt.setText("软件分享");

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		smitLayout = (LinearLayout) findViewById(R.id.smit_layout);
		smitLayout.setOnClickListener(this);

		qqzoneLayout = (LinearLayout) findViewById(R.id.qqzone_layout);
		qqzoneLayout.setOnClickListener(this);

		tencentLayout = (LinearLayout) findViewById(R.id.tencent_layout);
		tencentLayout.setOnClickListener(this);

		pengyouquanLayout = (LinearLayout) findViewById(R.id.pengyouquan_layout);
		pengyouquanLayout.setOnClickListener(this);

		doubanLayout = (LinearLayout) findViewById(R.id.douban_layout);
		doubanLayout.setOnClickListener(this);

		emailLayout = (LinearLayout) findViewById(R.id.email_layout);
		emailLayout.setOnClickListener(this);

		sinaLayout = (LinearLayout) findViewById(R.id.sina_layout);
		sinaLayout.setOnClickListener(this);

		weixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
		weixinLayout.setOnClickListener(this);
	}

	/**
	 * Runs a chain of reference comparisons against the stored views; a click on any other view
	 * matches no branch and does nothing. The Umeng branches differ only in the SHARE_MEDIA target
	 * and, for WeChat, in the handler setup.
	 */
	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		} else if (v == smitLayout) {
			// SMS does not use the Umeng controller: the text resource is passed straight to
			// AndroidUtils.goSmsSystem.
			AndroidUtils.goSmsSystem(AppShareActivity.this, getResources().getString(R.string.string_share_content));
		} else if (v == qqzoneLayout) {
			// This reset matters because a previous WeChat tap leaves string_share_content2 in the
			// shared controller.
			mController.setShareContent(getResources().getString(R.string.string_share_content));// 设置分享文字
			// The listener's onStart shows a "sharing started" toast. onComplete turns the
			// returned code into a success or failure toast.
			mController.postShare(AppShareActivity.this, SHARE_MEDIA.QZONE,new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(AppShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							// Only code 200 counts as success, and -101 alone gets the "not
							// authorized" suffix. For example, eCode -101 shows "分享失败[-101] 没有授权",
							// while any other failing code, such as 500, shows "分享失败[500] " with
							// an empty suffix.
							if (eCode == 200) {
								Toast.makeText(AppShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if (v == tencentLayout) {
			mController.setShareContent(getResources().getString(R.string.string_share_content));// 设置分享文字
			// Same flow as the QZone branch, but it posts to SHARE_MEDIA.TENCENT.
			mController.postShare(AppShareActivity.this, SHARE_MEDIA.TENCENT,new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(AppShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(AppShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if (v == pengyouquanLayout) {
			// 分享朋友圈初始化
			String appID = "YOUR_WX_APP_ID";
			// The setup is the same as in shareWeChat; only the postShare target below differs
			// (WEIXIN_CIRCLE instead of WEIXIN).
			String contentUrl = "http://wap.portal.example/wap2/hw/wechatDown/";
			String title = getResources().getString(R.string.app_name);
			// Both WeChat handlers are registered on the controller's config on every tap, even
			// though this branch posts only to the circle target.
			UMWXHandler wxHandler =mController.getConfig().supportWXPlatform(this, appID, contentUrl);
			UMWXHandler wxCircleHandler =mController.getConfig().supportWXCirclePlatform(this, appID, contentUrl);

			// Uses string_share_content2 rather than the text the other channels send. This text
			// stays in the shared controller until another branch overwrites it.
			mController.setShareContent(getResources().getString(R.string.string_share_content2));
			// Both handlers get the same title for chat and circle, the app icon, and the title as
			// their display words.
			wxHandler.setWXTitle(title);
			wxHandler.setCircleTitle(title);
			wxHandler.setIcon(R.drawable.icon);
			wxHandler.setShowWords(title);

			wxCircleHandler.setWXTitle(title);
			wxCircleHandler.setCircleTitle(title);
			wxCircleHandler.setIcon(R.drawable.icon);
			wxCircleHandler.setShowWords(title);

			// WEIXIN_CIRCLE is the one difference from the post in shareWeChat.
			mController.postShare(AppShareActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(AppShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(AppShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if (v == emailLayout) {
			mController.setShareContent(getResources().getString(R.string.string_share_content));// 设置分享文字
			// Same flow as the QZone branch, with SHARE_MEDIA.EMAIL as the target.
			mController.postShare(AppShareActivity.this, SHARE_MEDIA.EMAIL,new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(AppShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(AppShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if (v == sinaLayout) {
			mController.setShareContent(getResources().getString(R.string.string_share_content));// 设置分享文字
			// Same flow as the QZone branch, with SHARE_MEDIA.SINA as the target.
			mController.postShare(AppShareActivity.this, SHARE_MEDIA.SINA,new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(AppShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(AppShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if (v == doubanLayout) {
			mController.setShareContent(getResources().getString(R.string.string_share_content));// 设置分享文字
			// Same flow as the QZone branch, with SHARE_MEDIA.DOUBAN as the target.
			mController.postShare(AppShareActivity.this, SHARE_MEDIA.DOUBAN,new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(AppShareActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(AppShareActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if (v == weixinLayout) {
			shareWeChat();
		}
	}
	
	
	/**
	 * Configures both WeChat handlers with the app id, download link, title and icon, sets
	 * string_share_content2 as the text, and posts to SHARE_MEDIA.WEIXIN. The result handling is
	 * identical to the other channels: 200 succeeds, and -101 adds "not authorized".
	 */
	private void shareWeChat() {
		System.out.println("开始微信分享...1");
		String appID = "YOUR_WX_APP_ID";
		String contentUrl = "http://wap.portal.example/wap2/hw/wechatDown/";
		String title = getResources().getString(R.string.app_name);
		// Registration happens again on each call, so handler settings always reflect the values
		// given here.
		UMWXHandler wxHandler =mController.getConfig().supportWXPlatform(this, appID, contentUrl);
		UMWXHandler wxCircleHandler =mController.getConfig().supportWXCirclePlatform(this, appID, contentUrl);

		mController.setShareContent(getResources().getString(R.string.string_share_content2));
		wxHandler.setWXTitle(title);
		wxHandler.setCircleTitle(title);
		wxHandler.setIcon(R.drawable.icon);
		wxHandler.setShowWords(title);

		wxCircleHandler.setWXTitle(title);
		wxCircleHandler.setCircleTitle(title);
		wxCircleHandler.setIcon(R.drawable.icon);
		wxCircleHandler.setShowWords(title);

		mController.postShare(AppShareActivity.this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(AppShareActivity.this, "开始分享.",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// As in every branch, 200 is the only code reported as success.
						if (eCode == 200) {
							Toast.makeText(AppShareActivity.this, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(AppShareActivity.this,"分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
