/*
 * Shows the About page: it sets up a title bar whose back button closes the activity, reads an
 * HTML text asset, puts in the version string passed under the "version_code" intent extra, and
 * renders the result in a transparent WebView. Resume and pause are reported to MobclickAgent.
 */
package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutUsActivity extends Activity implements View.OnClickListener
{
	private Button backBtn=null;
	private TextView appTitleTxt=null;
	private WebView aboutContentWebView=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_aboutus);
		initView();
	}
	private void initView()
	{
		String versionCode=getIntent().getStringExtra("version_code");
		backBtn=(Button)findViewById(R.id.back_btn);
		appTitleTxt=(TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_aboutUs);
		
		backBtn.setOnClickListener(this);
		
		aboutContentWebView	=	(WebView)findViewById(R.id.about_web_view);
		// A transparent background lets the layout's own background show behind the HTML content.
		aboutContentWebView.setBackgroundColor(Color.TRANSPARENT);
		StringBuilder content	=	new StringBuilder("");
		try {
			InputStream is	=	this.getResources().getAssets().open("html/about_us.txt");
			BufferedReader	br	=	new BufferedReader(new InputStreamReader(is));
			String temp="";
			// readLine drops line breaks, so the lines are joined end to end; the version is then
			// inserted 4 characters past the start of "版本号：", which is that marker's length, so
			// "版本号：</p>" with "1.2" becomes "版本号：1.2</p>".
			while((temp=br.readLine())!=null){
				content.append(temp);
			}
			// 在"版本号："之后插入版本号
			content.insert(content.indexOf("版本号：")+4, versionCode);
		} catch (IOException e) {
			// On a read failure any partly read text is discarded, so the WebView shows an empty
			// page instead of part of a document.
			content = new StringBuilder("");
			e.printStackTrace();
		}
		// The assembled string is handed straight to the WebView as UTF-8 HTML with no base URL.
		aboutContentWebView.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v==backBtn) {
			this.finish();
		}
	}
}
