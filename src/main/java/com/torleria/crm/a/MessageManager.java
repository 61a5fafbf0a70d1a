package com.torleria.crm.a;

import android.content.Context;

import com.torleria.crm.b.InviteMessage;
import com.torleria.crm.db.ContactDbManager;

/** 好友申请与群通知的本地记录。 */
public class MessageManager {
    public MessageManager(Context context) {
    }

    public void saveMessage(InviteMessage message) {
        ContactDbManager.getInstance().saveMessage(message);
    }
}
