package com.torleria.crm.activity;

import android.app.ProgressDialog;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

import org.json.JSONObject;

// 后台线程提交注册信息，结果交给界面线程显示
class RegisterRunnable implements Runnable {
    final RegisterActivity activity;
    private final String company, entNo, linkman, tel, qq, networkAnomalies;
    private final int versionCode;
    /**
     * Read by RegisterResultTask, which dismisses it.
     */
    final ProgressDialog dialog;

    RegisterRunnable(RegisterActivity activity, String company, String entNo, String linkman, String tel, String qq,
                     int versionCode, ProgressDialog dialog, String networkAnomalies) {
        this.activity = activity;
        this.company = company;
        this.entNo = entNo;
        this.linkman = linkman;
        this.tel = tel;
        this.qq = qq;
        this.versionCode = versionCode;
        this.dialog = dialog;
        this.networkAnomalies = networkAnomalies;
    }

    @Override
    public void run() {
        String result;
        // Any failure, from building the body to parsing the reply, falls back to
        // networkAnomalies.
        try {
            JSONObject json = new JSONObject();
            json.put("companyname", company);
            json.put("entno", entNo);
            json.put("linkman", linkman);
            json.put("tel", tel);
            json.put("qq", qq);
            // version goes as a number; the other fields go as strings.
            json.put("version", versionCode);
            // 没有 result 字段（如请求失败）时显示网络异常
            result = new JSONObject(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=register", json))
                    .optString("result", networkAnomalies);
        } catch (Exception e) {
            e.printStackTrace();
            result = networkAnomalies;
        }
        // Posted in every case, so the wait dialog is always closed and a result is shown.
        activity.runOnUiThread(new RegisterResultTask(this, result));
    }
}
