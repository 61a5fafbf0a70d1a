package com.torleria.crm;

import android.content.Intent;

import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMMessage;
import com.torleria.crm.activity.ChatActivity;
import com.torleria.crm.activity.VideoCallActivity;
import com.torleria.crm.activity.VoiceCallActivity;
import com.torleria.crm.utils.CommonUtils;

/**
 * Supplies the notification text and the activity to open for incoming chat messages.
 */
class ChatNotificationProvider implements HXNotifier.HXNotificationInfoProvider {
    final ChatSession helper;

    ChatNotificationProvider(ChatSession helper) {
        this.helper = helper;
    }

    public String getDisplayedText(EMMessage message) {
        String text = CommonUtils.getMessageDescription(message, this.helper.appContext);
        if(message.getType() == EMMessage.Type.TXT) {
            // Short bracketed tokens become a placeholder, so "hi [ab]" is shown as "hi [表情]".
            text = text.replaceAll("\\[.{2,3}\\]", "[表情]");
        }

        return message.getFrom() + ": " + text;
    }

    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
        return null;
    }

    public Intent getLaunchIntent(EMMessage message) {
        Intent intent = new Intent(this.helper.appContext, ChatActivity.class);
        // An ongoing video call wins over a voice call, and both win over opening the chat.
        if(this.helper.isVideoCalling) {
            intent = new Intent(this.helper.appContext, VideoCallActivity.class);
        } else if(this.helper.isVoiceCalling) {
            intent = new Intent(this.helper.appContext, VoiceCallActivity.class);
        } else {
            EMMessage.ChatType chatType = message.getChatType();
            if(chatType == EMMessage.ChatType.Chat) {
                intent.putExtra("userId", message.getFrom());
                // The chatType extra is 1 for one-to-one chat keyed by sender. It is 2 for a group
                // and 3 for any other type, both keyed by recipient.
                intent.putExtra("chatType", 1);
            } else {
                intent.putExtra("groupId", message.getTo());
                if(chatType == EMMessage.ChatType.GroupChat) {
                    intent.putExtra("chatType", 2);
                } else {
                    intent.putExtra("chatType", 3);
                }
            }
        }

        return intent;
    }

    public int getSmallIcon(EMMessage message) {
        return 0;
    }

    public String getTitle(EMMessage message) {
        return null;
    }
}
