package com.torleria.crm.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Each fix on the chat location screen becomes the location to send and is shown on the map.
 */
class CurrentLocationListener implements BDLocationListener {
    final BaiduMapActivity mapActivity;

    CurrentLocationListener(BaiduMapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    public void onReceiveLocation(BDLocation location) {
        // Only the first fix closes the dialog; later fixes find it already dismissed.
        if (mapActivity.progressDialog.isShowing()) {
            mapActivity.progressDialog.dismiss();
        }
        // This is overwritten on every fix, so the location sent is always the latest one.
        mapActivity.lastLocation = location;
        mapActivity.showLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
    }
}
