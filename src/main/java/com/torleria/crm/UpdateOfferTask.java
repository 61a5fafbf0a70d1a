package com.torleria.crm;

import android.app.AlertDialog;
import android.widget.Toast;

import org.json.JSONObject;

/** 有更高版本时询问是否下载，否则提示已是最新版本。 */
class UpdateOfferTask implements Runnable {
    final UpdateApp updateApp;
    private final JSONObject version;

    UpdateOfferTask(UpdateApp updateApp, JSONObject version) {
        this.updateApp = updateApp;
        this.version = version;
    }

    @Override
    public void run() {
        if (version == null || !version.has("versioncode")) {
            Toast.makeText(updateApp.activity, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (version.optInt("versioncode") <= CrmUtils.getVersionCode(updateApp.activity)) {
            Toast.makeText(updateApp.activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        } else {
            String name = version.optString("versionname");
            updateApp.apkFileName = "crm_" + name + ".apk";
            updateApp.apkUrl = PhoneReceiver.serverUrl + "/getfile.aspx?url=" + version.optString("apkurl");
            new AlertDialog.Builder(updateApp.activity).setTitle("软件更新")
                    .setMessage("发现新版本 " + name + "，是否下载更新？")
                    .setPositiveButton("立即更新", new UpdateConfirmListener(updateApp))
                    .setNegativeButton("以后再说", null).show();
        }
    }
}
