package com.torleria.crm.activity;

/**
 * Closes the progress dialog when the colleagues' positions are loaded.
 */
class DismissDialogRunnable implements Runnable {
    final EmployeeLoadTask loadTask;

    DismissDialogRunnable(EmployeeLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        // Uses the static dialog set by the search listeners. Must run on the UI thread.
        BaiduMapFragment.progressDialog.dismiss();
    }
}
