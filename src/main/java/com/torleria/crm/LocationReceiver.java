package com.torleria.crm;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import org.json.JSONException;

public class LocationReceiver implements BDLocationListener {
    final BaiduLocation plugin;

    public LocationReceiver(BaiduLocation plugin) {
        this.plugin = plugin;
    } // 实现BDLocationListener接口，BDLocationListener为结果监听接口，异步获取定位结果

    /**
     * A null result is ignored, and the callback is not called for it.
     */
    public void onReceiveLocation(BDLocation result) {
        if(result!= null ) {
            try {
                this.plugin.locationJson.put("time", result.getTime());
                this.plugin.locationJson.put("errorcode", result.getLocType());
                this.plugin.locationJson.put("latitude", result.getLatitude());
                this.plugin.locationJson.put("lontitude", result.getLongitude());
                this.plugin.locationJson.put("radius", result.getRadius());
                // Speed and satellite count are added only when the location type is 61.
                if (result.getLocType() == 61) {
                    this.plugin.locationJson.put("speed", result.getSpeed());
                    this.plugin.locationJson.put("satellite", result.getSatelliteNumber());
                }

                this.plugin.locationJson.put("addr", result.getAddrStr());
                this.plugin.locationJson.put("province", result.getProvince());
                this.plugin.locationJson.put("city", result.getCity());
                this.plugin.locationJson.put("device", CrmUtils.getDeviceInfo());
                Log.d("BaiduLocationPlugin", "run: " + this.plugin.callback.toString() + this.plugin.locationJson.toString());
                // Success stops the client, so each start yields one result. finished is set on
                // both paths.
                this.plugin.callback.success(this.plugin.locationJson);
                plugin.finished = true;
                this.plugin.locationClient.stop();
            } catch (JSONException e) {
                this.plugin.callback.error(e.getMessage());
                plugin.finished = true;
            }
        }

    }
}
