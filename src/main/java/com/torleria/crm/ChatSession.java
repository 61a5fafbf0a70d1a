package com.torleria.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.torleria.crm.activity.MainActivity;
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.receiver.CallReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatSession extends HXSDKHelper {
    private Map<String, UserInfo> contacts;
    private CallReceiver callReceiver;
    protected EMEventListener eventListener = null;
    /**
     * The most recently added activity sits at index 0.
     */
    List<Activity> activityStack = new ArrayList<>();

    protected void registerEventListeners() {
        this.eventListener = new ChatEventListener(this);
        EMChatManager.getInstance().registerEventListener(this.eventListener);
        EMChatManager.getInstance().addChatRoomChangeListener(new ChatRoomListener(this));
    }

    public void addActivity(Activity activity) {
        // Adding an activity that is already present changes nothing, so its position stays.
        if(!this.activityStack.contains(activity)) {
            this.activityStack.add(0, activity);
        }

    }

    public void setContacts(Map<String, UserInfo> contacts) {
        this.contacts = contacts;
    }

    public ChatSdkModel getChatModel() {
        return (ChatSdkModel)this.hxModel;
    }

    public void removeActivity(Activity activity) {
        this.activityStack.remove(activity);
    }

    public Map<String, UserInfo> getContacts() {
        // Loads lazily and only once a user id exists, returning null before that. The result
        // stays cached until setContacts(null).
        if(this.getHXId() != null && this.contacts == null) {
            this.contacts = this.getChatModel().loadContacts();
        }

        return this.contacts;
    }

    protected HXSDKModel createModel() {
        return new ChatSdkModel(this.appContext);
    }

    public HXNotifier createNotifier() {
        return new ChatNotifier(this);
    }

    void endActiveCall() {
        try {
            // Any failure is only logged, so logout still goes ahead.
            EMChatManager.getInstance().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public HXSDKModel getModel() {
        return this.getChatModel();
    }

    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return new ChatNotificationProvider(this);
    }

    protected void initHXOptions() {
        super.initHXOptions();
        EMChatManager.getInstance().getChatOptions().allowChatroomOwnerLeave(this.getChatModel().isChatroomOwnerLeaveAllowed());
    }

    protected void initListener() {
        super.initListener();
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        // One receiver is reused across calls, but registerReceiver runs every time initListener
        // does.
        if(this.callReceiver == null) {
            this.callReceiver = new CallReceiver();
        }

        this.appContext.registerReceiver(this.callReceiver, filter);
        this.registerEventListeners();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        this.endActiveCall();
        // The wrapper clears the cached contacts and stored data before the caller's onSuccess
        // runs.
        super.logout(unbindDeviceToken, new LogoutCallback(this, callback));
    }

    protected void onConnectionConflict() {
        Intent intent = new Intent(this.appContext, MainActivity.class);
        // Required because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        this.appContext.startActivity(intent);
    }

    protected void onCurrentAccountRemoved() {
        Intent intent = new Intent(this.appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        this.appContext.startActivity(intent);
    }

    public synchronized boolean onInit(Context context) {
        return super.onInit(context);
    }
}
