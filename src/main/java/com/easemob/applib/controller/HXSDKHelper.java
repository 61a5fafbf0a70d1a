package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 程序与聊天 SDK 之间的衔接：初始化、登录信息、连接监听、从服务器同步联系人/群/黑名单。 */
public abstract class HXSDKHelper {
    public interface HXSyncListener {
        void onSyncSucess(boolean success);
    }

    private static HXSDKHelper me;
    public Context appContext;
    protected HXSDKModel hxModel;
    protected HXNotifier notifier;
    public boolean isVoiceCalling, isVideoCalling;
    private String hxId, password;
    private boolean sdkInited;
    private volatile boolean groupsSynced, contactsSynced;
    private final List<HXSyncListener> groupSyncListeners = new CopyOnWriteArrayList<HXSyncListener>();

    protected HXSDKHelper() {
        me = this;
    }

    /** 当前的实例（其子类类型由调用处决定）。 */
    @SuppressWarnings("unchecked")
    public static <T extends HXSDKHelper> T getInstance() {
        return (T) me;
    }

    public synchronized boolean onInit(Context context) {
        if (sdkInited) return true;
        appContext = context;
        hxModel = createModel();
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(hxModel.isDebugMode());
        initHXOptions();
        notifier = createNotifier().init(context);
        notifier.setNotificationInfoProvider(getNotificationListener());
        initListener();
        sdkInited = true;
        return true;
    }

    protected abstract HXSDKModel createModel();

    protected abstract HXNotifier createNotifier();

    protected abstract HXNotifier.HXNotificationInfoProvider getNotificationListener();

    protected abstract void onConnectionConflict();

    protected abstract void onCurrentAccountRemoved();

    protected void initHXOptions() {
    }

    protected void initListener() {
        EMChatManager.getInstance().addConnectionListener(new HXConnectionListener(this));
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public Context getAppContext() {
        return appContext;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public String getHXId() {
        if (hxId == null) hxId = hxModel.getHXId();
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        hxModel.saveHXId(hxId);
    }

    public String getPassword() {
        if (password == null) password = hxModel.getPwd();
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        hxModel.savePassword(password);
    }

    /** 保存过登录帐号与密码即为已登录（退出登录时清除密码）。 */
    public boolean isLogined() {
        return getHXId() != null && getPassword() != null;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        setPassword(null);
        groupsSynced = false;
        contactsSynced = false;
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }

    /** 在后台线程向 CRM 服务器取公司的聊天用户(ac=im_getusers)，把 JSONArray 交给回调。 */
    public void asyncFetchContactsFromServer(EMValueCallBack callback) {
        new Thread(new ServerFetchRunnable(this, ServerFetchRunnable.CONTACTS, callback)).start();
    }

    public void asyncFetchGroupsFromServer(EMValueCallBack callback) {
        new Thread(new ServerFetchRunnable(this, ServerFetchRunnable.GROUPS, callback)).start();
    }

    public void asyncFetchBlackListFromServer(EMValueCallBack callback) {
        new Thread(new ServerFetchRunnable(this, ServerFetchRunnable.BLACKLIST, callback)).start();
    }

    public void addSyncGroupListener(HXSyncListener listener) {
        groupSyncListeners.add(listener);
    }

    public void removeSyncGroupListener(HXSyncListener listener) {
        groupSyncListeners.remove(listener);
    }

    void notifyGroupSyncListeners(boolean success) {
        groupsSynced = success;
        for (HXSyncListener listener : groupSyncListeners) listener.onSyncSucess(success);
    }

    public void notifyContactsSyncListener(boolean success) {
        contactsSynced = success;
    }

    public boolean isGroupsSyncedWithServer() {
        return groupsSynced;
    }

    public boolean isContactsSyncedWithServer() {
        return contactsSynced;
    }

    /** 联系人与群都已同步，可以处理收到的事件；本 SDK 替身收到即分发，无需放行。 */
    public void notifyForRecevingEvents() {
    }
}
