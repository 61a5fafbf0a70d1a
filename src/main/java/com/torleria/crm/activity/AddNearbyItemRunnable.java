/*
 * Adds one nearby-customer row to the fragment's result list. NearbyCustomerLoader builds the row
 * on its own thread and posts this Runnable through runOnUiThread.
 */
package com.torleria.crm.activity;

import android.widget.RelativeLayout;

class AddNearbyItemRunnable implements Runnable {

    private final RelativeLayout layout;
    final NearbyCustomerLoader owner;

    AddNearbyItemRunnable(NearbyCustomerLoader owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    public void run() {
        this.owner.fragment.resultList.addView(this.layout);
    }
}
