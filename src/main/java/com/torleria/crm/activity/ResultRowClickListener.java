/*
 * Behaves like NearbyMarkerClickListener but is bound directly to the fragment: it collapses the
 * result panel through its button, lifts the marker to z-index 999 and shows the marker's card.
 */
package com.torleria.crm.activity;

import android.os.Build;
import android.view.View;

import com.baidu.mapapi.map.Marker;

class ResultRowClickListener implements View.OnClickListener {

    private final Marker marker;

    final BaiduMapFragment fragment;

    ResultRowClickListener(BaiduMapFragment fragment, Marker marker) {
        this.fragment = fragment;
        this.marker = marker;
    }

    public void onClick(View v) {
        // callOnClick exists from API 15; older devices use performClick instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            this.fragment.hideResultButton.callOnClick();
        } else {
            this.fragment.hideResultButton.performClick();
        }

        marker.setZIndex(999);
        this.fragment.showMarkerInfo(marker);
    }
}
