// Stand-in for the map/location SDK: a window shown at a point; BaiduMap adds its view over the MapView's centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor descriptor;
    final OnInfoWindowClickListener listener;

    /**
     * Position and yOffset are dropped; the real SDK draws the window at the position, shifted by
     * yOffset.
     */
    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.listener = listener;
    }
}
