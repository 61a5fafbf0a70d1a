package com.torleria.crm.activity;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;

import org.json.JSONObject;

// 后台线程向 CRM 服务器登录，成功后保存设置并登录聊天服务器
class LoginRunnable implements Runnable {
    final LoginActivity activity;
    private final String entNo, userName, pwd;

    LoginRunnable(LoginActivity activity, String entNo, String userName, String pwd) {
        this.activity = activity;
        this.entNo = entNo;
        this.userName = userName;
        this.pwd = pwd;
    }

    @Override
    public void run() {
        // The default reason, used for exceptions and for a reply with no result field.
        String reason = activity.getString(R.string.network_anomalies);
        try {
            JSONObject json = new JSONObject();
            json.put("entno", entNo);
            json.put("username", userName);
            json.put("password", pwd);
            // Posts the JSON credentials to the login action and parses the reply.
            JSONObject r = new JSONObject(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=login", json));
            // 已取消登录：丢弃迟到的应答
            if (!activity.loginInProgress) return;
            if ("ok".equals(r.optString("result"))) {
                // getString throws if a field is missing. That is caught below and reported with
                // the network reason.
                String nick = r.getString("nick"), hxId = r.getString("hxid"), hxPwd = r.getString("hxpwd");
                // Settings are saved before the chat login, so they remain even if the chat login
                // fails.
                PhoneReceiver.updateSetting("set_entno", entNo);
                PhoneReceiver.updateSetting("set_username", userName);
                PhoneReceiver.updateSetting("set_empid", r.getString("empid"));
                PhoneReceiver.updateSetting("set_nick", nick);
                PhoneReceiver.updateSetting("set_hxid", hxId);
                PhoneReceiver.updateSetting("set_hxpwd", hxPwd);
                PhoneReceiver.updateSetting("set_versioncode", String.valueOf(CrmUtils.getVersionCode(activity)));
                MainApplication.currentUserNick = nick;
                activity.hxId = hxId;
                activity.password = hxPwd;
                activity.expireDays = r.optInt("expiredays");
                // The chat login is asynchronous and LoginCallback continues from here. The return
                // skips the failure toast.
                EMChatManager.getInstance().login(hxId, hxPwd, new LoginCallback(activity));
                return;
            }
            // A reply whose result is not "ok" shows that result text as the reason.
            reason = r.optString("result", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is shown when the login was cancelled meanwhile.
        if (activity.loginInProgress) activity.runOnUiThread(new LoginFailedToastTask(activity, reason));
    }
}
