// Stand-in for the map/location SDK: the result of a walking route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

public class WalkingRouteResult {
    private final List<WalkingRouteLine> lines;

    WalkingRouteResult(WalkingRouteLine line) {
        lines = Collections.singletonList(line);
    }

    public List<WalkingRouteLine> getRouteLines() {
        return lines;
    }
}
