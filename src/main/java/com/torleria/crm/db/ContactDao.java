package com.torleria.crm.db;

import android.content.Context;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.model.UserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The context is not used; all work goes to the shared ContactDbManager.
 */
public class ContactDao {
    public ContactDao(Context context) {
    }

    public Map<String, UserInfo> getContactList() {
        return ContactDbManager.getInstance().getContactList();
    }

    public void saveContactList(List<UserInfo> users) {
        ContactDbManager.getInstance().saveContactList(users);
    }

    /** 保存联系人；头像还没有本地文件时先下载到 SD 卡。 */
    public void save(UserInfo user) {
        String url = user.getAvatarUrl();
        // Download only when a URL is set and the stored path is missing or no longer a regular
        // file.
        if (url != null && !url.isEmpty() && (user.getAvatarPath() == null || !new File(user.getAvatarPath()).isFile())) {
            android.graphics.Bitmap bitmap = CrmUtils.downloadBitmap(url);
            // A failed download leaves the old path; the file name is built from the employee id.
            if (bitmap != null) user.setAvatarPath(CrmUtils.saveBitmapToSdCard("empimg", "head_" + user.getEmpId() + ".png", bitmap));
        }
        ContactDbManager.getInstance().saveContact(user);
    }
}
