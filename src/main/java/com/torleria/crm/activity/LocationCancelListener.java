/*
 * When the location-loading dialog is cancelled, it closes the progress dialog if it is still
 * shown, logs the cancel and finishes the map activity.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;
import android.util.Log;

class LocationCancelListener implements DialogInterface.OnCancelListener {
    final BaiduMapActivity mapActivity;

    LocationCancelListener(BaiduMapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

        @Override
		public void onCancel(DialogInterface dialog) {
            // The isShowing check skips dismissing a dialog that is already off screen.
            if(this.mapActivity.progressDialog.isShowing()) {
            this.mapActivity.progressDialog.dismiss();
            }
            Log.d("map", "cancel retrieve location");
            this.mapActivity.finish();
        }
}
