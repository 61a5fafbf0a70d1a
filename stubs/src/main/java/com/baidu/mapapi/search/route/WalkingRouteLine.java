// Stand-in for the map/location SDK: a walking route (one straight step, see RouteLine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
        WalkingStep(LatLng from, LatLng to) {
            super(from, to, "步行");
        }
    }

    WalkingRouteLine(LatLng from, LatLng to) {
        super("步行", new WalkingStep(from, to), 5 / 3.6);
    }
}
