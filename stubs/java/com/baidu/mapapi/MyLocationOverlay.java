/* Stand-in for the Baidu map SDK's MyLocationOverlay: a holder with an on/off flag; draws nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        enabled = true;
        return true;
    }

    public void disableMyLocation() {
        enabled = false;
    }
}
