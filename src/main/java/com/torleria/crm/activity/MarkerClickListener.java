package com.torleria.crm.activity;

import android.view.View;

import com.baidu.mapapi.map.Marker;

/**
 * A colleague's row collapses the result panel and shows the colleague's marker card.
 */
class MarkerClickListener implements View.OnClickListener {
    final EmployeeLoadTask loadTask;
    private final Marker marker;

    MarkerClickListener(EmployeeLoadTask loadTask, Marker marker) {
        this.loadTask = loadTask;
        this.marker = marker;
    }

    public void onClick(View v) {
        loadTask.mapFragment.hideResultButton.performClick();
        marker.setZIndex(999);
        loadTask.mapFragment.showMarkerInfo(marker);
    }
}
