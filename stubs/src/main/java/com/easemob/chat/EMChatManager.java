// Stand-in for the IM SDK: login, conversations, events, calls and downloads, all in memory.
package com.easemob.chat;

import android.content.Intent;
import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private String currentUser;
    private boolean connected;
    private final EMChatOptions options = new EMChatOptions();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    /** listener -> the events it wants (null = all) */
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    final List<EMChatRoomChangeListener> chatRoomListeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();
    final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
    /** call events go out one after another on one background thread */
    private final ExecutorService callThread = Executors.newSingleThreadExecutor(new CallThreadFactory());
    private String callPeer;
    private boolean callIncoming;

    public static EMChatManager getInstance() { return instance; }
    public EMChatOptions getChatOptions() { return options; }

    /**
     * Unlike the SDK, which logs in asynchronously, this calls back on the caller's thread before
     * returning. Logging in as another user drops all conversations.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            callback.onError(EMError.GENERAL_ERROR, "invalid user or password");
            return;
        }
        synchronized (this) {
            if (!username.equals(currentUser)) conversations.clear();
            currentUser = username;
            connected = true;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        endCall();
        synchronized (this) {
            currentUser = null;
            connected = false;
            conversations.clear();
        }
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getCurrentUser() { return currentUser; }
    public synchronized boolean isConnected() { return connected; }

    /** Nicks are shown from the CRM's contacts, so only a logged-in user is needed. */
    public synchronized boolean updateCurrentUserNick(String nick) { return currentUser != null; }

    /** Test entry: the server drops the connection (EMError.CONNECTION_CONFLICT, USER_REMOVED...). */
    public void disconnect(int error) {
        synchronized (this) {
            connected = false;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) { connectionListeners.add(listener); }
    public void removeConnectionListener(EMConnectionListener listener) { connectionListeners.remove(listener); }
    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) { chatRoomListeners.add(listener); }

    // ---- conversations and messages

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() { }

    public void activityResumed() { }

    public EMConversation getConversation(String id) {
        return getConversationByType(id, EMGroupManager.getInstance().getGroup(id) != null
                ? EMConversationType.GroupChat : EMConversationType.Chat);
    }

    public synchronized EMConversation getConversationByType(String id, EMConversationType type) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public Hashtable<String, EMConversation> getAllConversations() { return conversations; }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public boolean isSlientMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    private static EMConversationType typeOf(EMMessage.ChatType chatType) {
        return chatType == EMMessage.ChatType.GroupChat ? EMConversationType.GroupChat
                : chatType == EMMessage.ChatType.ChatRoom ? EMConversationType.ChatRoom
                : EMConversationType.Chat;
    }

    /** Stores the message in the receiver's conversation and reports success. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        // The SDK sends over the network asynchronously. Here the message is only stored, and the
        // callback runs before this returns.
        if (!isConnected()) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) callback.onError(EMError.GENERAL_ERROR, "未连接到服务器");
            return;
        }
        message.direct = EMMessage.Direct.SEND;
        message.from = getCurrentUser();
        EMConversation conversation = getConversationByType(message.to, typeOf(message.chatType));
        if (conversation.getMessage(message.msgId) == null) conversation.addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) callback.onSuccess();
    }

    /** Test entry: a message arrives from another user (group and room messages are addressed to their id). */
    public void receiveMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        if (message.type == EMMessage.Type.CMD) { // pass-through commands are not kept in a conversation
            fireEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, message));
            return;
        }
        if (message.to == null) message.to = getCurrentUser();
        String id = message.chatType == EMMessage.ChatType.Chat ? message.from : message.to;
        getConversationByType(id, typeOf(message.chatType)).addUnread(message);
        fireEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.put(listener, null);
        }
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, Arrays.asList(events));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    void fireEvent(EMNotifierEvent event) {
        Map<EMEventListener, List<EMNotifierEvent.Event>> copy;
        synchronized (eventListeners) {
            copy = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>(eventListeners);
        }
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : copy.entrySet()) {
            if (entry.getValue() == null || entry.getValue().contains(event.getEvent())) entry.getKey().onEvent(event);
        }
    }

    // ---- files

    /** Copies remoteUrl (a local path, file: or http(s) URL) to localPath on a background thread. */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        new Thread(new DownloadRunnable(remoteUrl, localPath, headers, callback), "em-download").start();
    }

    // ---- calls

    public String getIncomingCallBroadcastAction() { return "com.easemob.chat.call.incoming"; }
    public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) { callListeners.add(listener); }
    public void removeCallStateChangeListener(EMCallStateChangeListener listener) { callListeners.remove(listener); }

    private void post(CallState state, CallError error) {
        callThread.execute(new CallStateTask(this, state, error));
    }

    private void makeCall(String to) throws EMServiceNotReadyException {
        synchronized (this) {
            if (!connected) throw new EMServiceNotReadyException("未连接到服务器");
            callPeer = to;
            callIncoming = false;
        }
        // CONNECTED follows at once, without the network wait of a real call.
        post(CallState.CONNECTING, CallError.ERROR_NONE);
        post(CallState.CONNECTED, CallError.ERROR_NONE);
    }

    public void makeVoiceCall(String to) throws EMServiceNotReadyException { makeCall(to); }
    public void makeVideoCall(String to) throws EMServiceNotReadyException { makeCall(to); }

    /** Test entry: a call comes in; type is "voice" or "video". */
    public void receiveCall(String from, String type) {
        synchronized (this) {
            callPeer = from;
            callIncoming = true;
        }
        EMChat.getInstance().getAppContext().sendBroadcast(new Intent(getIncomingCallBroadcastAction()).putExtra("from", from)
                .putExtra("type", type));
    }

    public void answerCall() throws EaseMobException {
        synchronized (this) {
            if (callPeer == null || !callIncoming) throw new EaseMobException("没有来电");
        }
        post(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws EaseMobException {
        synchronized (this) {
            if (callPeer == null || !callIncoming) throw new EaseMobException("没有来电");
        }
        hangUp(CallError.ERROR_NONE);
    }

    public void endCall() { hangUp(CallError.ERROR_NONE); }

    private void hangUp(CallError error) {
        synchronized (this) {
            if (callPeer == null) return;
            callPeer = null;
        }
        post(CallState.DISCONNNECTED, error);
    }

    /** Test entry: the called party answers. */
    public void remoteAnswerCall() {
        if (callPeer != null) post(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    /** Test entry: the other party ends the call (ERROR_NONE hung up, REJECTED, ERROR_BUSY...). */
    public void remoteEndCall(CallError error) { hangUp(error); }

    /** Calls go straight between the parties, never through a relay. */
    public boolean isDirectCall() { return true; }
}
