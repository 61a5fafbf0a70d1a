package com.torleria.crm;

import android.os.Handler;
import android.os.Message;

/** 1：下载进度；2：下载完成，打开安装。 */
class UpdateHandler extends Handler {
    final UpdateApp updateApp;

    UpdateHandler(UpdateApp updateApp) {
        this.updateApp = updateApp;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            updateApp.progressDialog.setProgress(updateApp.downloadPercent);
        } else if (msg.what == 2) {
            updateApp.installApk();
        }
    }
}
