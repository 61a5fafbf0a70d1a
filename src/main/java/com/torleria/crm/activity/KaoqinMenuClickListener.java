package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * Loads today's attendance plans; needs a location fix, like the other searches.
 */
class KaoqinMenuClickListener implements View.OnClickListener {
    final BaiduMapFragment fragment;

    KaoqinMenuClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Without a location fix, the dialog is not opened and nothing is loaded.
        if (fragment.baiduMap.getLocationData() == null) {
            Toast.makeText(fragment.getActivity(), "获取当前位置失败无法考勤,请检查是否没有给本应用的定位权限.", Toast.LENGTH_SHORT).show();
        } else {
            // Cancelable and stored statically so the loader can close it.
            BaiduMapFragment.progressDialog = ProgressDialog.show(v.getContext(), "", "数据处理中，请稍候...", true, true);
            // Stale panels are hidden before the attendance markers are drawn.
            fragment.menuLayout.setVisibility(View.GONE);
            fragment.markerInfoLayout.setVisibility(View.GONE);
            fragment.loadKaoqinMarkers();
        }
    }
}
