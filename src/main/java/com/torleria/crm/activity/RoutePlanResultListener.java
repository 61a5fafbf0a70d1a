package com.torleria.crm.activity;

import android.view.View;

import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * Draws the planned route (car, bus or on foot) and lists its steps in the result panel.
 */
class RoutePlanResultListener implements OnGetRoutePlanResultListener {
    final BaiduMapFragment fragment;

    RoutePlanResultListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Only the first returned route line is drawn and listed.
        showRoute(result.getRouteLines().get(0));
    }

    public void onGetTransitRouteResult(TransitRouteResult result) {
        showRoute(result.getRouteLines().get(0));
    }

    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        showRoute(result.getRouteLines().get(0));
    }

    private void showRoute(RouteLine<?> line) {
        fragment.routeLine = line;
        // A new overlay is built for each result and added to the map before the steps are listed.
        fragment.overlayManager = new OverlayManager(fragment.baiduMap, line);
        fragment.overlayManager.addToMap();
        // Marker info is hidden so it does not cover the route result.
        fragment.markerInfoLayout.setVisibility(View.GONE);
        fragment.showRouteSteps(line);
        // Opening the panel through its button runs the same steps as a user tap.
        fragment.showResultButton.performClick();
    }
}
