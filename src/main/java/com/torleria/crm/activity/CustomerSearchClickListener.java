/*
 * Starts a nearby-customer search around the map's current location fix, or shows a toast when
 * there is no fix. With a fix, it shows a cancelable progress dialog, hides the menu and the
 * marker card, and passes the fix to loadNearby.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

class CustomerSearchClickListener implements View.OnClickListener {

    final BaiduMapFragment fragment;

    CustomerSearchClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (this.fragment.baiduMap.getLocationData() == null) {
            Toast.makeText(this.fragment.getActivity(), "获取当前位置失败无法查询客户,请检查是否没有给本应用的定位权限.", Toast.LENGTH_SHORT).show();
        } else {
            // The new dialog replaces the static field, which is where the loader's dismiss
            // Runnables look for it.
            BaiduMapFragment.progressDialog = ProgressDialog.show(v.getContext(), "","数据处理中，请稍候...", true, true);
            this.fragment.menuLayout.setVisibility(View.GONE);
            this.fragment.markerInfoLayout.setVisibility(View.GONE);

            this.fragment.loadNearby(new LatLng(this.fragment.baiduMap.getLocationData().latitude, this.fragment.baiduMap.getLocationData().longitude));
        }
    }
}
