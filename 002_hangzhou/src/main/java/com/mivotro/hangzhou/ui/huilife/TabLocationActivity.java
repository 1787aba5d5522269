/*
 * Shows businesses near a centre point as map markers, and lets the user change the distance range
 * or switch to a list screen. onCreate sets up the shared map engine, the hidden popup and a
 * location listener that fires only once, reads the range spinner, and then runs a first search at
 * the default centre. Each search starts a SearchBusinessThread, which fetches businesses (and, if
 * asked, an address) off the UI thread and posts them to handler. The handler stores them in
 * businessList and redraws the markers through showBusiness. The fields lat, lon, range,
 * currentIndex and businessList are shared by the UI, the list-screen round trip and each search's
 * inputs, and onResume and onPause start and stop the engine and location updates in mirrored
 * order.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Business;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseMapViewActivity;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.BaseActivityConnection;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.mivotro.hangzhou.weiget.BusinessOverlayItem;

import java.io.Serializable;
import java.util.List;

/**
 * 惠生活"周边"标签：在地图上显示当前位置附近(可选距离范围)的商家，
 * 每个商家一个标注(BusinessOverlayItem，点击弹出名称、地址，可进入优惠详情)；
 * "列表"按钮以列表显示(LocationListActivity)，返回时带回商家列表和所选范围。
 * 定位前以默认中心点(30.2083907, 120.2092709)搜索，第一次定位后按当前位置重新搜索。
 */
public class TabLocationActivity extends CustomBaseMapViewActivity {

