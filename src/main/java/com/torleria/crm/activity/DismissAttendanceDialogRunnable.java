/*
 * Dismisses the shared static progress dialog on the UI thread; AttendanceLoader only posts this
 * after checking the field for null.
 */
package com.torleria.crm.activity;

class DismissAttendanceDialogRunnable implements Runnable {

    final AttendanceLoader owner;

    DismissAttendanceDialogRunnable(AttendanceLoader owner) {
        this.owner = owner;
    }

    public void run() {
        BaiduMapFragment.progressDialog.dismiss();
    }
}
