package com.easemob.applib.model;

/** 聊天 SDK 的应用侧配置与登录信息。 */
public abstract class HXSDKModel {
    public abstract boolean isDebugMode();

    public abstract void saveHXId(String hxId);

    public abstract String getHXId();

    public abstract void savePassword(String password);

    public abstract String getPwd();
}
