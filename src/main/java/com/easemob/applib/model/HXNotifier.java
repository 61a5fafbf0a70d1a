package com.easemob.applib.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

/** 新消息通知：状态栏通知（内容与点击后打开的界面由 HXNotificationInfoProvider 提供）、振动和提示音。 */
public class HXNotifier {
    public interface HXNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    static final int NOTIFY_ID = 341;
    protected Context appContext;
    protected NotificationManager notificationManager;
    protected HXNotificationInfoProvider notificationInfoProvider;
    private final Set<String> fromUsers = new HashSet<String>();
    private int messageNum;
    private long lastToneTime;

    public HXNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return this;
    }

    public void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (EMChatManager.getInstance().isSlientMessage(message)) return;
        sendNotification(message, false);
        viberateAndPlayTone(message);
    }

    /** 前台时只闪过提示（发出后随即取消），后台时通知保留在状态栏。 */
    protected void sendNotification(EMMessage message, boolean isForeground) {
        fromUsers.add(message.getFrom());
        messageNum++;
        String title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
        String text = message.getFrom();
        String summary = null;
        int icon = appContext.getApplicationInfo().icon;
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        HXNotificationInfoProvider p = notificationInfoProvider;
        if (p != null) {
            if (p.getTitle(message) != null) title = p.getTitle(message);
            if (p.getDisplayedText(message) != null) text = p.getDisplayedText(message);
            summary = p.getLatestText(message, fromUsers.size(), messageNum);
            if (p.getSmallIcon(message) != 0) icon = p.getSmallIcon(message);
            intent = p.getLaunchIntent(message);
        }
        if (icon == 0) icon = android.R.drawable.stat_notify_chat;
        Notification notification = new Notification.Builder(appContext).setSmallIcon(icon).setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setTicker(text)
                .setContentText(summary != null ? summary : text)
                .setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        notificationManager.notify(NOTIFY_ID, notification);
        if (isForeground) notificationManager.cancel(NOTIFY_ID);
    }

    /** 振动并播放通知提示音；静音模式不提示，一秒内只提示一次。 */
    public void viberateAndPlayTone(EMMessage message) {
        if (message != null && EMChatManager.getInstance().isSlientMessage(message)) return;
        if (System.currentTimeMillis() - lastToneTime < 1000) return;
        lastToneTime = System.currentTimeMillis();
        AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) return;
        ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Ringtone tone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (tone != null) tone.play();
        }
    }
}
