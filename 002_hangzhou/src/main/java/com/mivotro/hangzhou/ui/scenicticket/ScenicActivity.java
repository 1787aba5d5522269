/*
 * Shows one scenic spot's detail screen across three tabbed scroll panes: description, traffic and
 * guide. The spot's Scenic record arrives in the launching intent. initView fills the description
 * and guide panes at once, opens a loading dialog and starts TicketListThread, which asks the
 * server for the traffic route and ticket list for the spot's buy URL. The thread stores both
 * results in fields and then sends message 0. ticketListHandler then fills the traffic pane,
 * enables the pay button if a list arrived and closes the dialog. The pay button hands the ticket
 * list to ScenicTicketsActivity.
 */
package com.mivotro.hangzhou.ui.scenicticket;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.scenicticket.Scenic;
import com.mivotro.hangzhou.entity.scenicticket.Traffic;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** 景区门票详情  */
public class ScenicActivity extends InitHeaderBaseActivity implements View.OnClickListener {
	
	private Button payBtn;
	private RadioGroup radioGroup = null;
	private RadioButton infoRadioBtn = null;
	private RadioButton trafficRadioBtn = null;
	private RadioButton guideRadioBtn = null;
	private ScrollView infoScroll;
	private ScrollView trafficScroll;
	private ScrollView guideScroll;
	private ImageView infoImg;
	private TextView infoTxt;
	private TextView trafficTxt;
	private TextView guideTxt;
	
