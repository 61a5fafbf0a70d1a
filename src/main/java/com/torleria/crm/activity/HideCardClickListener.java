/*
 * Hides the marker information card by setting it to GONE; nothing else in the fragment changes.
 */
package com.torleria.crm.activity;

import android.view.View;

class HideCardClickListener implements View.OnClickListener {

    final BaiduMapFragment fragment;

    HideCardClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.markerInfoLayout.setVisibility(View.GONE);
    }
}
