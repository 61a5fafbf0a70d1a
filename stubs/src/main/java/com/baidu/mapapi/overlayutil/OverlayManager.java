// Stand-in for the map/location SDK's overlay helper: puts a route on the map as a line overlay (not drawn).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

public class OverlayManager {
    private final BaiduMap map;

    public OverlayManager(BaiduMap map, RouteLine<?> line) {
        this.map = map;
    }

    public void addToMap() {
        map.addOverlay(new PolylineOptions());
    }
}
