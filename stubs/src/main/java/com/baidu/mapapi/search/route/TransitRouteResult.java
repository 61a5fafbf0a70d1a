// Stand-in for the map/location SDK: the result of a transit route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

public class TransitRouteResult {
    private final List<TransitRouteLine> lines;

    TransitRouteResult(TransitRouteLine line) {
        lines = Collections.singletonList(line);
    }

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }
}
