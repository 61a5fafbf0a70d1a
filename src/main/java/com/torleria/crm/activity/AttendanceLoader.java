/*
 * Fetches attendance data from the server's baidumap/kaoqin endpoint with empty params on whatever
 * thread runs it, and sends every view change to the UI thread through small Runnables. The
 * reply's "lists" array drives the map: the title, overlays and list are cleared first, the first
 * entry's kq_id picks at most one toast, and then each entry becomes either the editable info
 * panel or a map marker. The shared static progress dialog is dismissed at the end, or on a JSON
 * error.
 */
package com.torleria.crm.activity;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

class AttendanceLoader implements Runnable {

    final BaiduMapFragment fragment;

    AttendanceLoader(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            CrmUtils crmUtils = new CrmUtils();
            org.json.JSONObject params = new org.json.JSONObject();
            String attendanceUrl = PhoneReceiver.serverUrl + "/getdata.aspx?ac=baidumap&fm=kaoqin";
            org.json.JSONObject object = new org.json.JSONObject(crmUtils.postJson(attendanceUrl, params));

            if (object.has("lists")) {

                this.fragment.getActivity().runOnUiThread(new ClearAttendanceMapRunnable(this));
                org.json.JSONArray data = object.getJSONArray("lists");
                if (data.length() == 0) {
                    // 没有考勤方案(仅显示一次)
                    this.fragment.getActivity().runOnUiThread(new NoAttendancePlanToast(this));
                    // Returning here skips the dismissal below, because NoAttendancePlanToast
                    // dismisses the dialog itself.
                    return;
                } else if (data.getJSONObject(0).getInt("kq_id") == -1) {
                    // 不允许移动考勤(仅显示一次)
                    this.fragment.getActivity().runOnUiThread(new MobileAttendanceDeniedToast(this));
                } else if (data.getJSONObject(0).getInt("kq_id") > 0) {
                    //存在对应考勤记录，不能重复考勤(仅显示一次)
                    this.fragment.getActivity().runOnUiThread(new DuplicateAttendanceToast(this));
                }

                // Example: kq_id values [-1, 5] show the denial toast once, then add markers at
                // indices 0 and 1; the checks above only read entry 0.
                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject item = data.getJSONObject(i);

                    // Only kq_id 0 opens the info panel for a new record, and each other value,
                    // including -1, is drawn as a marker at index i.
                    if (item.getInt("kq_id") == 0) {
                        final org.json.JSONObject newAttendanceInfo = item;

                        this.fragment.getActivity().runOnUiThread(new ShowAttendanceItemRunnable(this, newAttendanceInfo));
                    } else {
                        // 添加标记
                        this.fragment.addMarkerItem(item, i);
                    }
                }
            }

            // The dialog is a static field that may be null, so it is only dismissed when set.
            if (BaiduMapFragment.progressDialog != null) {
                this.fragment.getActivity().runOnUiThread(new DismissAttendanceDialogRunnable(this));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // 应答有误时也关闭加载框
            if (BaiduMapFragment.progressDialog != null) {
                this.fragment.getActivity().runOnUiThread(new DismissAttendanceDialogRunnable(this));
            }
        }
    }
}
