// Stand-in for the map/location SDK: a planned route of one straight step; the duration comes from the distance at the mode's usual speed.
package com.baidu.mapapi.search.core;

import java.util.Collections;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final String title;
    private final List<T> steps;
    private final int duration;

    protected RouteLine(String title, T step, double metresPerSecond) {
        this.title = title;
        this.steps = Collections.singletonList(step);
        this.duration = (int) Math.round(step.distance / metresPerSecond);
    }

    public String getTitle() {
        return title;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Metres. */
    public int getDistance() {
        return steps.get(0).distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
