/*
 * Handles a tap on a route step row. It closes the result panel through its button, centres the
 * map on the step's position and shows a multi-line tip bubble there with the step's text. Tapping
 * the bubble hides it again through TipWindowHideListener.
 */
package com.torleria.crm.activity;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.torleria.crm.R;

class RouteStepClickListener implements View.OnClickListener {
    final BaiduMapFragment mapFragment;
    private final LatLng position;
    private final String tipText;

    RouteStepClickListener(BaiduMapFragment mapFragment, LatLng position, String tipText) {
        this.mapFragment = mapFragment;
        this.position = position;
        this.tipText = tipText;
    }

        @Override
		public void onClick(View v) {
            TextView textview;

            // callOnClick is available only from API 15; older devices use performClick, which
            // also runs the button's click listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                mapFragment.hideResultButton.callOnClick();
            } else {
                mapFragment.hideResultButton.performClick();
            }
            mapFragment.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
            textview = new TextView(this.mapFragment.getActivity());
            textview.setBackgroundResource(R.drawable.location_tips);
            textview.setPadding(30, 20, 30, 50);
            textview.setText(this.tipText);
            textview.setSingleLine(false);
            // The TextView is turned into a bitmap through fromView. A y offset of 0 anchors the
            // bubble at the step position itself.
            mapFragment.baiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(textview), this.position, 0, new TipWindowHideListener(this)));
        }
}
