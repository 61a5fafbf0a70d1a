// Stand-in for the IM SDK: chat settings (chat rooms have no owner here, so the one setting changes nothing).
package com.easemob.chat;

public class EMChatOptions {
    public void allowChatroomOwnerLeave(boolean allowed) { }
}
