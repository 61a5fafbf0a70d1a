// Stand-in for the map/location SDK: screen <-> map conversion, Web Mercator at 256 * 2^zoom pixels per world width, map centre at the view's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final double scale, centreX, centreY;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        scale = 256 * Math.pow(2, status.zoom);
        centreX = x(status.target);
        centreY = y(status.target);
        this.width = width;
        this.height = height;
    }

    private static double x(LatLng ll) {
        return (ll.longitude + 180) / 360;
    }

    private static double y(LatLng ll) {
        double sin = Math.sin(Math.toRadians(ll.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng ll) {
        return new Point((int) Math.round((x(ll) - centreX) * scale + width / 2.0),
                (int) Math.round((y(ll) - centreY) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double x = centreX + (p.x - width / 2.0) / scale, y = centreY + (p.y - height / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
