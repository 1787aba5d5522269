/*
 * Stand-in for the Baidu map SDK's MapView: a plain ViewGroup; no map is drawn. It keeps a centre
 * and zoom level (set through MapController), a list of overlays that it asks to draw and to handle
 * taps, and places child views given MapView.LayoutParams at their map point.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 12;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    GeoPoint getMapCenter() {
        return center;
    }

    int getZoomLevel() {
        return zoomLevel;
    }

    void moveTo(GeoPoint newCenter) {
        if (newCenter != null) {
            center = newCenter;
            requestLayout();
            invalidate();
        }
    }

    void changeZoom(int level) {
        zoomLevel = level;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams && ((LayoutParams) lp).point != null) {
                LayoutParams mlp = (LayoutParams) lp;
                Point p = projection.toPixels(mlp.point, null);
                // 调用方都用 BOTTOM_CENTER：视图的底边中点落在该点上
                x = p.x - w / 2;
                y = p.y - h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    /** A touch that goes down and up without moving is a tap, offered to the topmost overlay first. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging does not move the map here, unlike the Baidu MapView, which pans with the
        // finger; only a tap that stays within the touch slop has any effect.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
                    List<Overlay> copy = new ArrayList<Overlay>(overlays);
                    for (int i = copy.size() - 1; i >= 0; i--) {
                        if (copy.get(i).onTap(point, this)) {
                            break;
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Layout parameters that pin a child view to a map point. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The view's bottom centre sits on the point, the only alignment the callers use. */
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        final GeoPoint point;

        /**
         * The alignment argument is not kept, so every pinned child is placed bottom-centred,
         * whereas the Baidu MapView positions a child by the alignment it is given.
         */
        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
        }
    }
}
