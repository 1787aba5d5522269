/* Stand-in for the Baidu map SDK's MKRoute: a route's length in metres and its steps. */
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
    private final int distance;
    private final List<MKStep> steps;

    MKRoute(int distance, List<MKStep> steps) {
        this.distance = distance;
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }
}