	/**
	 * Passed to BMapManager.init, and only used when the application-wide manager is still null.
	 */
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Holds the shared BMapManager in bmapManagerApp, so every map screen reuses one engine
	 * instead of creating its own.
	 */
	private HzHomePageApp app = null;
	private MapView mapView = null;
	private MapController mapController = null;
	private MKLocationManager mLocationManager = null;
	/**
	 * The same instance is registered in onResume and removed in onPause, so both calls must see
	 * this field.
	 */
	private LocationListener locationListener = null;
	/** 标注弹出框 **/
	private View popView = null;
	/** 距离范围设置 **/
	private Spinner locationSpinner = null;
	/** 列表显示 **/
	private Button listBtn = null;
	/** 当前位置地址 **/
	private TextView addressTxt = null;
	/** 待显示的Spinner数组 **/
	private String[] array = null;
	/** 当前选择状态Index **/
	private int currentIndex = 0;
	/** 周边商家的显示距离范围(米) **/
	private int range = 500;
	/** 中心点纬度 **/
	private double lat = 30.2083907;
	/** 中心点经度 **/
	private double lon = 120.2092709;
	/** 是否已按定位结果搜索过 **/
	private boolean located = false;
	/** 周边商家列表 **/
	private List<Business> businessList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_location);
		initMap();
		initView();
		// Must follow initView, because initView derives range from the spinner's first entry;
		// otherwise the first search would use the field default of 500.
		searchBusiness(true);
	}

	/** 地图引擎在Application中共用，第一次使用时创建 **/
	private void initMap() {
		app = (HzHomePageApp) getApplicationContext();
		// The engine is created only while the application's field is null; later screens skip
		// init, so this key and this listener apply only to whichever screen creates it first.
		if (app.bmapManagerApp == null) {
			app.bmapManagerApp = new BMapManager(getApplication());
			app.bmapManagerApp.init(mMapKey, new MKGeneralListener() {
				@Override
				public void onGetNetworkState(int iError) {
					// The same toast is shown for every network error code, because iError is not
					// inspected.
					Toast.makeText(TabLocationActivity.this, "您的网络连接出现错误，请重新检查您的手机网络设置!", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onGetPermissionState(int iError) {
				}
			});
		}
		// Hands the shared engine to the base class before the MapView is looked up and configured
		// below.
		initMapActivity(app.bmapManagerApp);

		mapView = (MapView) findViewById(R.id.location_mapview);
		mapController = mapView.getController();
		mapController.setZoom(15);
		// GeoPoint takes integer microdegrees: 30.2083907 × 1e6 = 30208390.7, which the int cast
		// truncates to 30208390.
		mapController.setCenter(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)));
		// 弹出框先加入地图并隐藏，点击标注时由BusinessOverlayItem定位并显示
		popView = getLayoutInflater().inflate(R.layout.popview, null);
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);

		// 第一次定位后按当前位置重新搜索
		mLocationManager = app.bmapManagerApp.getLocationManager();
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location loc) {
				// located makes this a one-shot update: later fixes are ignored, so the map and
				// the results stay at the first fix even if the device moves.
				if (loc != null && !located) {
					located = true;
					lat = loc.getLatitude();
					lon = loc.getLongitude();
					mapController.animateTo(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)));
					// Passes true so that the address of the new centre is fetched along with the
					// businesses.
					searchBusiness(true);
				}
			}
		};
	}

	private void initView() {
		addressTxt = (TextView) findViewById(R.id.location_currentAddress_txt);
		listBtn = (Button) findViewById(R.id.location_list_btn);
		listBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent listIntent = new Intent(TabLocationActivity.this, LocationListActivity.class);
				listIntent.putExtra("lat_double", lat);
				listIntent.putExtra("lon_double", lon);
				listIntent.putExtra("selectedIndex", currentIndex);
				// The cast requires businessList to be a serializable List; before any search
				// returns it is still null and is passed as null.
				listIntent.putExtra("business_list", (Serializable) businessList);
				// Request code 0; onActivityResult does not check it and handles any OK result.
				startActivityForResult(listIntent, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// 初始化距离设置，与列表画面相同
		array = getResources().getStringArray(R.array.string_location_range);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item2, array);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		locationSpinner = (Spinner) findViewById(R.id.location_spinner);
		locationSpinner.setAdapter(spinnerAdapter);
		locationSpinner.setSelection(currentIndex);
		// The spinner shows index 0, so range starts as that entry's number and not as the field
		// default.
		range = getRange(currentIndex);
		locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 只有范围改变时才重新搜索(初始化和列表画面带回的选择不再搜索)
				if (arg2 != currentIndex) {
					// The spinner calls onItemSelected once with position 0 after setAdapter;
					// because currentIndex is already 0, that call starts no search.
					currentIndex = arg2;
					range = getRange(currentIndex);
					// Passes false because the centre has not moved, so the address shown stays
					// valid.
					searchBusiness(false);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/** "附近3000米" 取出 3000 **/
	private int getRange(int index) {
		String temp = array[index];
		// Drops the first two characters and the last one, then trims and parses; an entry whose
		// middle part is not an integer throws NumberFormatException.
		return Integer.parseInt(temp.substring(2, temp.length() - 1).trim());
	}

	/** 搜索周边商家，withAddress 为 true 时同时查询中心点地址 **/
	private void searchBusiness(boolean withAddress) {
		// The dialog is closed by handler when this search's message arrives.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// The centre and range are copied into the thread when it is created, so later changes do
		// not affect a running search. Searches are not cancelled, so whichever one posts last
		// sets businessList.
		new SearchBusinessThread(lat, lon, range, withAddress).start();
	}

	/** 从列表画面返回：带回商家列表和所选范围 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// Replaces the current results with the list returned by the list screen, which may
			// have been fetched with another range.
			businessList = (List<Business>) data.getSerializableExtra("business_list");
			int index = data.getIntExtra("selected_index", currentIndex);
			if (index != currentIndex) {
				currentIndex = index;
				range = getRange(currentIndex);
				// Updating currentIndex before setSelection means the onItemSelected callback that
				// follows sees no change and does not search again.
				locationSpinner.setSelection(currentIndex);
			}
			showBusiness();
		}
	}

	/** 在地图上显示商家标注 **/
	private void showBusiness() {
		// Clears every overlay first, so each call replaces the markers instead of adding to them.
		mapView.getOverlays().clear();
		// Hides any popup that belongs to a marker which is about to be removed.
		popView.setVisibility(View.GONE);
		// A null list and an empty list are treated alike: no markers are drawn, only the toast is
		// shown.
		if (businessList == null || businessList.size() == 0) {
			Toast.makeText(this, R.string.string_location_toast_noBusiness, Toast.LENGTH_LONG).show();
		} else {
			Drawable marker = getResources().getDrawable(R.drawable.location_icon);
			// One overlay holds all the businesses; it also receives popView and mapView so that a
			// tapped marker can position and show the popup.
			mapView.getOverlays().add(new BusinessOverlayItem(marker, this, businessList, popView, mapView));
		}
		mapView.invalidate();
	}

	/** 接口异步请求 **/
	private class SearchBusinessThread extends Thread {
		private double _lat;
		private double _lon;
		private int _range;
		private boolean withAddress;

		public SearchBusinessThread(double _lat, double _lon, int _range, boolean withAddress) {
			this._lat = _lat;
			this._lon = _lon;
			this._range = _range;
			this.withAddress = withAddress;
		}

		@Override
		public void run() {
			String url = getResources().getString(R.string.url_string_searchByMapDistanceBase)
					+ "&lat=" + _lat + "&lng=" + _lon + "&m=" + _range;
			List<Business> result = ParseJsonUtils.searchByMapDistance(HttpConBase.getStringFromGet(url));
			String addr = null;
			// The second, address request is only made when the search was started with
			// withAddress true, so range-only changes cost one request.
			if (withAddress) {
				addr = BaseActivityConnection.getAddresssFromGoogleJson(
						getResources().getString(R.string.url_string_googleAddressBase), _lat, _lon);
			}
			Message msg = handler.obtainMessage(0);
			msg.obj = result;
			// Message has no boolean field, so withAddress is carried as 1 or 0 in arg1.
			msg.arg1 = withAddress ? 1 : 0;
			Bundle data = new Bundle();
			// A null address is stored and read back as null; the handler treats that like an
			// empty string.
			data.putString("address", addr);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/** 消息处理器 **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stops the dialog before the what check, so it closes for any message.
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				businessList = (List<Business>) msg.obj;
				showBusiness();
				// Only searches started with withAddress touch the address label, so range changes
				// keep the address already shown.
				if (msg.arg1 == 1) {
					String address = msg.getData().getString("address");
					// When the lookup gives nothing, the previous label text stays and only a
					// toast is shown.
					if (address == null || address.equals("")) {
						Toast.makeText(TabLocationActivity.this, R.string.string_location_toast_noAddress, Toast.LENGTH_SHORT).show();
					} else {
						addressTxt.setText(address);
					}
				}
			}
		}
	};

	@Override
	protected void onResume() {
		// The engine is started before location updates are requested; onPause undoes the two
		// steps in reverse order.
		app.bmapManagerApp.start();
		mLocationManager.requestLocationUpdates(locationListener);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mLocationManager.removeUpdates(locationListener);
		app.bmapManagerApp.stop();
		super.onPause();
	}
}
