package com.torleria.crm.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Same route planning as the other popup buttons, triggered from a third view.
 */
class MapPopupThirdClickListener implements View.OnClickListener {

    private final LatLng location;

    final BaiduMapFragment fragment;

    MapPopupThirdClickListener(BaiduMapFragment param, LatLng location) {
        this.fragment = param;
        this.location = location;
    }

    public void onClick(View v) {
        this.fragment.planRoute(v, location);
    }
}
