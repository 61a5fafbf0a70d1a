// Stand-in for the map/location SDK: a transit route (one straight step, see RouteLine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        TransitStep(LatLng from, LatLng to) {
            super(from, to, "公交");
        }
    }

    TransitRouteLine(LatLng from, LatLng to) {
        super("公交", new TransitStep(from, to), 20 / 3.6);
    }
}
