package com.torleria.crm;

import com.baidu.location.LocationClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/** Cordova 插件 BaiduLocation：getCurrentPosition 取一次定位，以 JSON 回给网页。 */
public class BaiduLocation extends CordovaPlugin {
    LocationClient locationClient;
    LocationReceiver locationListener;
    JSONObject locationJson;
    CallbackContext callback;
    boolean finished;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (!"getCurrentPosition".equals(action)) return false;
        callback = callbackContext;
        locationJson = new JSONObject();
        finished = false;
        cordova.getActivity().runOnUiThread(new LocationStarter(this));
        return true;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) locationClient.stop();
    }
}
