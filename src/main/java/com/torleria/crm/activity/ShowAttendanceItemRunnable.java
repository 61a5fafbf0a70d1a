/*
 * Fills the marker info panel with one attendance entry whose kq_id is 0. AttendanceLoader posts
 * it so the panel is updated on the UI thread.
 */
package com.torleria.crm.activity;

import org.json.JSONObject;

class ShowAttendanceItemRunnable implements Runnable {

    final AttendanceLoader owner;

    private final JSONObject item;

    ShowAttendanceItemRunnable(AttendanceLoader owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        this.owner.fragment.updateInfoPanel(this.owner.fragment.markerInfoLayout, item);
    }
}
