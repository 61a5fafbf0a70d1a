package com.torleria.crm.activity;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.db.ContactDbManager;

import org.json.JSONObject;

// 后台上传新头像，成功后把服务器返回的地址存为本人头像
class AvatarUploadRunnable implements Runnable {
    final AccountDetailActivity activity;
    private final String path;

    AvatarUploadRunnable(AccountDetailActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Stays empty when the upload or the JSON parsing throws, so ok below is false.
        String url = "";
        try {
            url = new JSONObject(CrmUtils.uploadFile(path, PhoneReceiver.serverUrl + "/uploadfile.aspx?ac=photo", null)).optString("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 存储地址带扩展名；否则是服务器的提示
        boolean ok = url.contains(".");
        if (ok) {
            // The avatar URL is the server's download endpoint plus the returned path. The local
            // file path is kept as well.
            activity.contact.setAvatarUrl(PhoneReceiver.serverUrl + "/getfile.aspx?url=" + url);
            activity.contact.setAvatarPath(path);
            ContactDbManager.getInstance().saveContact(activity.contact);
            if (MainActivity.headPic != null) MainActivity.handler.sendEmptyMessage(8); // 刷新侧栏头像
        }
        // Runs on success and on failure. On failure, url holds the server's text or is empty.
        activity.runOnUiThread(new AvatarUploadedTask(activity, ok, url));
    }
}
