package com.torleria.crm.activity;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.torleria.crm.R;

/**
 * Each fix becomes the map's own position, its address and tip window; the first fix centres the
 * map and, when opened from the attendance reminder, loads the attendance plans.
 */
class LocationListenerImpl implements BDLocationListener {
    final BaiduMapFragment fragment;

    LocationListenerImpl(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceiveLocation(BDLocation location) {
        // Rebuilt on every fix and pushed to the map, so the own-position dot follows the device.
        // Accuracy is the fix radius.
        fragment.locationData = new MyLocationData.Builder().accuracy(location.getRadius())
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        fragment.baiduMap.setMyLocationData(fragment.locationData);
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // A fix without an address or city keeps the previous value.
        if (location.getAddrStr() != null) {
            fragment.locationText = location.getAddrStr();
        }
        if (location.getCity() != null) {
            fragment.city = location.getCity();
        }
        // The tip is rebuilt on every fix with the latest address. It is only shown while
        // followLocation is set.
        TextView tip = new TextView(fragment.getActivity());
        tip.setBackgroundResource(R.drawable.location_tips);
        tip.setPadding(30, 20, 30, 50);
        tip.setText("我的位置\n" + fragment.locationText);
        fragment.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tip), ll, -47, new InfoWindowClickListener(fragment));
        if (fragment.followLocation) {
            fragment.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            fragment.baiduMap.showInfoWindow(fragment.infoWindow);
        }
        // The first fix always centres the map, even when not following, and the flag keeps this
        // to once.
        if (fragment.firstLocate) {
            fragment.firstLocate = false;
            fragment.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            // 从考勤提醒打开时直接加载考勤方案
            if ("kaoqin".equals(fragment.pendingOp)) {
                // Cleared before the click so the attendance load runs only once.
                fragment.pendingOp = "";
                // titleView only supplies a context for the dialog.
                new KaoqinMenuClickListener(fragment).onClick(fragment.titleView);
            }
        }
    }
}
