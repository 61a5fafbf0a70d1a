package com.torleria.crm;

import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;

import java.util.List;

/**
 * Decides for each incoming message whether to notify, passing whether the app is in the
 * foreground.
 */
class ChatNotifier extends HXNotifier {
    final ChatSession helper;

    ChatNotifier(ChatSession helper) {
        this.helper = helper;
    }

    public synchronized void onNewMsg(EMMessage message) {
        // Silent messages produce neither a notification nor a sound.
        if(!EMChatManager.getInstance().isSlientMessage(message)) {
            String sourceId;
            List<String> disabledIds;
            // One-to-one messages are checked by sender and others by recipient. A null list
            // disables nothing.
            if(message.getChatType() == EMMessage.ChatType.Chat) {
                sourceId = message.getFrom();
                disabledIds = this.helper.getChatModel().getDisabledGroups();
            } else {
                sourceId = message.getTo();
                disabledIds = this.helper.getChatModel().getDisabledIds();
            }

            if(disabledIds == null || !disabledIds.contains(sourceId)) {
                if(!EasyUtils.isAppRunningForeground(this.appContext)) {
                    EMLog.d("DemoHXSDKHelper", "app is running in backgroud");
                    this.sendNotification(message, false);
                } else {
                    this.sendNotification(message, true);
                }

                this.viberateAndPlayTone(message);
            }

        }
    }
}
