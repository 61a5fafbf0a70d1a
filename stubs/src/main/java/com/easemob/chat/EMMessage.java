// Stand-in for the IM SDK: one chat message with its body and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }
    public enum ChatType { Chat, GroupChat, ChatRoom }
    public enum Direct { SEND, RECEIVE }
    public enum Status { CREATE, SUCCESS, FAIL }

    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    public Direct direct;
    public Status status = Status.CREATE;
    final Type type;
    ChatType chatType = ChatType.Chat;
    String msgId = String.valueOf(ids.incrementAndGet());
    long msgTime = System.currentTimeMillis();
    String from;
    String to;
    MessageBody body;
    final Map<String, Object> attributes = new HashMap<String, Object>();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public void addBody(MessageBody body) { this.body = body; }
    public MessageBody getBody() { return body; }
    public Type getType() { return type; }
    public ChatType getChatType() { return chatType; }
    public void setChatType(ChatType chatType) { this.chatType = chatType; }
    public String getMsgId() { return msgId; }
    public long getMsgTime() { return msgTime; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setReceipt(String to) { this.to = to; }
    public void setAttribute(String name, boolean value) { attributes.put(name, value); }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
