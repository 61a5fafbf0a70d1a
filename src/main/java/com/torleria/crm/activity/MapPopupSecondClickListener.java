package com.torleria.crm.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Same route planning as the first popup button, triggered from a second view.
 */
class MapPopupSecondClickListener implements View.OnClickListener {

    private final LatLng location;

    final BaiduMapFragment fragment;

    MapPopupSecondClickListener(BaiduMapFragment param, LatLng location) {
        this.fragment = param;
        this.location = location;
    }

    public void onClick(View v) {
        this.fragment.planRoute(v, location);
    }
}
