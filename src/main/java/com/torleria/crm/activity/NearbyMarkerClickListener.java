/*
 * Handles a tap on a nearby-customer row: it clicks the fragment's collapse button, raises the
 * marker to z-index 999 and asks the fragment to show the marker's info card.
 */
package com.torleria.crm.activity;

import android.os.Build;
import android.view.View;

import com.baidu.mapapi.map.Marker;

class NearbyMarkerClickListener implements View.OnClickListener {

    private final Marker marker;
    final NearbyCustomerLoader owner;

    NearbyMarkerClickListener(NearbyCustomerLoader owner, Marker marker) {
        this.owner = owner;
        this.marker = marker;
    }

    public void onClick(View v) {
        // callOnClick exists from API 15; older devices use performClick, which also plays the
        // click sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        this.owner.fragment.hideResultButton.callOnClick();
        } else{
        this.owner.fragment.hideResultButton.performClick();
        }

        marker.setZIndex(999);
        this.owner.fragment.showMarkerInfo(marker);
    }
}
