/*
 * Stand-in for the Baidu map SDK's Projection: converts between map points and MapView pixels
 * with a flat (equirectangular) scale around the map centre; 256 pixels span 360 degrees at zoom 0
 * and the scale doubles with each zoom level.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double pixelsPerMicrodegree() {
        return 256.0 * Math.pow(2, mapView.getZoomLevel()) / 360e6;
    }

    /** Returns the pixel position of the point, written into out when out is not null. */
    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint center = mapView.getMapCenter();
        double scale = pixelsPerMicrodegree();
        double dx = (in.getLongitudeE6() - center.getLongitudeE6()) * scale;
        double dy = (in.getLatitudeE6() - center.getLatitudeE6()) * scale;
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + dx);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 - dy);
        return out;
    }

    /** Returns the map point under the pixel position. */
    GeoPoint fromPixels(int x, int y) {
        GeoPoint center = mapView.getMapCenter();
        double scale = pixelsPerMicrodegree();
        double lon = center.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / scale;
        double lat = center.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / scale;
        return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
    }
}