	/**
	 * Read from the "scenic_info" intent extra inside initView, and null until then.
	 */
	private Scenic scenic;
	/**
	 * Written by TicketListThread and read by the handler and onClick. It stays null if the
	 * request or parsing fails, and then the pay button stays disabled.
	 */
	private List<Object> ticketList; //门票数组
	/**
	 * Traffic route HTML taken from the "jiaoTong" field of the response; empty until a request
	 * succeeds.
	 */
	private String tafficStr = ""; //交通路线

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scenic_info);
		// initView must run before initHeader because initView is what loads scenic from the
		// intent; in the other order the header call would find scenic null.
		initView();
		initHeader(CodeString.getGBKString(scenic.getViewSpotName()));
	}
	
	private void initView(){
		payBtn = (Button)findViewById(R.id.scenic_pay_btn);
		// Stays disabled until ticketListHandler learns whether a ticket list came back.
		payBtn.setEnabled(false);
		radioGroup = (RadioGroup)findViewById(R.id.scenic_radiogroup);
		infoRadioBtn = (RadioButton)findViewById(R.id.radio_scenicInfo);
		trafficRadioBtn = (RadioButton)findViewById(R.id.radio_scenicTraffic);
		guideRadioBtn = (RadioButton)findViewById(R.id.radio_scenicGuide);
		infoScroll = (ScrollView)findViewById(R.id.scenic_info_layout);
		trafficScroll = (ScrollView)findViewById(R.id.scenic_traffic_layout);
		guideScroll = (ScrollView)findViewById(R.id.scenic_guide_layout);
		infoImg = (ImageView)findViewById(R.id.scenic_info_img);
		infoTxt = (TextView)findViewById(R.id.scenic_info_txt);
		trafficTxt = (TextView)findViewById(R.id.scenic_traffic_txt);
		guideTxt = (TextView)findViewById(R.id.scenic_guide_txt);
		payBtn.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
		
		
		scenic = (Scenic)getIntent().getSerializableExtra("scenic_info");
		// Sizes are fractions of the screen: on a 720x1280 screen the image is 648x384 and the
		// text panes are 658 wide.
		int imgWidth = (int)(HzHomePageApp.screenWidth*0.90);
		int imgHeight = (int)(HzHomePageApp.screenHeight*0.30);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth,imgHeight);
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(imgWidth+10,LinearLayout.LayoutParams.WRAP_CONTENT);
		infoImg.setLayoutParams(imgParams);
		infoTxt.setLayoutParams(txtParams);
		trafficTxt.setLayoutParams(txtParams);
		guideTxt.setLayoutParams(txtParams);
		infoImg.setScaleType(ImageView.ScaleType.FIT_XY);	
		// An empty or blank image URL hides the image instead of looking it up in the cache.
		if(scenic.getViewSpotImgUrl().trim().equals("")){
			infoImg.setVisibility(View.GONE);
		}else{
			String imgPath = CodeString.getGBKString(scenic.getViewSpotImgUrl());
			// Keeps only the last path segment as the cache file name, so ".../img/a.jpg" gives
			// "a.jpg". A URL without "/" gives lastIndexOf -1, so the whole string is kept.
			imgPath = imgPath.substring(imgPath.lastIndexOf("/")+1);		
			File imgFilePath = new File(HzHomePageApp.cacheFileDir+"/img/"+imgPath);
			// Only an image already in the local img cache is shown, scaled to the image size.
			// Nothing is downloaded here, so an uncached image is hidden.
			if(imgFilePath.exists()){
				infoImg.setImageBitmap(HttpConBase.getFormatImgage(imgFilePath.getAbsolutePath(),imgWidth,imgHeight));
			}else{
				infoImg.setVisibility(View.GONE);
			}
		}
		infoTxt.setText(Html.fromHtml(CodeString.getGBKString(scenic.getViewSpotDetail())));
		guideTxt.setText(Html.fromHtml(AndroidUtils.getTxtFromAssets(this,"scenic_guide.txt")));

		// Only ticketListHandler closes this dialog, and the thread always sends it a message.
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		new TicketListThread(CodeString.getGBKString(scenic.getViewSpotBuyUrl())).start();				
	}
	
	/**
	 * Hides all three panes and sets every tab's text to black, then shows the chosen pane with
	 * white tab text. An index other than 0, 1 or 2 leaves every pane hidden.
	 */
	private void radioChangeView(int index){
		infoScroll.setVisibility(View.GONE);
		trafficScroll.setVisibility(View.GONE);
		guideScroll.setVisibility(View.GONE);
		Resources res = getResources();
		infoRadioBtn.setTextColor(res.getColor(R.color.black));
		trafficRadioBtn.setTextColor(res.getColor(R.color.black));
		guideRadioBtn.setTextColor(res.getColor(R.color.black));
		if(index ==0){
			infoScroll.setVisibility(View.VISIBLE);
			infoRadioBtn.setTextColor(res.getColor(R.color.white));
		}else if(index ==1){
			trafficScroll.setVisibility(View.VISIBLE);
			trafficRadioBtn.setTextColor(res.getColor(R.color.white));
		}else if(index ==2){
			guideScroll.setVisibility(View.VISIBLE);
			guideRadioBtn.setTextColor(res.getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		if(v==payBtn){		
			// A non-null but empty list still enables the button, so emptiness is checked again
			// here and reported with a toast.
			if(ticketList!=null&&ticketList.size()>0){
				Intent ticketIntent = new Intent(ScenicActivity.this,ScenicTicketsActivity.class);
				ticketIntent.putExtra("tikcet_name", CodeString.getGBKString(scenic.getViewSpotName()));
				ticketIntent.putExtra("tikcet_list", (Serializable)ticketList);
				startActivity(ticketIntent);
			}else
				Toast.makeText(this, "暂无门票信息!", Toast.LENGTH_SHORT).show();
		}		
	}
	
	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and may
	 * update views, which the worker thread must not do.
	 */
	private Handler ticketListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==0){
				// Also runs after a failed request, and then shows the empty default route text.
				trafficTxt.setText(Html.fromHtml(tafficStr));
				if(ticketList!=null){
					payBtn.setClickable(true);
					payBtn.setEnabled(true);
				}else{
					payBtn.setClickable(false);
					payBtn.setEnabled(false);
				}
				
				CustomProgressDialog.stopProgressDialog();
			}
		};
	};	
	
	/** 开启线程获取交通信息和门票列表 */
	private class TicketListThread extends Thread {
		private String str;

		public TicketListThread(String _str) {
			this.str = _str;
		}

		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "getViewSpotTicketBuyDetail");
			map.put("viewSpotBuyUrl", str);
			
			try {
				String temp = HttpConBase.getJsonByHttpPost(ScenicMainActivity.scenicBaseUrl, map);
				JSONObject jObject = new JSONObject(temp);
				// Results are stored only when resultCode is "200". Any other code, or an
				// exception, leaves the fields unchanged.
				if (jObject.getString("resultCode").equals("200")) {					
					tafficStr = CodeString.getGBKString(jObject.getString("jiaoTong").trim());
					ticketList = ParseJsonCommon.parseJson(temp, Traffic.class);			
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}	
			// Sent outside the try so that the loading dialog is closed on failure too.
			ticketListHandler.sendEmptyMessage(0);
		}
	}
	
	private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) { 
				case R.id.radio_scenicInfo:
					radioChangeView(0);
					break;
				case R.id.radio_scenicTraffic:
					radioChangeView(1);
					break;
				case R.id.radio_scenicGuide:
					radioChangeView(2);
					break;
				// Any unknown id falls back to the description tab.
				default:
					radioChangeView(0);
					break;
			}
		}
	}
}
