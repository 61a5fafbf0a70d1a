package com.torleria.crm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

/** 检查新版本：询问服务器(ac=getversion)，提示更新，下载 apk 后打开安装。 */
public class UpdateApp {
    final Activity activity;
    String apkDir, apkUrl, apkFileName;
    int downloadPercent;
    // 取消下载的标志
    boolean cancelled;
    ProgressDialog progressDialog;
    final Handler handler;

    public UpdateApp(Activity activity) {
        this.activity = activity;
        this.handler = new UpdateHandler(this);
    }

    public void checkUpdate() {
        new Thread(new VersionCheckRunnable(this)).start();
    }

    void startDownload() {
        cancelled = false;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new UpdateCancelListener(this));
        progressDialog.show();
        new ApkDownloadThread(this).start();
    }

    void installApk() {
        File apk = new File(apkDir, apkFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
