/*
 * Shows a long toast saying attendance through the mobile client is not allowed and the user
 * should contact the administrator.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

class MobileAttendanceDeniedToast implements Runnable {

    final AttendanceLoader owner;

    MobileAttendanceDeniedToast(AttendanceLoader owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(this.owner.fragment.getActivity(), "不允许通过移动端进行考勤，请联系贵司管理员", Toast.LENGTH_LONG).show();
    }
}
