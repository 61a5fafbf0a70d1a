/*
 * Dismisses the shared progress dialog and shows a long toast saying there is no attendance plan;
 * AttendanceLoader returns right after posting this.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

class NoAttendancePlanToast implements Runnable {

    final AttendanceLoader owner;

    NoAttendancePlanToast(AttendanceLoader owner) {
        this.owner = owner;
    }

    public void run() {
        BaiduMapFragment.progressDialog.dismiss();
        Toast.makeText(this.owner.fragment.getActivity(), "无对应的考勤方案，请联系贵司管理员", Toast.LENGTH_LONG).show();
    }
}
