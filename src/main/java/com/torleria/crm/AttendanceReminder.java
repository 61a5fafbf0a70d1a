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
    final LocationSaver saver;

    AttendanceReminder(LocationSaver saver) {
        this.saver = saver;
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
                notif.defaults |= Notification.DEFAULT_SOUND;
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_LIGHTS;
                // The notification clears itself when tapped.
                notif.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent notificationIntent = new Intent(this.saver.service.context, MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("tabId", "map");
                notificationIntent.putExtra("op", "kaoqin");
                // notify(110) reuses one notification id, so a later reminder replaces the
                // earlier one instead of stacking.
                PendingIntent contentIntent = PendingIntent.getActivity(this.saver.service.context, 110, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notif.setLatestEventInfo(this.saver.service.context, "考勤提醒", new StringBuilder(String.valueOf(obj.getString("result"))).append("时间到了，别忘了考勤哦").toString(), contentIntent);
                ((NotificationManager) this.saver.service.getSystemService("notification")).notify(110, notif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
