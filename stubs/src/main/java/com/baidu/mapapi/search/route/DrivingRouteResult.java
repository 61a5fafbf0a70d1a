// Stand-in for the map/location SDK: the result of a driving route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult {
    private final List<DrivingRouteLine> lines;

    DrivingRouteResult(DrivingRouteLine line) {
        lines = Collections.singletonList(line);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return lines;
    }
}
