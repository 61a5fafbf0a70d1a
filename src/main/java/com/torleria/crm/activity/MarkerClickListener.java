/*
 * Sends each marker tap to the fragment's showMarkerInfo.
 */
package com.torleria.crm.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final BaiduMapFragment mapFragment;

    MarkerClickListener(BaiduMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

        @Override
		public boolean onMarkerClick(Marker marker) {
            mapFragment.showMarkerInfo(marker);
            // Returning true marks the tap as handled, so the map does no further handling of it.
            return true;
        }
}
