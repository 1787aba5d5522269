/*
 * Stand-in for the Baidu map SDK's MKSearch: route searches without a server. Each walking,
 * driving or transit search answers its listener on the main thread with one plan holding a single
 * straight one-step route from the start node to the end node (its length is the great-circle
 * distance); a transit plan has no rides, only that walk. A search with a missing start or end
 * point is answered with a null result and a non-zero error.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MKSearch {
    /** Error code passed to the listener when there is no result. */
    private static final int ERROR_NO_RESULT = 100;
    private static final double EARTH_RADIUS_METRES = 6371000.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Accepted and ignored: every route is a straight line whatever the policy. */
    public int setDrivingPolicy(int policy) {
        return 0;
    }

    /**
     * The city arguments are ignored here; the Baidu search uses them to resolve nodes given by
     * name, while this stub answers only from the two points.
     */
    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final boolean found = hasPoints(start, end);
        final MKWalkingRouteResult result = found
                ? new MKWalkingRouteResult(start, plansOf(straightRoute(start, end))) : null;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result, found ? 0 : ERROR_NO_RESULT);
            }
        });
        return 0;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final boolean found = hasPoints(start, end);
        final MKDrivingRouteResult result = found
                ? new MKDrivingRouteResult(start, plansOf(straightRoute(start, end))) : null;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result, found ? 0 : ERROR_NO_RESULT);
            }
        });
        return 0;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        final boolean found = hasPoints(start, end);
        MKTransitRouteResult transit = null;
        if (found) {
            MKTransitRoutePlan plan = new MKTransitRoutePlan(new ArrayList<MKLine>(),
                    Collections.singletonList(straightRoute(start, end)));
            transit = new MKTransitRouteResult(start, Collections.singletonList(plan));
        }
        final MKTransitRouteResult result = transit;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result, found ? 0 : ERROR_NO_RESULT);
            }
        });
        return 0;
    }

    private void answer(Runnable call) {
        if (listener != null) {
            mainHandler.post(call);
        }
    }

    private static boolean hasPoints(MKPlanNode start, MKPlanNode end) {
        return start != null && start.pt != null && end != null && end.pt != null;
    }

    private static List<MKRoutePlan> plansOf(MKRoute route) {
        return Collections.singletonList(new MKRoutePlan(Collections.singletonList(route)));
    }

    private static MKRoute straightRoute(MKPlanNode start, MKPlanNode end) {
        int metres = distanceMetres(start.pt, end.pt);
        MKStep step = new MKStep("Go straight " + metres + " m to the end point");
        return new MKRoute(metres, Collections.singletonList(step));
    }

    private static int distanceMetres(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }
}
