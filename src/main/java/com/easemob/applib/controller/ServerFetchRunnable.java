package com.easemob.applib.controller;

import com.easemob.EMError;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

import org.json.JSONArray;

/** 后台取一类数据：联系人来自 CRM 服务器，群和黑名单来自聊天服务器。 */
class ServerFetchRunnable implements Runnable {
    static final int CONTACTS = 1, GROUPS = 2, BLACKLIST = 3;
    final HXSDKHelper helper;
    private final int what;
    private final EMValueCallBack callback;

    ServerFetchRunnable(HXSDKHelper helper, int what, EMValueCallBack callback) {
        this.helper = helper;
        this.what = what;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            Object value;
            if (what == CONTACTS) {
                value = new JSONArray(CrmUtils.trimText(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=im_getusers", null)));
            } else if (what == GROUPS) {
                value = EMGroupManager.getInstance().getGroupsFromServer();
                helper.notifyGroupSyncListeners(true);
            } else {
                value = EMContactManager.getInstance().getBlackListUsernamesFromServer();
            }
            callback.onSuccess(value);
        } catch (Exception e) {
            if (what == GROUPS) helper.notifyGroupSyncListeners(false);
            callback.onError(EMError.GENERAL_ERROR, e.getMessage());
        }
    }
}
