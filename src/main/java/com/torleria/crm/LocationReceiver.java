package com.torleria.crm;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import org.json.JSONException;

public class LocationReceiver implements BDLocationListener {
    final BaiduLocation location;

    public LocationReceiver(BaiduLocation location) {
        this.location = location;
    } // 实现BDLocationListener接口，BDLocationListener为结果监听接口，异步获取定位结果

    public void onReceiveLocation(BDLocation result) {
        if(result!= null ) {
            try {
                this.location.locationJson.put("time", result.getTime());
                this.location.locationJson.put("errorcode", result.getLocType());
                this.location.locationJson.put("latitude", result.getLatitude());
                this.location.locationJson.put("lontitude", result.getLongitude());
                this.location.locationJson.put("radius", result.getRadius());
                if (result.getLocType() == 61) {
                    this.location.locationJson.put("speed", result.getSpeed());
                    this.location.locationJson.put("satellite", result.getSatelliteNumber());
                }

                this.location.locationJson.put("addr", result.getAddrStr());
                this.location.locationJson.put("province", result.getProvince());
                this.location.locationJson.put("city", result.getCity());
                this.location.locationJson.put("device", CrmUtils.getDeviceInfo());
                Log.d("BaiduLocationPlugin", "run: " + this.location.callback.toString() + this.location.locationJson.toString());
                this.location.callback.success(this.location.locationJson);
                location.finished = true;
                this.location.locationClient.stop();
            } catch (JSONException e) {
                this.location.callback.error(e.getMessage());
                location.finished = true;
            }
        }

    }
}
