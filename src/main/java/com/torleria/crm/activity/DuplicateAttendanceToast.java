/*
 * Shows a long toast on the UI thread saying an attendance record already exists and cannot be
 * recorded again.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

class DuplicateAttendanceToast implements Runnable {

    final AttendanceLoader owner;

    DuplicateAttendanceToast(AttendanceLoader owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(this.owner.fragment.getActivity(), "已存在对应考勤记录，不能重复考勤", Toast.LENGTH_LONG).show();
    }
}
