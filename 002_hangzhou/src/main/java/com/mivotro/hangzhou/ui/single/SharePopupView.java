/*
 * Shows a bottom-anchored popup of share targets and hands the chosen target to the Umeng social
 * service, reporting the result through toasts and an optional callback. The constructor inflates
 * the popup content, gets the service and stores the share text, then initLayoutView sizes each
 * target's icon and registers this object as the click listener. showPopupWindow builds the
 * PopupWindow on its first call and reuses it after that. onClick sends the tap to a per-platform
 * share method and then dismisses the popup. Every post passes this object as its listener, so
 * onStart and onComplete run for each share it starts.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SharePopupView implements View.OnClickListener, SocializeListeners.SnsPostListener {
	private PopupWindow popup = null;
	private Activity activity;
	private LinearLayout wechatLayout; // 微信分享
	private LinearLayout wxcircleLaoyut;// 微信朋友圈分享
	private LinearLayout sinaLayout; // 新浪微博分享
	private LinearLayout qzoneLayout; // QQ空间
	private LinearLayout yixinLayout; // 易信分享
	private LinearLayout txLayout; // 腾讯微博分享
	private LinearLayout smsLayout; // 短信分享
	private LinearLayout doubanLayout; // 豆瓣分享
	private View popView; // popWindow视图
	/**
	 * Obtained in the constructor under a fixed descriptor; the share text and the per-platform
	 * handlers are set on it, and every post goes through it.
	 */
	public UMSocialService mController = null;
	/**
	 * May be null; onComplete then only shows a toast.
	 */
	private ShareCompleted shareCompleted = null;

	/**
	 * Called only after a post reports code 200, with the platform and entity the service
	 * returned.
	 */
	public interface ShareCompleted {
		public void getShareResult(SHARE_MEDIA platform,
				SocializeEntity socializeEntity);
	}

	/**
	 * The share text is set once here, so every platform posted to later sends this same content.
	 */
	public SharePopupView(Activity _context, String _shareContent,
			ShareCompleted _shareCompleted) {
		this.activity = _context;
		this.shareCompleted = _shareCompleted;
		LayoutInflater inflater = activity.getLayoutInflater();
		this.popView = inflater.inflate(R.layout.activity_main, null);

		mController = UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		mController.setShareContent(_shareContent);
		initLayoutView();
	}

	private void initLayoutView() {
		ViewGroup.LayoutParams params = wechatLayout.getChildAt(0).getLayoutParams();
		// Icon edge is 52 scaled by the app's density ratio; with a ratio of 1.5 the cast gives 78
		// pixels.
		int size = (int) (52 * HzHomePageApp.screenDensityDpiRadio);
		params.width = size;
		params.height = size;

		// One params object is shared by all eight icons, so they all end up with the same square
		// size.
		wechatLayout.getChildAt(0).setLayoutParams(params);
		wxcircleLaoyut.getChildAt(0).setLayoutParams(params);
		sinaLayout.getChildAt(0).setLayoutParams(params);
		qzoneLayout.getChildAt(0).setLayoutParams(params);
		yixinLayout.getChildAt(0).setLayoutParams(params);
		txLayout.getChildAt(0).setLayoutParams(params);
		smsLayout.getChildAt(0).setLayoutParams(params);
		doubanLayout.getChildAt(0).setLayoutParams(params);

		wechatLayout.setOnClickListener(this);
		wxcircleLaoyut.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		qzoneLayout.setOnClickListener(this);
		yixinLayout.setOnClickListener(this);
		txLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		doubanLayout.setOnClickListener(this);
	}

	public void showPopupWindow(View parent) {
		if (popView != null) {
			// The window is built once and kept; later calls only restore focus and show it.
			if (popup == null) {
				popup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popup.setOutsideTouchable(true);
				// Outside touches dismiss the window, and PopupWindow needs a background drawable
				// for that to take effect.
				popup.setBackgroundDrawable(new PaintDrawable());
				// A touch on the content that no child consumes drops focus and closes the window.
				popup.getContentView().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popup.setFocusable(false);
						popup.dismiss();
						return true;
					}
				});
			}
			// Focus is set again on each show because the touch handler clears it when dismissing.
			popup.setFocusable(true);
			// Stops a second call from showing a window that is already visible.
			if (!popup.isShowing()) {
				popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views with no branch here, such as wxcircleLaoyut and yixinLayout, only close the popup.
		if (v == wechatLayout) {
			shareWeChat();
		} else if (v == sinaLayout) {
			shareSina();
		} else if (v == qzoneLayout) {
			shareQzone();
		} else if (v == txLayout) {
			shareTX();
		} else if (v == smsLayout) {
			shareSMS();
		} else if (v == doubanLayout) {
			shareDouBan();
		}
		// The popup closes as soon as posting starts; the result arrives later through onComplete.
		popup.dismiss();

	}

	/*
	 * 调用友盟接口，进行微信分享
	 */
	private void shareWeChat() {
		System.out.println("开始微信分享...1");
		String appName = activity.getResources().getString(R.string.app_name);
		// The returned handler gets the app name as both titles and as the shown words, plus the
		// launcher icon, before the post.
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(activity,
				"", "");
		System.out.println("开始微信分享...2");
		wxHandler.setWXTitle(appName);
		wxHandler.setCircleTitle(appName);
		wxHandler.setIcon(R.drawable.ic_launcher);
		wxHandler.setShowWords(appName);
		System.out.println("开始微信分享...3");

		// 执行图文分享
		mController.postShare(activity, SHARE_MEDIA.WEIXIN, this);
		System.out.println("开始微信分享...4");
	}

	/*
	 * 调用友盟接口，进行新浪微博分享
	 */
	private void shareSina() {
		// A new SSO handler is set on the shared config before each post to this platform.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.postShare(activity, SHARE_MEDIA.SINA, this);
	}

	/*
	 * 调用友盟接口，进行QQ空间分享
	 */
	private void shareQzone() {
		mController.postShare(activity, SHARE_MEDIA.QZONE, this);
	}

	/*
	 * 调用友盟接口，进行腾讯微博分享
	 */
	private void shareTX() {
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.postShare(activity, SHARE_MEDIA.TENCENT, this);
	}

	/*
	 * 调用友盟接口，进行短信分享
	 */
	private void shareSMS() {
		mController.postShare(activity, SHARE_MEDIA.SMS, this);
	}

	/*
	 * 调用友盟接口，进行豆瓣分享
	 */
	private void shareDouBan() {
		mController.postShare(activity, SHARE_MEDIA.DOUBAN, this);
	}

	/**
	 * Code 200 counts as success. Any other code shows a failure toast with the code, plus a
	 * message for the known codes -101 to -105 and no extra text otherwise. For example, -103 adds
	 * the server-no-response message.
	 */
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		System.out.println("--eCode=" + eCode);
		if (eCode == 200) {
			Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();

			// The caller's callback runs only on success, after the toast.
			if (shareCompleted != null) {
				shareCompleted.getShareResult(platform, entity);
			}
		} else {
			String eMsg = "";
			if (eCode == -101) {
				eMsg = "没有授权";
			} else if (eCode == -102) {
				eMsg = "未知错误";
			} else if (eCode == -103) {
				eMsg = "服务器没响应";
			} else if (eCode == -104) {
				eMsg = "初始化失败";
			} else if (eCode == -105) {
				eMsg = "参数错误";
			}
			Toast.makeText(activity, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The service calls this when a post begins, before onComplete.
	 */
	@Override
	public void onStart() {
		Toast.makeText(activity, "开始分享.", Toast.LENGTH_SHORT).show();
	}

}
