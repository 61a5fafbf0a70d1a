// Stand-in for the IM SDK: chat settings.
package com.easemob.chat;

public class EMChatOptions {
    boolean chatroomOwnerLeaveAllowed = true;

    public void allowChatroomOwnerLeave(boolean allowed) { chatroomOwnerLeaveAllowed = allowed; }
}
