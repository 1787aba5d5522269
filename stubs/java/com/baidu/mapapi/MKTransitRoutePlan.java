/*
 * Stand-in for the Baidu map SDK's MKTransitRoutePlan: rides (lines) and walks (routes) in turn;
 * walk i leads to the stop of line i and the last walk leads to the end, so there is one more walk
 * than there are lines.
 */
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {
    private final List<MKLine> lines;
    private final List<MKRoute> routes;

    MKTransitRoutePlan(List<MKLine> lines, List<MKRoute> routes) {
        this.lines = lines;
        this.routes = routes;
    }

    public int getNumLines() {
        return lines.size();
    }

    public int getNumRoute() {
        return routes.size();
    }

    public MKLine getLine(int index) {
        return lines.get(index);
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
