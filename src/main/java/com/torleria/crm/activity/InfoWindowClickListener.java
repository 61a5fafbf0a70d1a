/*
 * Closes the map's info window when the user taps it; it acts only on the fragment's baiduMap.
 */
package com.torleria.crm.activity;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final BaiduMapFragment mapFragment;

    InfoWindowClickListener(BaiduMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

        @Override
		public void onInfoWindowClick() {
            mapFragment.baiduMap.hideInfoWindow();
        }

}
