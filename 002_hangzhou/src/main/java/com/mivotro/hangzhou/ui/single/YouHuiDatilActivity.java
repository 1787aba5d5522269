/*
 * Shows one promotion's details taken from the Intent extras. The title, time and body text go
 * into the layout's text views. The image is either fetched in the background into the image view
 * or replaced by a bundled placeholder. The back button closes the screen, and the home button is
 * hidden.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.view.AsyncImageView;

public class YouHuiDatilActivity extends Activity implements View.OnClickListener{
	private Button backBtn;
	private Button homeBtn;
	private TextView appTxt;
	private TextView titleTxt;
	private TextView timeTxt;
	private TextView contentTxt;
	private AsyncImageView newImg;
	private AsyncDownImage asyncDownThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_huodong_datil);		
		initView();
	}
	
	private void initView(){
		// The processor count is passed to the image loader, so a four-core device passes 4.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool);
		
		Intent intent = getIntent();
		// When an extra is absent, getStringExtra returns null, and that null is passed on to the
		// setText and CodeString calls below.
		String time = intent.getStringExtra("time");
		String title = intent.getStringExtra("title");
		String imgUrl = intent.getStringExtra("imgUrl");
		String newcontent = intent.getStringExtra("newcontent");
		
		titleTxt = (TextView)findViewById(R.id.news_title_txt);
		timeTxt = (TextView)findViewById(R.id.news_time_txt);
		contentTxt = (TextView)findViewById(R.id.news_content_txt);
		newImg = (AsyncImageView)findViewById(R.id.news_img);
		
		backBtn = (Button)this.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		homeBtn = (Button)this.findViewById(R.id.home_btn);
		homeBtn.setVisibility(View.GONE);
		
		appTxt = (TextView)this.findViewById(R.id.appTitle_txt);
		appTxt.setText("优惠活动");
		
		titleTxt.setText(CodeString.getGBKString(title));
	 	timeTxt.setText(time);
	 	contentTxt.setText(CodeString.splitAndFilterString(CodeString.getGBKString(newcontent)));	 						
		
		// The image is loaded only when the converted URL is neither blank nor the literal text
		// null in any letter case; otherwise the placeholder drawable is shown.
		if(!(CodeString.getGBKString(imgUrl).trim().equals(""))&& !(CodeString.getGBKString(imgUrl).toLowerCase().equals("null"))){			
			// The image box is 200 by 150 scaled by the app's density ratio and cut to int. For
			// example, a ratio of 1.5 gives 300 by 225 pixels.
			int imageWidth = (int)(HzHomePageApp.screenDensityDpiRadio * 200);
			int imageHeight = (int)(HzHomePageApp.screenDensityDpiRadio * 150);
			newImg.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
			// Downloaded images are cached under the img folder inside the app's cache directory.
			asyncDownThread.loadAsyncDrawable(CodeString.getGBKString(imgUrl), HzHomePageApp.cacheFileDir + "/img", newImg);
		}else{
			newImg.setImageResource(R.drawable.news_default);
		}
	}

	@Override
	public void onClick(View view) {
		if(view == backBtn){
			finish();
		}
		
	}
}
