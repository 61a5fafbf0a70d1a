package com.torleria.crm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.torleria.crm.activity.MainActivity;

import org.json.JSONObject;

/**
 * Asks the server whether an attendance reminder is due and posts a notification that opens the
 * map tab.
 */
class AttendanceReminder implements Runnable {
    final LocationSaver listener;

    AttendanceReminder(LocationSaver saver) {
        this.listener = saver;
    }

    @Override
    public void run() {
        try {
            CrmUtils util = new CrmUtils();
            JSONObject obj = new JSONObject(util.postJson(new StringBuilder(String.valueOf(PhoneReceiver.serverUrl)).append("/getdata.aspx?ac=istipkaoqin").toString(), null));
            // An empty result or one containing "尚未登录" posts nothing.
            if (obj.has("result") && !obj.getString("result").isEmpty() && obj.getString("result").indexOf("尚未登录") < 0) {
                Notification notif = new Notification();
                notif.icon = R.drawable.menu_logo_2;
                // Turns on the default sound, vibration and lights one flag at a time.
                notif.defaults |= 1;
                notif.defaults |= 2;
                notif.defaults |= 4;
                // The notification clears itself when tapped.
                notif.flags |= 16;
                Intent notificationIntent = new Intent(this.listener.service.context, MainActivity.class);
                notificationIntent.setFlags(805306368);
                notificationIntent.putExtra("tabId", "map");
                notificationIntent.putExtra("op", "kaoqin");
                // Request code 110 matches the notification id, so a later reminder replaces the
                // earlier one instead of stacking.
                PendingIntent contentIntent = PendingIntent.getActivity(this.listener.service.context, 110, notificationIntent, 134217728);
                notif.setLatestEventInfo(this.listener.service.context, "考勤提醒", new StringBuilder(String.valueOf(obj.getString("result"))).append("时间到了，别忘了考勤哦").toString(), contentIntent);
                ((NotificationManager) this.listener.service.getSystemService("notification")).notify(110, notif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
