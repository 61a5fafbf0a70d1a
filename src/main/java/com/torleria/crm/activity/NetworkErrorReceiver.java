package com.torleria.crm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torleria.crm.R;

/**
 * Turns two broadcast actions into short toasts; any other action produces no message.
 */
public class NetworkErrorReceiver extends BroadcastReceiver {
	final BaiduMapActivity mapActivity;

    public NetworkErrorReceiver(BaiduMapActivity baidumapactivity) {
	super();
        this.mapActivity = baidumapactivity;

    }

        @Override
		public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            String s2 = null;
            s2 = this.mapActivity.getResources().getString(R.string.Network_error);
            // Matching is exact and case-sensitive, so the action strings must be sent exactly as
            // written here.
            if (s.equals("permission check error")) {
                  String s3 = null;
                  s3 = this.mapActivity.getResources().getString(R.string.please_check);
                  Toast.makeText(BaiduMapActivity.instance, s3, Toast.LENGTH_SHORT).show();
                
                } else if (s.equals("network error")) {
                  Toast.makeText(BaiduMapActivity.instance, s2, Toast.LENGTH_SHORT).show();
                  return;
                }
                  
        }
}
