package com.easemob.applib.controller;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;

/** 帐号在别处登录或被移除时交给 HXSDKHelper 处理。 */
class HXConnectionListener implements EMConnectionListener {
    final HXSDKHelper helper;

    HXConnectionListener(HXSDKHelper helper) {
        this.helper = helper;
    }

    public void onConnected() {
    }

    public void onDisconnected(int error) {
        if (error == EMError.CONNECTION_CONFLICT) {
            helper.onConnectionConflict();
        } else if (error == EMError.USER_REMOVED) {
            helper.onCurrentAccountRemoved();
        }
    }
}
