/*
 * Reruns the nearby-customer search around the location fixed at construction, not around the
 * map's current location fix.
 */
package com.torleria.crm.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

class RecenterClickListener implements View.OnClickListener {

    private final LatLng location;

    final BaiduMapFragment fragment;

    RecenterClickListener(BaiduMapFragment fragment, LatLng location) {
        this.fragment = fragment;
        this.location = location;
    }

    public void onClick(View v) {
        this.fragment.loadNearby(location);
    }
}
