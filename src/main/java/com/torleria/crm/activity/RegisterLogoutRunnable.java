package com.torleria.crm.activity;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

import org.json.JSONObject;

// 后台线程注销账号（注册界面每次打开时）
class RegisterLogoutRunnable implements Runnable {

    @Override
    public void run() {
        try {
            // Runs on every creation of the register screen and sends a logout request with no
            // body before anything is registered. Any failure, including a reply that is not JSON,
            // is only printed, so the screen still opens.
            String url = PhoneReceiver.serverUrl + "/getdata.aspx?ac=logout";
            // The parsed reply is discarded; parsing only turns a malformed reply into an
            // exception.
            new JSONObject(new CrmUtils().postJson(url, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
