/*
 * Closes the route step tip bubble when it is tapped; it reaches the map through the
 * RouteStepClickListener that created it.
 */
package com.torleria.crm.activity;

import com.baidu.mapapi.map.InfoWindow;

class TipWindowHideListener implements InfoWindow.OnInfoWindowClickListener {
    final RouteStepClickListener tipListener;

    TipWindowHideListener(RouteStepClickListener tipListener) {

        this.tipListener = tipListener;
    }

        @Override
		public void onInfoWindowClick() {
            this.tipListener.mapFragment.baiduMap.hideInfoWindow();
        }

}
