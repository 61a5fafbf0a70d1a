package com.torleria.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.torleria.crm.activity.MainActivity;
import com.torleria.crmserver.CrmServer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test helpers: the CRM server replacement on 127.0.0.1, the program's settings pointed at it, waiting. */
public class CrmTestSupport {
    public static CrmServer server;

    /** Starts the server on a free port and points the server-URL setting at it; clears what earlier tests left. */
    public static CrmServer startServer() throws Exception {
        // Signs out any IM session an earlier test left, so every test starts logged out.
        EMChatManager.getInstance().logout(false, null);
        // the IM stand-in is one per JVM: drop the listeners of earlier tests' screens, keep this app's own
        ChatSession session = ChatSession.getInstance();
        ((Map<?, ?>) imField("eventListeners")).keySet().retainAll(Collections.singleton(session.eventListener));
        // Keeps only the last-added entry of each list and drops the ones before it; each list
        // must hold at least one entry, or get(size - 1) throws.
        for (String name : new String[]{"connectionListeners", "chatRoomListeners"}) {
            List<?> list = (List<?>) imField(name);
            list.retainAll(Collections.singleton(list.get(list.size() - 1)));
        }
        ((List<?>) imField("callListeners")).clear();
        Field groupListeners = EMGroupManager.class.getDeclaredField("listeners");
        groupListeners.setAccessible(true);
        ((List<?>) groupListeners.get(EMGroupManager.getInstance())).clear();
        // These statics outlive a test in the same JVM, so they are reset before the next login.
        MainApplication.sessionId = null;
        MainActivity.crmFragment = null;
        MainActivity.slidingMenu = null;
        // Port 0 lets the server take any free port; getUrl() then carries the real one.
        server = new CrmServer(0);
        // The database is brought up to date before the setting is written into it.
        PhoneReceiver.upgradeDatabase(MainApplication.appContext);
        PhoneReceiver.updateSetting("set_serverurl", server.getUrl());
        return server;
    }

    /**
     * Reads a private field of the chat manager singleton by reflection; renaming that field
     * breaks every test here.
     */
    static Object imField(String name) throws Exception {
        Field f = EMChatManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(EMChatManager.getInstance());
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper (and Robolectric's scheduler) until cond holds, or fails after 15 s. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // The deadline is wall-clock time; at 20 ms per round that is roughly 750 checks.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs posted main-thread work before each check, so callbacks can change what cond
            // sees.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The activity the given one started last (or null). */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in through the login screen as a user would and returns the main screen it opened. */
    public static MainActivity login(String entNo, String user, String pwd) throws Exception {
        Activity login = Robolectric.setupActivity(com.torleria.crm.activity.LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_entno)).setText(entNo);
        ((TextView) login.findViewById(R.id.login_username)).setText(user);
        ((TextView) login.findViewById(R.id.login_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself on success. The intent it started is then built by
        // hand, because Robolectric does not launch started activities.
        waitFor(() -> login.isFinishing());
        Intent main = nextStarted(login);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** All visible texts under a view, one line each. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        // A hidden view is skipped along with its whole subtree. The root, whose parent is not a
        // View, is always read.
        if (v.getVisibility() != View.VISIBLE && v.getParent() instanceof View) return "";
        // Empty texts produce no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(screenText(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
