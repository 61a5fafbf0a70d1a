package com.torleria.crm;

import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

/** 全局的聊天事件：没有界面在前台时为新消息发通知；透传消息以提示显示。 */
class ChatEventListener implements EMEventListener {
    static final String CMD_TOAST_ACTION = "com.torleria.crm.cmd.toast";
    final ChatSession helper;

    ChatEventListener(ChatSession helper) {
        this.helper = helper;
        helper.appContext.registerReceiver(new CmdToastReceiver(this), new IntentFilter(CMD_TOAST_ACTION));
    }

    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                if (helper.activityStack.isEmpty()) helper.getNotifier().onNewMsg((EMMessage) event.getData());
                break;
            case EventNewCMDMessage:
                CmdMessageBody body = (CmdMessageBody) ((EMMessage) event.getData()).getBody();
                helper.appContext.sendBroadcast(new Intent(CMD_TOAST_ACTION).putExtra("cmd_value", "收到透传：" + body.action));
                break;
            default:
                break;
        }
    }
}
