// Stand-in for the map/location SDK: a driving route (one straight step, see RouteLine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        DrivingStep(LatLng from, LatLng to) {
            super(from, to, "驾车");
        }
    }

    DrivingRouteLine(LatLng from, LatLng to) {
        super("驾车", new DrivingStep(from, to), 30 / 3.6);
    }
}
