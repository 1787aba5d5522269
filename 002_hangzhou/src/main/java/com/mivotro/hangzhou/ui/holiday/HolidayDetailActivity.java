/*
 * Shows the details of one holiday travel route. It reads a route id from the launching intent,
 * fetches the route and its travel agency by HTTP POST on a worker thread, then fills the views
 * from a Handler on the UI thread. The worker writes line, travel and resultMsg, and the handler
 * reads them after message 0, so views are filled only once the fetch has finished or failed. Five
 * section headers toggle their detail text, and the book button passes route and agency ids on to
 * the order confirmation screen.
 */
package com.mivotro.hangzhou.ui.holiday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.holiday.Travel;
import com.mivotro.hangzhou.entity.holiday.TravelLine;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class HolidayDetailActivity extends Activity implements OnClickListener{
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private TextView titleTxt = null;
	private TextView yuanjiaTxt = null;
	private TextView tehuiTxt = null;
	private Button yudingBtn = null;
	private Button phoneBtn = null;
	private String routeId = null;
	private TextView lvxingsheTxt = null;
	private TextView teseTxt = null;
	private TextView banqiTxt = null;
	private TextView anpaiTxt = null;
	private TextView feiyongTxt = null;
	private TextView lvxingsheTxt1 = null;
	private TextView teseTxt1 = null;
	private TextView banqiTxt1 = null;
	private TextView anpaiTxt1 = null;
	private TextView feiyongTxt1 = null;
	/**
	 * Both stay null unless a response with resultCode "200" is parsed. If parsing throws after
	 * line is set, line can be non-null while travel is null, so the handler checks them
	 * separately.
	 */
	private TravelLine line = null;
	private Travel travel = null;
	private String resultCookie = null;
	private String resultMsg = null;
	/**
	 * Each flag tracks whether a tap has shown the matching detail text. They start false, so the
	 * first tap on a header makes its detail visible and the next hides it.
	 */
	private boolean lvxingshe = false;
	private boolean tese = false;
	private boolean banqi = false;
	private boolean anpai = false;
	private boolean feiyong = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_holiday_detail);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	private void initView() {
		routeId = getIntent().getStringExtra("routeId");
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		titleTxt = (TextView)findViewById(R.id.title_txt);
		yuanjiaTxt = (TextView)findViewById(R.id.yuanjia_txt);
		tehuiTxt = (TextView)findViewById(R.id.tehui_txt);
		yudingBtn = (Button)findViewById(R.id.book_btn);
		phoneBtn = (Button)findViewById(R.id.phone_btn);
		lvxingsheTxt = (TextView)findViewById(R.id.lvxingshe_txt);
		teseTxt = (TextView)findViewById(R.id.tese_txt);
		banqiTxt = (TextView)findViewById(R.id.banqi_txt);
		anpaiTxt = (TextView)findViewById(R.id.anpai_txt);
		feiyongTxt = (TextView)findViewById(R.id.feiyong_txt);
		lvxingsheTxt1 = (TextView)findViewById(R.id.lvxingshe_txt1);
		teseTxt1 = (TextView)findViewById(R.id.tese_txt1);
		banqiTxt1 = (TextView)findViewById(R.id.banqi_txt1);
		anpaiTxt1 = (TextView)findViewById(R.id.anpai_txt1);
		feiyongTxt1 = (TextView)findViewById(R.id.feiyong_txt1);
		
		appTitleTxt.setText(R.string.string_holiday_travelline);
		backBtn.setOnClickListener(this);
		yudingBtn.setOnClickListener(this);
		phoneBtn.setOnClickListener(this);
		lvxingsheTxt.setOnClickListener(this);
		teseTxt.setOnClickListener(this);
		banqiTxt.setOnClickListener(this);
		anpaiTxt.setOnClickListener(this);
		feiyongTxt.setOnClickListener(this);
		// The dialog is opened before the thread starts and is closed at the end of the handler,
		// on both the success and the failure path.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new LineDetailThread().start();
	}
	private class LineDetailThread extends Thread{

		@Override
		public void run() {
			String temp = null;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getDetail");
			params.put("routeId", routeId);
			try {
				temp = HttpConBase.getJsonByHttpPost(HolidayMainActivity.holidayBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				// getString throws when a key is absent, which jumps to the catch with line and
				// travel still unset.
				String code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				resultMsg = jObject.getString("resultMsg");
				if(code.equals("200")){
					line = new TravelLine();
					JSONObject lineObject = jObject.getJSONObject("route");
					// Every route field is passed through CodeString.getGBKString. Among the
					// agency fields only travelId is.
					line.setRouteId(CodeString.getGBKString(lineObject.getString("routeId")));
					line.setRouteTitle(CodeString.getGBKString(lineObject.getString("routeTitle")));
					line.setRouteYuanjia(CodeString.getGBKString(lineObject.getString("routeYuanjia")));
					line.setRouteXianjia(CodeString.getGBKString(lineObject.getString("routeXianjia")));
					line.setRouteTese(CodeString.getGBKString(lineObject.getString("routeTese")));
					line.setRouteRiqi(CodeString.getGBKString(lineObject.getString("routeRiqi")));
					line.setRouteHangcheng(CodeString.getGBKString(lineObject.getString("routeHangcheng")));
					line.setRouteFeiyong(CodeString.getGBKString(lineObject.getString("routeFeiyong")));
					
					travel = new Travel();
					JSONObject travelObject = jObject.getJSONObject("travel");
					travel.setTravelId(CodeString.getGBKString(travelObject.getString("travelId")));
					travel.setTravelPhone(travelObject.getString("travelPhone"));
					travel.setTravelName(travelObject.getString("travelName"));
					travel.setTravelLinkman(travelObject.getString("travelLinkman"));
					travel.setTravelFax(travelObject.getString("travelFax"));
					travel.setTravelZipcode(travelObject.getString("travelZipcode"));
					travel.setTravelFaren(travelObject.getString("travelFaren"));
					travel.setTravelInCity(travelObject.getString("travelInCity"));
					travel.setTravelAddress(travelObject.getString("travelAddress"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is sent after the try/catch, so the handler runs and closes the dialog even
			// when the request or parsing threw.
			handler.sendEmptyMessage(0);
		}
		
	}
	/**
	 * The Handler is built on the main thread when the activity is created, so handleMessage
	 * touches views on the UI thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				// Nothing was parsed, so both action buttons are hidden and the server's message
				// is shown instead.
				if(line==null&&travel==null){
					yudingBtn.setVisibility(View.GONE);
					phoneBtn.setVisibility(View.GONE);
					 Toast.makeText(HolidayDetailActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
				}else {
					// Booking needs the agency id, so the book button depends on travel being
					// present.
					yudingBtn.setVisibility(travel!=null ? View.VISIBLE : View.GONE);
					if(line!=null){
						titleTxt.setText(line.getRouteTitle());
						yuanjiaTxt.setText("原价:￥"+line.getRouteYuanjia()+"/人");
						tehuiTxt.setText("特惠价:￥"+line.getRouteXianjia()+"/人");
						// These route sections carry HTML markup, which Html.fromHtml renders as
						// styled text.
						teseTxt1.setText(Html.fromHtml(line.getRouteTese()));
						banqiTxt1.setText(Html.fromHtml(line.getRouteRiqi()));
						anpaiTxt1.setText(Html.fromHtml(line.getRouteHangcheng()));
						feiyongTxt1.setText(Html.fromHtml(line.getRouteFeiyong()));
					}
					if(travel!=null){
						lvxingsheTxt1.setText(travel.getTravelName());
						// A missing phone can arrive as the text "null". After trim and
						// lowercasing, " NULL " counts as missing, and the button stays in its
						// layout state.
						if(travel.getTravelPhone()!=null&&!travel.getTravelPhone().trim().toLowerCase().equals("null")){
							phoneBtn.setVisibility(View.VISIBLE);
							// This listener replaces the one set in initView, and onClick has no
							// branch for this button, so tapping it only dials the agency phone.
							phoneBtn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									AndroidUtils.goPhoneDial(HolidayDetailActivity.this, travel.getTravelPhone());
								}
							});
						}
					}
				}
				CustomProgressDialog.stopProgressDialog();
			}
		};
	};
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by comparing the view against the stored references.
		if(v==backBtn){
			finish();
		}else if(v==yudingBtn){
			Intent orderIntent = new Intent(this, OrderConfirmActivity.class);
			// The order screen gets the route's date text, route id and agency id taken from the
			// parsed response.
			orderIntent.putExtra("routeRiqi", line.getRouteRiqi());
			orderIntent.putExtra("routeId", line.getRouteId());
			orderIntent.putExtra("travelId", travel.getTravelId());
			startActivity(orderIntent);
		}else if(v==lvxingsheTxt){
			// Each header flips its detail text between GONE and VISIBLE and then inverts its
			// flag. The four branches below follow the same pattern.
			if(lvxingshe==true){
				lvxingsheTxt1.setVisibility(View.GONE);
			}else {
				lvxingsheTxt1.setVisibility(View.VISIBLE);
			}
			lvxingshe = !lvxingshe;
		}else if(v==teseTxt){
			if(tese==true){
				teseTxt1.setVisibility(View.GONE);
			}else {
				teseTxt1.setVisibility(View.VISIBLE);
			}
			tese = !tese;
		}else if(v==banqiTxt){
			if(banqi==true){
				banqiTxt1.setVisibility(View.GONE);
			}else {
				banqiTxt1.setVisibility(View.VISIBLE);
			}
			banqi = !banqi;
		}else if(v==anpaiTxt){
			if(anpai==true){
				anpaiTxt1.setVisibility(View.GONE);
			}else {
				anpaiTxt1.setVisibility(View.VISIBLE);
			}
			anpai = !anpai;
		}else if(v==feiyongTxt){
			if(feiyong==true){
				feiyongTxt1.setVisibility(View.GONE);
			}else {
				feiyongTxt1.setVisibility(View.VISIBLE);
			}
			feiyong = !feiyong;
		}
	}

}
