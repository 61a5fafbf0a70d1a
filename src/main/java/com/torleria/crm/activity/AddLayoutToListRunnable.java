/*
 * A Runnable that appends one prepared row layout to the fragment's result list when run, so the
 * view change can be posted to the UI thread.
 */
package com.torleria.crm.activity;

import android.widget.RelativeLayout;

class AddLayoutToListRunnable implements Runnable {

    private final RelativeLayout layout;

    final BaiduMapFragment fragment;

    AddLayoutToListRunnable(BaiduMapFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    public void run() {
        this.fragment.resultList.addView(this.layout);
    }
}
