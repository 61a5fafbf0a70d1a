package com.torleria.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ValueToastReceiver extends BroadcastReceiver {
    final ChatRoomListener owner;

    ValueToastReceiver(ChatRoomListener owner) {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        // Shows the value extra as a short toast on the application context.
        String value = intent.getStringExtra("value");
        Toast.makeText(this.owner.helper.appContext, value, Toast.LENGTH_SHORT).show();
    }
}
