package com.torleria.crm;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

class LocationStarter implements Runnable {
    final BaiduLocation plugin;

    LocationStarter(BaiduLocation plugin) {
        this.plugin = plugin;
    }

    public void run() {
        // A new client and listener are built on every run.
        this.plugin.locationClient = new LocationClient(this.plugin.cordova.getActivity()); // 声明LocationClient类
        this.plugin.locationListener = new LocationReceiver(this.plugin); // 注册监听函数
        this.plugin.locationClient.registerLocationListener(this.plugin.locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll");
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //返回的定位结果不包含手机机头方向
        option.setNeedDeviceDirect(false);
        option.setProdName("TorleriaLocation");
        this.plugin.locationClient.setLocOption(option);
        // start is skipped when the client is already running, but requestLocation is issued on
        // every run.
        if(!this.plugin.locationClient.isStarted())
            this.plugin.locationClient.start(); // 调用LocationClient的start()方法，便可发起定位请求
        plugin.locationClient.requestLocation();
    }
}
