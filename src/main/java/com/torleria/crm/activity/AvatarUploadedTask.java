package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.utils.UserUtils;

/**
 * Back on the UI thread after an avatar upload. The avatar is reloaded only on success, and
 * message is shown only on failure.
 */
class AvatarUploadedTask implements Runnable {
    final AccountDetailActivity activity;
    private final boolean ok;
    private final String message;

    AvatarUploadedTask(AccountDetailActivity activity, boolean ok, String message) {
        this.activity = activity;
        this.ok = ok;
        this.message = message;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        if (ok) UserUtils.loadAvatar(activity, activity.contact, activity.avatarView);
        Toast.makeText(activity, ok ? "头像已更新" : "头像上传失败: " + message, Toast.LENGTH_SHORT).show();
    }
}
