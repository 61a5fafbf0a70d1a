// Stand-in for the map/location SDK's overlay helper: puts a route on the map as a line through its steps.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {
    private final BaiduMap map;
    private final RouteLine<?> line;

    public OverlayManager(BaiduMap map, RouteLine<?> line) {
        this.map = map;
        this.line = line;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : line.getAllStep()) {
            points.add(step.getEntrace().getLocation());
        }
        points.add(line.getTerminal().getLocation());
        map.addOverlay(new PolylineOptions().points(points));
    }
}
