package com.torleria.crm;

import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.chat.EMChatRoomChangeListener;

/** 聊天室的变化以提示显示（经广播回到主线程）。 */
class ChatRoomListener implements EMChatRoomChangeListener {
    static final String TOAST_ACTION = "com.torleria.crm.chatroom.toast";
    final ChatSession helper;

    ChatRoomListener(ChatSession helper) {
        this.helper = helper;
        helper.appContext.registerReceiver(new ValueToastReceiver(this), new IntentFilter(TOAST_ACTION));
    }

    private void toast(String text) {
        helper.appContext.sendBroadcast(new Intent(TOAST_ACTION).putExtra("value", text));
    }

    public void onChatRoomDestroyed(String roomId, String roomName) {
        toast("聊天室 " + roomName + " 已解散");
    }

    public void onMemberJoined(String roomId, String participant) {
        toast(participant + " 加入了聊天室");
    }

    public void onMemberExited(String roomId, String roomName, String participant) {
        toast(participant + " 退出了聊天室 " + roomName);
    }
}
