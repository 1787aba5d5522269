package com.mivotro.hangzhou.ui.huilife;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseMapViewActivity;
import com.mivotro.hangzhou.weiget.BranchOverlayItem;

/**
 * 门店位置：在百度地图上以一个标注显示传入的门店(extra "branch" 为Bundle，其中 "branch" 为Branch)，
 * 点击标注弹出门店名称和地址。
 */
public class BranchLocationActivity extends CustomBaseMapViewActivity {

	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private HzHomePageApp app = null;
	private MapView mapView = null;
	/** 标注弹出框 **/
	private View popView = null;
	private Branch branch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_mendian_location);
		branch = (Branch) getIntent().getBundleExtra("branch").getSerializable("branch");

		Button backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView addressTxt = (TextView) findViewById(R.id.location_currentAddress_txt);
		addressTxt.setText(branch.getB_name() + "\n地址：" + branch.getB_address());

		initMap();
	}

	/** 地图引擎在Application中共用，第一次使用时创建 **/
	private void initMap() {
		app = (HzHomePageApp) getApplicationContext();
		if (app.bmapManagerApp == null) {
			app.bmapManagerApp = new BMapManager(getApplication());
			app.bmapManagerApp.init(mMapKey, new MKGeneralListener() {
				@Override
				public void onGetNetworkState(int iError) {
					Toast.makeText(BranchLocationActivity.this, "您的网络连接出现错误，请重新检查您的手机网络设置!", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onGetPermissionState(int iError) {
				}
			});
		}
		initMapActivity(app.bmapManagerApp);

		mapView = (MapView) findViewById(R.id.location_mapview);
		// 弹出框先加入地图并隐藏，点击标注时由BranchOverlayItem定位并显示
		popView = getLayoutInflater().inflate(R.layout.popview, null);
		popView.findViewById(R.id.goto_detail).setVisibility(View.GONE);
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);

		try {
			Drawable marker = getResources().getDrawable(R.drawable.location_icon);
			BranchOverlayItem overlay = new BranchOverlayItem(marker, this, branch, popView, mapView);
			mapView.getOverlays().add(overlay);
			MapController mapController = mapView.getController();
			mapController.setZoom(16);
			// 经纬度字符串转为百万分之一度，如"30.2083907"为30208390
			mapController.setCenter(new GeoPoint((int) (Double.parseDouble(branch.getB_weidu()) * 1e6),
					(int) (Double.parseDouble(branch.getB_jingdu()) * 1e6)));
		} catch (Exception e) {
			// 门店没有有效的经纬度
			e.printStackTrace();
			Toast.makeText(this, "没有找到该门店的位置信息！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		if (app.bmapManagerApp != null) {
			app.bmapManagerApp.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (app.bmapManagerApp != null) {
			app.bmapManagerApp.stop();
		}
		super.onPause();
	}
}
