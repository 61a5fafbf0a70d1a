// Stand-in for the IM SDK: the messages exchanged with one user, group or chat room.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    public String getUserName() { return username; }
    public EMConversationType getType() { return type; }
    public boolean isGroup() { return type != EMConversationType.Chat; }
    public synchronized List<EMMessage> getAllMessages() { return new ArrayList<EMMessage>(messages); }
    public synchronized int getMsgCount() { return messages.size(); }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) return message;
        }
        return null;
    }

    public synchronized void addMessage(EMMessage message) { messages.add(message); }

    synchronized void addUnread(EMMessage message) {
        messages.add(message);
        unreadCount++;
    }

    public synchronized int getUnreadMsgCount() { return unreadCount; }
    public synchronized void resetUnreadMsgCount() { unreadCount = 0; }
}
