/*
 * Click handler that starts a location request on the map fragment every time its view is tapped.
 */
package com.torleria.crm.activity;

import android.view.View;

class SendLocationClickListener implements View.OnClickListener {
    final BaiduMapFragment mapFragment;

    SendLocationClickListener(BaiduMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

        @Override
		public void onClick(View v) {
            mapFragment.startLocation();
        }
}
