/*
 * The listener owns no state of its own and reads the location fix directly from the fragment's
 * map. Its dialog goes into BaiduMapFragment's shared static field and can be cancelled. The menu
 * and the marker card are hidden before loadEmployeeMarkers is called.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * Starts loading the colleagues' positions only when a location fix exists.
 */
class EmployeeSearchClickListener implements View.OnClickListener {

    final BaiduMapFragment fragment;

    EmployeeSearchClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (this.fragment.baiduMap.getLocationData() == null) {
            Toast.makeText(this.fragment.getActivity(), "获取当前位置失败,请检查是否没有给本应用的定位权限.", Toast.LENGTH_SHORT).show();
        } else {
            BaiduMapFragment.progressDialog = ProgressDialog.show(v.getContext(), "","数据处理中，请稍候...", true, true);
            this.fragment.menuLayout.setVisibility(View.GONE);
            this.fragment.markerInfoLayout.setVisibility(View.GONE);

            this.fragment.loadEmployeeMarkers();
        }
    }
}
