/* Stand-in for the Baidu map SDK's RouteOverlay: holds the route it is given; draws nothing. */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends Overlay {
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }
}
