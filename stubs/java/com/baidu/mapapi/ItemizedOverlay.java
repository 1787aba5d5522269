/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: holds the items that a subclass creates and
 * maps a tap on the map to onTap(index) when it lands on an item's marker. Markers are not drawn.
 */
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    /** Half the side of the square hit area used when the marker has no bounds, in pixels. */
    private static final int DEFAULT_HIT_HALF_SIZE = 20;

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre sits on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        if (marker != null) {
            int w = marker.getIntrinsicWidth();
            int h = marker.getIntrinsicHeight();
            marker.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Asks the subclass for its items, from 0 to size() - 1. */
    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    /**
     * This body is empty here, whereas the Baidu SDK's overlay records the given item as the
     * focused one.
     */
    public void setFocus(Item item) {
    }

    /** Called when the item at this index is tapped; the base does nothing with it. */
    protected boolean onTap(int index) {
        return false;
    }

    /**
     * Looks for the topmost item whose marker area, placed at the item's point on the screen,
     * contains the tapped point, and hands its index to onTap(int). Returns false when no item
     * was hit.
     */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (point == null || mapView == null) {
            return false;
        }
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        Rect area = new Rect(-DEFAULT_HIT_HALF_SIZE, -DEFAULT_HIT_HALF_SIZE,
                DEFAULT_HIT_HALF_SIZE, DEFAULT_HIT_HALF_SIZE);
        if (defaultMarker != null && !defaultMarker.getBounds().isEmpty()) {
            area = defaultMarker.getBounds();
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (item == null || item.getPoint() == null) {
                continue;
            }
            Point p = projection.toPixels(item.getPoint(), null);
            if (area.contains(tap.x - p.x, tap.y - p.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
