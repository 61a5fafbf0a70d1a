package com.torleria.crm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.torleria.crm.model.UserInfo;

import java.util.Map;

public class MainApplication extends Application {
    private static MainApplication instance;
    public static Context appContext;
    public static String sessionId;
    public static String sessionCookieName = "ASP.NET_SessionId";
    // 当前用户昵称（登录后更新到聊天服务器）
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        PhoneReceiver.upgradeDatabase(this);
        new ChatSession().onInit(this);
        startService(new Intent(this, GetLocationService.class));
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private static ChatSession session() {
        return HXSDKHelper.getInstance();
    }

    public Map<String, UserInfo> getContacts() {
        return session().getContacts();
    }

    public void setContacts(Map<String, UserInfo> contacts) {
        session().setContacts(contacts);
    }

    public void setHxId(String hxId) {
        session().setHXId(hxId);
    }

    public void setPassword(String password) {
        session().setPassword(password);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        session().logout(unbindDeviceToken, callback);
    }
}
