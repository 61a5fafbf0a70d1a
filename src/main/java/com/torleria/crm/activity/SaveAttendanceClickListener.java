/*
 * Saves one attendance record. onClick shows a progress dialog that cannot be cancelled and starts
 * a thread that runs run(). run() posts the typed remark and "lat|lon|locationText" to the
 * kaoqinedit save endpoint. A numeric "result" counts as success: it is reported through
 * AttendanceSavedTask and becomes the kq_id of a new marker built from detail. Any other result,
 * or any exception, is reported as a failure with a message.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

class SaveAttendanceClickListener implements View.OnClickListener, Runnable {

    private final LatLng location;

    private final EditText input;

    final BaiduMapFragment fragment;

    private final org.json.JSONObject detail;

    SaveAttendanceClickListener(BaiduMapFragment fragment, EditText input, LatLng location, org.json.JSONObject detail) {
        this.fragment = fragment;
        this.input = input;
        this.location = location;
        this.detail = detail;
    }

    public void onClick(View v) {
        // The static dialog is replaced here; every path of run() dismisses it.
        BaiduMapFragment.progressDialog = ProgressDialog.show(this.fragment.getActivity(), "","数据处理中，请稍候...", true);
        // 保存请求在后台线程进行，结果交给界面线程显示
        new Thread(this).start();
    }

    public void run() {
        try {
            CrmUtils crmUtils = new CrmUtils();
            org.json.JSONObject params = new org.json.JSONObject();
            params.put("txt_kq_remark", this.input.getText().toString());
            // Latitude comes first here, the reverse of the nearby search; for example,
            // "39.9|116.4|" followed by locationText. A missing location fix throws, and the catch
            // below reports failure.
            params.put("slt_kq_address", String.valueOf(this.fragment.baiduMap.getLocationData().latitude) + "|" + String
                    .valueOf(this.fragment.baiduMap.getLocationData().longitude) + "|" + this.fragment.locationText);
            String attendanceUrl = PhoneReceiver.serverUrl + "/getdata.aspx?ac=save&fm=kaoqinedit&msgid=0";
            org.json.JSONObject object = new org.json.JSONObject(crmUtils.postJson(attendanceUrl, params));
            // Example: "123" counts as saved and becomes the marker's kq_id, while any non-integer
            // text is appended to the failure message.
            if (CrmUtils.isInteger(object.getString("result"))) {

                // 关闭加载控件和标记信息面板
                this.fragment.getActivity().runOnUiThread(new AttendanceSavedTask(this, true, "考勤数据保存成功！"));

                // 将最新的标记添加显示到地图
                org.json.JSONObject item = new org.json.JSONObject();
                // The marker uses the location captured at construction, while the saved address
                // used the map's current fix.
                item.put("lat", location.latitude);
                item.put("lon", location.longitude);
                // detail must hold kq_faname, time, kq_statename and kq_empid; a missing key
                // throws and the catch below reports failure.
                item.put("title", this.detail.getString("kq_faname"));
                item.put("address", this.fragment.locationText);
                item.put("time", this.detail.getString("time"));
                item.put("kq_remark", this.input.getText().toString());
                item.put("kq_state", detail.getString("kq_statename"));
                item.put("kq_empid", detail.getString("kq_empid"));
                item.put("kq_id", object.getString("result"));
                this.fragment.addMarkerItem(item, 0);

            } else {
                // 关闭加载控件
                this.fragment.getActivity().runOnUiThread(new AttendanceSavedTask(this, false, "抱歉，保存失败" + object.getString("result")));
            }
        } catch (Exception e) {
            // 关闭加载控件
            this.fragment.getActivity().runOnUiThread(new AttendanceSavedTask(this, false, "抱歉，保存失败请稍后再试"));
        }
    }
}
