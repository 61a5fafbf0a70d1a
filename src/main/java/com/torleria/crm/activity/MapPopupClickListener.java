/*
 * Passes the tapped view and the location captured at construction to the fragment's planRoute.
 */
package com.torleria.crm.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

class MapPopupClickListener implements View.OnClickListener {

    private final LatLng location;

    final BaiduMapFragment fragment;

    MapPopupClickListener(BaiduMapFragment fragment, LatLng location) {
        this.fragment = fragment;
        this.location = location;
    }

    public void onClick(View v) {
        this.fragment.planRoute(v, location);
    }
}
