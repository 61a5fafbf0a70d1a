package com.torleria.crm;

import org.json.JSONObject;

class VersionCheckRunnable implements Runnable {
    final UpdateApp updateApp;

    VersionCheckRunnable(UpdateApp updateApp) {
        this.updateApp = updateApp;
    }

    @Override
    public void run() {
        JSONObject version = null;
        try {
            version = new JSONObject(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=getversion", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateApp.activity.runOnUiThread(new UpdateOfferTask(updateApp, version));
    }
}
