/*
 * Turns the chosen distance label into a radius string in metres, stored on the fragment for the
 * nearby search.
 */
package com.torleria.crm.activity;

import android.view.View;
import android.widget.AdapterView;

class DistanceSelectedListener implements AdapterView.OnItemSelectedListener {

    final BaiduMapFragment fragment;

    DistanceSelectedListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: "3千米之内" loses its suffix to give "3千", then becomes "3000". A label without 千
        // after its number keeps the number as metres.
        this.fragment.radius = BaiduMapFragment.distanceLabels[position].replace("米之内", "");
        if (this.fragment.radius.indexOf("千") > 0) {
            this.fragment.radius = String.valueOf(Integer.valueOf(this.fragment.radius.replace("千", "")) * 1000);
        }
        parent.setVisibility(View.VISIBLE);
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
