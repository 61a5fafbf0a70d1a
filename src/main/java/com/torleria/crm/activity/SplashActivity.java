package com.torleria.crm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;

// 启动页：首次启动进入引导页，其余交给 SplashTask 决定去登录还是主界面
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 还没有设置行即首次启动（设置行一建立就带有服务器地址）
        boolean firstStart = PhoneReceiver.getSetting(this, "set_serverurl") == null;
        // 1001 marks a first start and 1000 any other; SplashHandler acts on them.
        new SplashHandler(this).sendEmptyMessage(firstStart ? 1001 : 1000);
    }

    void startBackgroundTask() {
        new Thread(new SplashTask(this)).start();
    }

    void startGuideActivity() {
        startActivity(new Intent(this, GuideActivity.class));
        // Finishes so Back from the guide does not return to the splash.
        finish();
    }

    // 当前版本号与上次登录时保存的不同（新版本须重新登录）时为 true
    public static boolean checkVersionAndLogin(Context context) {
        // Compared as strings; a missing saved code never matches, so this returns true. Example:
        // code 12 against saved "12" gives false.
        return !String.valueOf(CrmUtils.getVersionCode(context)).equals(PhoneReceiver.getSetting(context, "set_versioncode"));
    }
}
