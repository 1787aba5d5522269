/* Stand-in for the Baidu map SDK's Overlay: the base of everything in MapView.getOverlays(); draws nothing. */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

    /** Called by MapView when it draws; the stand-in base draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Called by MapView for a tap on the map; the base does not handle it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
