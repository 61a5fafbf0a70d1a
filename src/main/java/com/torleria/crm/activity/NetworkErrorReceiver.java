/*
 * Turns two broadcast actions into short toasts: "permission check error" shows the please-check
 * text and "network error" shows the network error text. Any other action is ignored.
 */
package com.torleria.crm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torleria.crm.R;

public class NetworkErrorReceiver extends BroadcastReceiver {
	final BaiduMapActivity mapActivity;

    public NetworkErrorReceiver(BaiduMapActivity mapActivity) {
	super();
        this.mapActivity = mapActivity;

    }

        @Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String networkErrorText = this.mapActivity.getResources().getString(R.string.Network_error);
            if (action.equals("permission check error")) {
                  String checkText = this.mapActivity.getResources().getString(R.string.please_check);
                  // The toasts use the static BaiduMapActivity.instance as their context, not the
                  // context passed to onReceive or the mapActivity field.
                  Toast.makeText(BaiduMapActivity.instance, checkText, Toast.LENGTH_SHORT).show();
                
                } else if (action.equals("network error")) {
                  Toast.makeText(BaiduMapActivity.instance, networkErrorText, Toast.LENGTH_SHORT).show();
                  return;
                }
                  
        }
}
