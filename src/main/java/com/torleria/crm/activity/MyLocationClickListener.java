/*
 * Each tap on the own-location marker flips followLocation. Turning it off hides the info window,
 * and turning it on shows the fragment's stored infoWindow.
 */
package com.torleria.crm.activity;

import com.baidu.mapapi.map.BaiduMap;

class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final BaiduMapFragment mapFragment;

    MyLocationClickListener(BaiduMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

        @Override
		public boolean onMyLocationClick() {
            if (mapFragment.followLocation == true) {
                mapFragment.followLocation = false;
                mapFragment.baiduMap.hideInfoWindow();
            } else {
                mapFragment.followLocation = true;
                mapFragment.baiduMap.showInfoWindow(mapFragment.infoWindow);
            }

            // Returns false, so the tap is reported as not consumed.
            return false;
        }
}
