// Stand-in for the map/location SDK: one step of a route. Without a routing server a step runs straight from its entrance to its exit.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class RouteStep {
    private final RouteNode entrance;
    final int distance;
    private final String instructions;

    protected RouteStep(LatLng from, LatLng to, String mode) {
        entrance = RouteNode.location(from);
        distance = (int) DistanceUtil.getDistance(from, to);
        instructions = mode + "，从起点沿直线前往终点，约" + distance + "米";
    }

    public String getInstructions() {
        return instructions;
    }

    public RouteNode getEntrace() {
        return entrance;
    }
}
