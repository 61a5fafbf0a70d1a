package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torleria.crm.R;

/**
 * 聊天中的位置: 有 latitude/longitude/address 时显示收到的位置, 否则定位当前位置并发送回聊天。
 */
public class BaiduMapActivity extends BaseActivity {
    /**
     * Points at the live screen and is cleared in onDestroy.
     */
    static BaiduMapActivity instance = null;
    ProgressDialog progressDialog;
    BDLocation lastLocation;
    private MapView mapView;
    private BaiduMap baiduMap;
    LocationClient locationClient;
    private NetworkErrorReceiver networkErrorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // SDKInitializer must run before setContentView inflates the MapView from the layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidumap);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).zoom(17).build()));
        // A missing latitude extra reads as 0, which selects locate mode. Any other value shows
        // the passed point.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        if (latitude == 0) {
            // The dialog is cancelable, and a cancel goes to LocationCancelListener.
            progressDialog = ProgressDialog.show(this, "", "正在确定你的位置...", true, true, new LocationCancelListener(this));
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(new CurrentLocationListener(this));
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Asks for Baidu's bd09ll coordinates, the system the map draws in.
            option.setCoorType("bd09ll");
            // The address is required, because sendLocation returns getAddrStr and ChatActivity
            // refuses a location with an empty address.
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationClient.start();
            locationClient.requestLocation();
        } else {
            // A received location is only viewed, so there is nothing to send back.
            findViewById(R.id.btn_location_send).setVisibility(View.GONE);
            showLocation(latitude, getIntent().getDoubleExtra("longitude", 0), getIntent().getStringExtra("address"));
        }
        // Both actions go to one receiver, which is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("permission check error");
        filter.addAction("network error");
        networkErrorReceiver = new NetworkErrorReceiver(this);
        registerReceiver(networkErrorReceiver, filter);
    }

    /** 在地图上标出位置并显示地址 */
    void showLocation(double latitude, double longitude, String address) {
        LatLng ll = new LatLng(latitude, longitude);
        // Clearing first keeps a single marker and info window on the map.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        TextView tip = new TextView(this);
        tip.setBackgroundResource(R.drawable.location_tips);
        tip.setPadding(30, 20, 30, 50);
        tip.setText(address);
        baiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(tip), ll, -47, null));
    }

    /** 把当前位置返回给聊天 */
    public void sendLocation(View view) {
        Intent intent = new Intent();
        // lastLocation must already hold a fix when the send button is pressed.
        intent.putExtra("latitude", lastLocation.getLatitude());
        intent.putExtra("longitude", lastLocation.getLongitude());
        intent.putExtra("address", lastLocation.getAddrStr());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view pauses before super, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // locationClient exists only in locate mode.
        if (locationClient != null) {
            locationClient.stop();
        }
        mapView.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkErrorReceiver);
        instance = null;
        super.onDestroy();
    }
}
