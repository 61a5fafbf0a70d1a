package com.torleria.crm.activity;

import android.widget.RelativeLayout;

/**
 * Adds a colleague's row to the result list on the UI thread.
 */
class AddLayoutRunnable implements Runnable {
    final EmployeeLoadTask loadTask;
    private final RelativeLayout layout;

    AddLayoutRunnable(EmployeeLoadTask loadTask, RelativeLayout layout) {
        this.loadTask = loadTask;
        this.layout = layout;
    }

    public void run() {
        loadTask.mapFragment.resultList.addView(layout);
    }
}
