/*
 * Runs an in-app browser on top of BaseActivity: it takes a start URL and title from the intent,
 * falling back to a fixed portal page and title, copies the URL's stored cookie back into the
 * cookie store, and loads the page. BrowserClient keeps every link inside the same WebView, sets
 * the shared isLoading flag and shows or hides the loading indicator, and refreshes the back and
 * forward buttons' enabled state when a page finishes. Toolbar buttons and the hardware back key
 * move through the WebView history, and downloads are handed to another app through an ACTION_VIEW
 * intent.
 */
package com.mivotro.hangzhou.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 3g门户展示用的浏览器
 */
public class BrowserActivity extends BaseActivity
{
    private static final String HOME_URL = "http://portal.example/wxcs/hangzhou/wxcs.3.jsp?redirected=true&areaPinyin=hangzhou";
    private static final String Home_title="智慧杭州";
    
	private Button btnBack;		//后退
	private Button homeBack;	//回到首页

	private WebView mWebView;
	private ImageButton btnGoBack;
	private ImageButton btnGoForward;
	private ImageButton btnRefresh;
	private ImageButton btnClose;
	private TextView webNameTxt=null;
	
	private CookieManager cookieManager;

	private boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set before super.onCreate, so BaseActivity's onCreate already finds the
		// layout in place.
		setContentView(R.layout.browser);
		super.onCreate(savedInstanceState);
		MobclickAgent.onResume(this);
		initView();
		initSetting();
		// With no network the page is never loaded, and the WebView stays empty apart from the
		// toast.
		if (isNetEnabled()) {
			initData();
		} else {
			openToast("请查看您的网络是否可用!",Toast.LENGTH_SHORT);
		}
	}
	
	public void initView()  
	{
		webNameTxt=(TextView)findViewById(R.id.webName);
		btnBack 	= (Button)findViewById(R.id.btnBack);
		homeBack	= (Button)findViewById(R.id.homeBack);
		mWebView 	= (WebView) findViewById(R.id.webviewContent);
		btnGoBack 	= (ImageButton) findViewById(R.id.btnGoBack); 		//回退
		btnGoForward= (ImageButton) findViewById(R.id.btnGoForward);	//前进
		btnRefresh 	= (ImageButton) findViewById(R.id.btnRefresh);		//刷新
		btnClose 	= (ImageButton) findViewById(R.id.btnClose); 		//关闭WEB
	} 
	
	
	public void initSetting() 
	{
		ButtonClickListener btnClickListener=new ButtonClickListener();
		btnBack.setOnClickListener(btnClickListener); 			//返回
		homeBack.setOnClickListener(btnClickListener);			//回到首页
		// Back and forward start disabled because the history is empty;
		// BrowserClient.onPageFinished turns them on as history builds up.
		btnGoBack.setEnabled(false);
		btnGoBack.setOnClickListener(btnClickListener);			//回退
		btnGoForward.setEnabled(false);
		btnGoForward.setOnClickListener(btnClickListener);		//前进
		btnRefresh.setOnClickListener(btnClickListener); 			//刷新
		btnClose.setOnClickListener(btnClickListener);

		mWebView.requestFocus();
		//滚动条风格 
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		//设置webview的client
		BrowserClient	mBorwserClient	=	new BrowserClient();
		mWebView.setWebViewClient(mBorwserClient);
		
		mWebView.setDownloadListener(new BrowserDownloadListener());
		WebSettings mWebSetting = mWebView.getSettings();
		mWebSetting.setSavePassword(false);          	//不保存密码
		mWebSetting.setSaveFormData(false);				//不保存表单数据
		mWebSetting.setSupportZoom(true);				//支持缩放
		
		//设置JS可运行
		mWebSetting.setJavaScriptEnabled(true);
		// Pages may open windows through script without a user gesture.
		mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
	} 

	// 获取上一个Activity 中传递来的数据值
	public void initData() 
	{
		Intent intent	=	getIntent();
		String url		=	intent.getStringExtra("url");	
		String webTitleStr=intent.getStringExtra("webName");
		// An empty or missing "url" extra falls back to the portal home page; a title that is null
		// or only whitespace falls back to Home_title.
		if ("".equals(url)||url==null) {
			url	=	HOME_URL;		//默认首页
		}
		if(webTitleStr==null || webTitleStr.trim().equals("")){
			webTitleStr=Home_title;
		}
		webNameTxt.setText(webTitleStr);

		/**============  同步cookie  ============*/
		
    	CookieSyncManager.createInstance(this);
    	cookieManager = CookieManager.getInstance();
    	// 获取同一路径的cookie  
    	String cookieValue = cookieManager.getCookie(url); 
    	// The cookie already stored for this URL is read and written back for the same URL, and
    	// sync then pushes the cookie store through CookieSyncManager before the page is
    	// requested.
    	cookieManager.setCookie(url, cookieValue);
    	CookieSyncManager.getInstance().sync();
		
		mWebView.loadUrl(url);
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK  &&  event.getRepeatCount() == 0) 
		{
			if(mWebView.canGoBack())
			{
				mWebView.goBack();
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private class ButtonClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (v == btnBack) 
			{
				finish();
			}else if(v==homeBack){	//回到首页
				// A page still loading is stopped and its progress indicator halted before the
				// home page is requested, so the old load cannot finish on top of it.
				if (isLoading) {
					mWebView.stopLoading();
					jlRingProgress.stop();
				}
				webNameTxt.setText(Home_title);
				mWebView.loadUrl(HOME_URL);
			}else if (v == btnGoBack) {
				if (mWebView.canGoBack())
				{
					mWebView.goBack();
					// The enabled state is set again right after navigating, so a button never
					// stays enabled when there is nothing left in that direction.
					btnGoForward.setEnabled(mWebView.canGoForward());
					btnGoBack.setEnabled(mWebView.canGoBack());
				}
			} else if (v == btnGoForward) 
			{
				if (mWebView.canGoForward())
				{
					mWebView.goForward();
					btnGoForward.setEnabled(mWebView.canGoForward());
					btnGoBack.setEnabled(mWebView.canGoBack());
				}
			} else if (v == btnRefresh) 
			{
				// 刷新
				mWebView.reload();
				// Only the forward state is updated here; onPageFinished resets both buttons once
				// the reload ends.
				btnGoForward.setEnabled(mWebView.canGoForward());
			} else if (v == btnClose) 
			{
				// 关闭WEB 
				// 如果正在加载，先停止加载并关闭进度条
				if (isLoading) {
					mWebView.stopLoading();
				}
				// The progress indicator is checked on its own, because it can still be animating
				// after isLoading has been cleared.
				if (jlRingProgress.isInAnimation()) {
					jlRingProgress.stop();
				} 
			}
		}
	}
	
	//自定义浏览器事件监听器
	private class BrowserClient extends WebViewClient
	{
		private static final String TAG="BrowserClient";
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.d(TAG, "加载新链接");
			// Loading the link in the same view and returning true keeps navigation inside this
			// activity and adds it to the WebView history that the back and forward buttons use.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Log.d(TAG, "加载开始");
			// isLoading is shared with ButtonClickListener, which reads it to decide whether a
			// load must be stopped.
			isLoading = true;
			openLoading();
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			Log.d(TAG, "加载结束");
			isLoading = false;
			closeLoading();
			// The history is final only when the page finishes, so this is where both navigation
			// buttons get their reliable state.
			btnGoForward.setEnabled(view.canGoForward());
			btnGoBack.setEnabled(view.canGoBack());
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
		{
			Log.d(TAG, "加载出错");
			// On an error the indicator is closed and a toast is shown; isLoading is cleared only
			// in onPageFinished.
			closeLoading();
			// 加载出错
			openToast("网络加载出错~", Toast.LENGTH_SHORT);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	//下载监听
	private class BrowserDownloadListener implements DownloadListener 
	{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) 
		{
			// Downloads go to whatever app handles ACTION_VIEW for the URL. If none exists,
			// a toast says so.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				openToast("没有可以打开此文件的应用", Toast.LENGTH_SHORT);
			}
		}
	}
	
}
