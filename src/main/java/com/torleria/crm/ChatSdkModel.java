package com.torleria.crm;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.db.ContactDbManager;
import com.torleria.crm.model.UserInfo;

import java.util.Map;

public class ChatSdkModel extends DefaultHXSDKModel {
    public ChatSdkModel(Context context) {
        super(context);
    }

    /**
     * Reads from the database on every call. ChatSession caches the result.
     */
    public Map<String, UserInfo> loadContacts() {
        ContactDao dao = new ContactDao(this.context);
        return dao.getContactList();
    }

    /**
     * Called after a successful logout to drop the stored contacts.
     */
    public void clearData() {
        ContactDbManager.getInstance().reset();
    }

    public String getAppProcessName() {
        return this.context.getPackageName();
    }

    public boolean getUseHXRoster() {
        return false;
    }

    public boolean isDebugMode() {
        return true;
    }
}
