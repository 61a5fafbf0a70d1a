package com.torleria.crm.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener3 implements BaiduMap.OnMarkerClickListener {
    final BaiduMapFragment mapFragment;

    MarkerClickListener3(BaiduMapFragment baidumapfragment) {
        this.mapFragment = baidumapfragment;
    }

        /**
         * Returning true marks the marker click as handled after showMarkerInfo runs.
         */
        @Override
		public boolean onMarkerClick(Marker marker) {
            mapFragment.showMarkerInfo(marker);
            return true;
        }
}
