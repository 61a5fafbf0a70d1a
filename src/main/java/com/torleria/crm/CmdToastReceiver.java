package com.torleria.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class CmdToastReceiver extends BroadcastReceiver {
    final ChatEventListener owner;

    CmdToastReceiver(ChatEventListener owner) {
        this.owner = owner;
    }

    /**
     * Shows the cmd_value extra as a short toast on the application context.
     */
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra("cmd_value");
        Toast.makeText(this.owner.helper.appContext, value, Toast.LENGTH_SHORT).show();
    }
}
