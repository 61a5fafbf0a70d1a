package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

/** 登录信息保存在 SharedPreferences 中。 */
public class DefaultHXSDKModel extends HXSDKModel {
    protected Context context;

    public DefaultHXSDKModel(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isDebugMode() {
        return false;
    }

    public void saveHXId(String hxId) {
        prefs().edit().putString("hx_id", hxId).commit();
    }

    public String getHXId() {
        return prefs().getString("hx_id", null);
    }

    public void savePassword(String password) {
        prefs().edit().putString("hx_pwd", password).commit();
    }

    public String getPwd() {
        return prefs().getString("hx_pwd", null);
    }

    /** 屏蔽通知的单聊 id；程序没有屏蔽设置，故为空。 */
    public List<String> getDisabledIds() {
        return null;
    }

    /** 屏蔽通知的群 id；程序没有屏蔽设置，故为空。 */
    public List<String> getDisabledGroups() {
        return null;
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return true;
    }
}
