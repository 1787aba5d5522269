/* Stand-in for the Baidu map SDK's MKTransitRouteResult: the plans of a transit search. */
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRouteResult {
    private final MKPlanNode start;
    private final List<MKTransitRoutePlan> plans;

    MKTransitRouteResult(MKPlanNode start, List<MKTransitRoutePlan> plans) {
        this.start = start;
        this.plans = plans;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
