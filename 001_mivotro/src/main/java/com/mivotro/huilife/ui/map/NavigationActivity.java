/*
 * Shows a Baidu map with a route from the device's current location to a destination. The
 * destination's latitude, longitude and travel mode arrive as strings in the launching Intent.
 * Location fixes update pt, and through the handler they start one automatic route search for the
 * initial mode; the three mode buttons later re-run the search for their own mode. MKSearch
 * delivers results asynchronously to the listener built in initMap, which replaces the map
 * overlays with the chosen route and, for transit, fills a step list. onCreate must run initView,
 * initMap and initData before onResume and onPause use the location manager and overlay.
 */
package com.mivotro.huilife.ui.map;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKStep;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.huilife.ui.R;

public class NavigationActivity extends MapActivity implements
		View.OnClickListener {
	
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private BMapManager mBManager = null;
	private MapView mMapView = null;
	private MapController mapController = null;
	private MKLocationManager mLocationManager = null;
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * Latest device fix in microdegrees; it stays null until the first location update, and every
	 * route search uses it as the start node.
	 */
	private GeoPoint pt;
	private MKSearch searchModel;
	private LocationListener locationListener;
	private TextView walk,bus,drive;
	private Button back;
	private String lat,lon,type;
	/**
	 * Guards the handler so only the first location fix starts a search; later fixes only pan the
	 * map.
	 */
	private boolean firstNavigation = true;
	/**
	 * Transit step texts shown in infoList, rebuilt on each transit result.
	 */
	private String[] info;
	private ListView infoList;
	
	/**
	 * Runs on the main thread; the location listener sends message 0 on each fix, so the first
	 * automatic search waits until pt holds a real position.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(firstNavigation){
					navigation();
					firstNavigation = false;
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView comes first because changeBg, called from initData, sets backgrounds on the
		// mode views; any exception during setup is only printed and the activity stays open.
		try {
			setContentView(R.layout.layout_navigation);
			initView();
			initMap();
			initData();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	private void initView(){
		walk = (TextView)findViewById(R.id.navigation_walk_btn);
		bus = (TextView)findViewById(R.id.navigation_bus_btn);
		drive = (TextView)findViewById(R.id.navigation_drive_btn);
		back = (Button)findViewById(R.id.back_btn);
		infoList = (ListView)findViewById(R.id.navigation_list);
		walk.setOnClickListener(this);
		bus.setOnClickListener(this);
		drive.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	/**
	 * The extras stay as strings and are parsed only when a search is built; type picks the
	 * highlighted button and the first search mode.
	 */
	private void initData(){
		Intent intent = this.getIntent();
		lat = intent.getStringExtra("lat");
		lon = intent.getStringExtra("lon");
		type = intent.getStringExtra("type");
		changeBg();
	}
	
	/**
	 * Walk and drive hide the step list because only the transit result fills it; a type other
	 * than the three known strings does nothing.
	 */
	private void navigation(){
		if(type.equals("walk")){
			goneInfo();
			walking();
		}else if(type.equals("drive")){
			goneInfo();
			driving();
		}else if(type.equals("bus")){
			transit();
		}
	}
	
    /**
     * Converts the destination degrees to integer microdegrees by truncation, e.g. 30.5 becomes
     * 30500000, and starts an asynchronous walking search whose result arrives in
     * onGetWalkingRouteResult.
     */
    private void walking(){
    	System.out.println(1);
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();
		start.pt = pt;
		double dlat = Double.parseDouble(lat);
		double dlon = Double.parseDouble(lon);
		end.pt = new GeoPoint((int) (dlat * 1E6), (int) (dlon * 1E6));
		System.out.println("start");
		System.out.println(pt);
		System.out.println("end:"+end.pt.getLatitudeE6()+"-------"+end.pt.getLongitudeE6());
		searchModel.walkingSearch(null, start, null, end);
    }
	
    private void driving(){
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();
		start.pt = pt;
		double dlat = Double.parseDouble(lat);
		double dlon = Double.parseDouble(lon);
		end.pt = new GeoPoint((int) (dlat * 1E6), (int) (dlon * 1E6));
		System.out.println(start.pt);
		System.out.println(end.pt);
		searchModel.setDrivingPolicy(0);
		searchModel.drivingSearch(null, start, null, end);
		System.out.println("end");
    }
    
    private void transit(){
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();
		start.pt = pt;
		double dlat = Double.parseDouble(lat);
		double dlon = Double.parseDouble(lon);
		end.pt = new GeoPoint((int) (dlat * 1E6), (int) (dlon * 1E6));
		System.out.println(start.pt);
		System.out.println(end.pt);
		// Unlike the walking and driving calls, the transit search takes a city name; its result
		// arrives in onGetTransitRouteResult, which also fills and shows the step list.
		searchModel.transitSearch("杭州", start, end);
    }
    
    private void goneInfo(){
    	infoList.setVisibility(View.GONE);
    }
    
    /**
     * Highlights the chosen mode with the brown resource colour and clears the other two; an
     * unknown type changes nothing.
     */
    private void changeBg(){
    	int brown = getResources().getColor(R.color.brown);
    	if(type.equals("walk")){
    		walk.setBackgroundColor(brown);
    		bus.setBackgroundColor(Color.TRANSPARENT);
    		drive.setBackgroundColor(Color.TRANSPARENT);
    	}else if(type.equals("bus")){
    		walk.setBackgroundColor(Color.TRANSPARENT);
    		bus.setBackgroundColor(brown);
    		drive.setBackgroundColor(Color.TRANSPARENT);
    	}else if(type.equals("drive")){
    		walk.setBackgroundColor(Color.TRANSPARENT);
    		bus.setBackgroundColor(Color.TRANSPARENT);
    		drive.setBackgroundColor(brown);
    	}
    }
	
	private void initMap() {
		// The BMapManager is kept on the application object, so it is created and initialised only
		// when absent and is reused on later launches.
		if (((HzHomePageApp) getApplicationContext()).bmapManagerApp == null) {
			String mMapKey = "YOUR_BAIDU_MAP_KEY";
			((HzHomePageApp) getApplicationContext()).bmapManagerApp = new BMapManager(this.getApplication());
			((HzHomePageApp) getApplicationContext()).bmapManagerApp.init(mMapKey,
					new MKGeneralListener() {
						@Override
						public void onGetNetworkState(int iError) {
							// A network failure during manager setup shows only a short toast;
							// permission results are ignored.
							Toast.makeText(NavigationActivity.this,
									"您的网络连接出现错误，请重新检查您的手机网络设置!",
									Toast.LENGTH_SHORT).show();
						}
	
						@Override
						public void onGetPermissionState(int iError) {
						}
					});
		}
		// The activity is bound to the shared manager before the MapView, location manager and
		// search are used.
		this.initMapActivity(((HzHomePageApp) getApplicationContext()).bmapManagerApp);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mLocationManager = ((HzHomePageApp) getApplicationContext()).bmapManagerApp
				.getLocationManager();
		mLocationManager.enableProvider(0x01);
		mLocationManager.setNotifyInternal(120, 100);
		myLocationOverlay = new MyLocationOverlay(this, mMapView);
		// Each fix updates pt, pans the map there and posts message 0, so the first fix also
		// triggers the initial route search.
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location loc) {
				if (loc != null) {
					pt = new GeoPoint((int) (loc.getLatitude() * 1e6),
							(int) (loc.getLongitude() * 1e6));
					System.out.println(loc.getLatitude()+"----------"+loc.getLongitude());
					mapController.animateTo(pt);
					handler.sendEmptyMessage(0);
				}
			}
		};
		mapController = mMapView.getController();
		// The map opens on a fixed point at zoom 17 until the first fix moves it.
		mapController.setCenter(new GeoPoint(30208390, 120209270));
		mapController.setZoom(17);
		
		searchModel = new MKSearch();
		searchModel.init(((HzHomePageApp)getApplicationContext()).bmapManagerApp, new MKSearchListener() {			
			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {}			
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {}			
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				// An error code or a null result only shows a toast and leaves the current
				// overlays in place.
				if (error != 0 || res == null) {
					Toast.makeText(NavigationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(NavigationActivity.this, mMapView);
				// Only the first plan's first route is drawn.
				MKRoute route = res.getPlan(0).getRoute(0);
				int distance = route.getDistance();
				String dis = distance/1000+"."+distance%1000;
				System.out.println("距离:"+dis+"公里"+"---节点数量:"+route.getNumSteps());
				for(int i=0;i<route.getNumSteps();i++){
					MKStep step = route.getStep(i);
					System.out.println("节点信息："+step.getContent());
				}
				routeOverlay.setData(route);
				// Clearing removes the previous route and also the my-location overlay added in
				// onResume, so only one route is drawn at a time.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();
				mMapView.getController().animateTo(res.getStart().pt);
			}			
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				if (error != 0 || res == null) {
					Toast.makeText(NavigationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				MKTransitRoutePlan plan  = res.getPlan(0);
				// Each bus line yields two entries, a walk to its boarding stop and the ride
				// itself, and one more entry holds the last walk, so the size assumes the route
				// count is the line count plus one; e.g. two lines and three walking routes give
				// five entries.
				info = new String[plan.getNumLines()+plan.getNumRoute()];
				int k = 0;
				for(int i=0;i<plan.getNumLines();i++){
					MKLine line = plan.getLine(i);
					// Route i is the walk leading to line i's boarding stop.
					MKRoute route = plan.getRoute(i);
					info[k++] = "步行"+route.getDistance()+"m至"+line.getGetOnStop().name+"站";
					info[k++] = line.getTitle()+":"+line.getGetOnStop().name+"站--"+line.getGetOffStop().name+"站";
				}
				// The last route is the walk from the final alighting stop to the destination.
				MKRoute route = plan.getRoute(plan.getNumRoute()-1);
				System.out.println("步行"+route.getDistance()+"m到达终点");
				info[k++] = "步行"+route.getDistance()+"m到达终点";
				// The list is made visible only here; the walk and drive paths hide it again.
				infoList.setAdapter(new ArrayAdapter(NavigationActivity.this,android.R.layout.simple_list_item_1,info));
				infoList.setVisibility(View.VISIBLE);
				TransitOverlay transitOverlay = new TransitOverlay(NavigationActivity.this, mMapView);
				transitOverlay.setData(plan);
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(transitOverlay);
				mMapView.invalidate();
				mMapView.getController().animateTo(res.getStart().pt);
			}			
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {}
			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				if (error != 0 || res == null) {
					Toast.makeText(NavigationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(NavigationActivity.this, mMapView);
				MKRoute route = res.getPlan(0).getRoute(0);
				int distance = route.getDistance();
				String dis = distance/1000+"."+distance%1000;
				System.out.println("距离:"+dis+"公里"+"---节点数量:"+route.getNumSteps());
				for(int i=0;i<route.getNumSteps();i++){
					MKStep step = route.getStep(i);
					System.out.println("节点信息："+step.getContent());
				}
				routeOverlay.setData(route);
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();
				mMapView.getController().animateTo(res.getStart().pt);
			}			
			@Override
			public void onGetRGCShareUrlResult(String arg0, int arg1) {}
		});
	}
	
	/**
	 * Location updates and the shared manager run only while the activity is in the foreground;
	 * onPause undoes each of these steps.
	 */
	protected void onResume() {
		mLocationManager.requestLocationUpdates(locationListener);
		if (((HzHomePageApp) getApplicationContext()).bmapManagerApp != null)
			((HzHomePageApp) getApplicationContext()).bmapManagerApp.start();
		myLocationOverlay.enableMyLocation();
		// The overlay is added on every resume, and any later route result clears it from the
		// overlay list.
		mMapView.getOverlays().add(myLocationOverlay);
		super.onResume();
	}

	protected void onPause() {
		myLocationOverlay.disableMyLocation();
		mLocationManager.removeUpdates(locationListener);
		if (((HzHomePageApp) getApplicationContext()).bmapManagerApp != null)
			((HzHomePageApp) getApplicationContext()).bmapManagerApp.stop();
		super.onPause();
	}
	
	/**
	 * Required override of MapActivity; this activity always answers false.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference; each mode button sets type, updates the highlight and at
		// once runs a new search from the current pt.
		if(v==back){
			finish();
		}else if(v==walk){
			type = "walk";
			changeBg();
			navigation();
		}else if(v==bus){
			type = "bus";
			changeBg();
			navigation();
		}else if(v==drive){
			type = "drive";
			changeBg();
			navigation();
		}
	}
	
	
}
