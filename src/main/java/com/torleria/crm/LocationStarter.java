package com.torleria.crm;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

class LocationStarter implements Runnable {
    final BaiduLocation location;

    LocationStarter(BaiduLocation location) {
        this.location = location;
    }

    public void run() {
        this.location.locationClient = new LocationClient(this.location.cordova.getActivity()); // 声明LocationClient类
        this.location.locationListener = new LocationReceiver(this.location); // 注册监听函数
        this.location.locationClient.registerLocationListener(this.location.locationListener);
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
        this.location.locationClient.setLocOption(option);
        if(!this.location.locationClient.isStarted())
            this.location.locationClient.start(); // 调用LocationClient的start()方法，便可发起定位请求
        location.locationClient.requestLocation();
    }
}
