package com.torleria.crm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torleria.crm.activity.VideoCallActivity;
import com.torleria.crm.activity.VoiceCallActivity;

/** 来电：打开语音或视频通话界面。 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any type other than exactly "video", including a missing extra, opens the voice screen.
        Class<?> screen = "video".equals(intent.getStringExtra("type")) ? VideoCallActivity.class : VoiceCallActivity.class;
        // NEW_TASK is required because a receiver context is not an activity.
        context.startActivity(new Intent(context, screen).putExtra("username", intent.getStringExtra("from"))
                .putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
