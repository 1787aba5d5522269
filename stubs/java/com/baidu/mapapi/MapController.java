/* Stand-in for the Baidu map SDK's MapController: moves its MapView's centre and zoom level; no animation. */
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }

    public void setZoom(int zoomLevel) {
        mapView.changeZoom(zoomLevel);
    }

    /** Moves the centre to the point at once. */
    public void animateTo(GeoPoint point) {
        mapView.moveTo(point);
    }
}
