/*
 * Dismisses the shared static progress dialog on the UI thread; NearbyCustomerLoader only posts
 * this after checking the field for null.
 */
package com.torleria.crm.activity;

class DismissNearbyDialogRunnable implements Runnable {

    final NearbyCustomerLoader owner;

    DismissNearbyDialogRunnable(NearbyCustomerLoader owner) {
        this.owner = owner;
    }

    public void run() {
        BaiduMapFragment.progressDialog.dismiss();
    }
}
