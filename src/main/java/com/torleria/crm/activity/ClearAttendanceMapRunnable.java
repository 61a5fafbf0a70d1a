/*
 * Runs on the UI thread before attendance data is drawn: it sets the title, removes all map
 * overlays and empties the result list.
 */
package com.torleria.crm.activity;

class ClearAttendanceMapRunnable implements Runnable {

    final AttendanceLoader owner;

    ClearAttendanceMapRunnable(AttendanceLoader owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fragment.titleView.setText("地图-定位考勤");
        this.owner.fragment.baiduMap.clear();
        // 清空历史数据
        this.owner.fragment.resultList.removeAllViews();
    }
}
