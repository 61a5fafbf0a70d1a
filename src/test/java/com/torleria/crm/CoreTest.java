package com.torleria.crm;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sun.net.httpserver.HttpServer;
import com.torleria.crm.activity.ChatActivity;
import com.torleria.crm.activity.CrmlistFragment;
import com.torleria.crm.activity.MainActivity;
import com.torleria.crm.activity.VideoCallActivity;
import com.torleria.crm.activity.VoiceCallActivity;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.model.UserInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Keeps only the latest plugin result so a test can read it after execute.
     */
    static class Cb extends CallbackContext {
        PluginResult r;
        Cb() { super("1", CrmlistFragment.webView); }
        @Override public void sendPluginResult(PluginResult p) { r = p; }
    }

    Context app = RuntimeEnvironment.getApplication();
    GetLocationService svc;

    @Before
    public void setUp() throws Exception {
        // Clears the static mapFragment so a value from an earlier test in the same JVM does not
        // carry over.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mapFragment");
        f.setAccessible(true);
        f.set(null, null);
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /**
     * Simulated GPS fix stamped with the current time; idling the main looper delivers it to
     * listeners.
     */
    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single-line address for the shadow geocoder to return.
     */
    static java.util.List<Address> addr(String line) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        return Arrays.asList(a);
    }

    /**
     * Expects the location service to be started already, then stubs its geocoder after creation.
     */
    void startService() {
        Intent i = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(GetLocationService.class.getName(), i.getComponent().getClassName());
        svc = Robolectric.buildService(GetLocationService.class, i).create().startCommand(0, 1).get();
        shadowOf(svc.locationClient.geocoder).setFromLocation(addr("北京市东城区东长安街1号"));
    }

    static String rows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PhoneReceiver.dbPath, null, SQLiteDatabase.OPEN_READONLY);
        // One "lat,lng,address,issync;" entry per row in insert order; issync is 1 once synced, 0
        // otherwise.
        Cursor c = db.rawQuery("select loc_lat,loc_lng,loc_address,loc_issync from per_location order by loc_id", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(',').append(c.getString(1)).append(',').append(c.getString(2)).append(',').append(c.getInt(3)).append(';');
        c.close();
        db.close();
        return sb.toString();
    }

    // settings survive a restart
    @Test
    public void settingsSurviveRestart() throws Exception {
        login("demo", "admin", "admin").finish();
        String url = PhoneReceiver.serverUrl, sid = MainApplication.sessionId;
        // Clears the statics to simulate a restart; upgradeDatabase must reload them from stored
        // settings.
        PhoneReceiver.userName = PhoneReceiver.entNo = PhoneReceiver.empId = PhoneReceiver.serverUrl = MainApplication.sessionId = null;
        PhoneReceiver.upgradeDatabase(app);
        assertEquals("admin", PhoneReceiver.userName);
        assertEquals("demo", PhoneReceiver.entNo);
        assertEquals("1", PhoneReceiver.empId);
        assertEquals(url, PhoneReceiver.serverUrl);
        assertEquals(sid, MainApplication.sessionId);
        assertEquals("demo_admin", PhoneReceiver.getSetting(app, "set_hxid"));
    }

    // a fix is stored once and synced when a network is up
    @Test
    public void locationStoredOnceAndSynced() throws Exception {
        startService();
        login("demo", "admin", "admin").finish();
        fix(39.9087, 116.3975);
        // Stored once and flagged 1 because a network is up.
        waitFor(() -> rows().equals("39.9087,116.3975,北京市东城区东长安街1号,1;"));
        JSONArray list = new JSONObject(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=baidumap&fm=employee", null)).getJSONArray("lists");
        assertTrue(list.toString(), list.toString().contains("{\"kh_id\":\"1\",\"lat\":39.9087,\"lon\":116.3975,\"title\":\"管理员\""));
        // Moving the last fix time back 20 s lets the service take another fix; the same position
        // is not stored again.
        long t = svc.lastLocationTime -= 20000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(svc.lastLocationTime > t);
        assertEquals(1, rows().split(";").length);
        // With no network the new fix is stored with flag 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fix(39.92, 116.41);
        svc.lastLocationTime -= 20000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Thread.sleep(1000);
        assertTrue(rows(), rows().endsWith(";39.92,116.41,北京市东城区东长安街1号,0;"));
    }

    // rules: a repeated precise fix is not stored again, the 20-second rule, trimText of server replies
    @Test
    public void locationRules() throws Exception {
        startService();
        // High-precision coordinates check that a repeated precise fix is not stored twice.
        fix(39.908712345678901, 116.39751234567891);
        svc.lastLocationTime -= 20000;
        svc.requestFix();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows(), 1, rows().split(";").length);
        // Taken within 20 s of the last fix, so nothing new is stored yet.
        fix(39.95, 116.45);
        svc.requestFix();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows(), 1, rows().split(";").length);
        // After the time moves back the pending fix is stored; neither row syncs because nobody
        // logged in.
        svc.lastLocationTime -= 20000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The \d* tails accept however many trailing digits survive storage.
        assertTrue(rows(), rows().matches("39.9087123456789\\d*,116.397512345678\\d*,[^,]*,0;39.95,116.45,[^,]*,0;"));
        // A leading byte order mark and a trailing newline are both removed.
        assertEquals("[1]", CrmUtils.trimText("\uFEFF[1]\n"));
    }

    // the attendance reminder opens the map tab
    @Test
    public void attendanceReminderOpensMap() throws Exception {
        startService();
        MainActivity main = login("demo", "admin", "admin");
        fix(39.9087, 116.3975);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 110; its content intent carries op=kaoqin.
        waitFor(() -> shadowOf(nm).getNotification(110) != null);
        Intent i = shadowOf(shadowOf(nm).getNotification(110).contentIntent).getSavedIntent();
        assertEquals("kaoqin", i.getStringExtra("op"));
        assertFalse(main.findViewById(R.id.btn_map).isSelected());
        main.finish();
        // The intent goes through newIntent, which must select the map tab.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().newIntent(i).get();
        assertTrue(again.findViewById(R.id.btn_map).isSelected());
    }

    // contacts load from the server into the store and the list
    @Test
    public void contactsLoad() throws Exception {
        MainActivity main = login("demo", "admin", "admin");
        // Waits for the contact sync to finish before checking store and list.
        waitFor(() -> HXSDKHelper.getInstance().isContactsSyncedWithServer());
        String avatar = PhoneReceiver.serverUrl + "/getfile.aspx?url=zhangsan.png";
        // Avatar URLs are built from the server URL.
        assertEquals(avatar, MainApplication.getInstance().getContacts().get("demo_zhangsan").getAvatarUrl());
        UserInfo stored = new ContactDao(app).getContactList().get("demo_zhangsan");
        assertEquals("张三", stored.getNick());
        assertEquals(avatar, stored.getAvatarUrl());
        main.findViewById(R.id.btn_address_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String text = screenText(main.findViewById(R.id.fragment_container));
        // The logged-in account's own name must not appear in the list.
        assertTrue(text, text.contains("张三") && text.contains("李四") && !text.contains("管理员"));
    }

    // a new chat message raises a notification that opens the chat
    @Test
    public void chatMessageNotification() throws Exception {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("demo_zhangsan");
        m.addBody(new TextMessageBody("明天开会"));
        EMChatManager.getInstance().receiveMessage(m);
        // Notification id 341; the ticker is "sender: text".
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(341);
        assertEquals("demo_zhangsan: 明天开会", n.tickerText.toString());
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        String text = screenText(chat.getWindow().getDecorView());
        assertTrue(text, text.contains("demo_zhangsan") && text.contains("明天开会"));
    }

    // an incoming call opens the call screen
    @Test
    public void incomingCallOpensCallScreen() throws Exception {
        for (String type : new String[]{"voice", "video"}) {
            EMChatManager.getInstance().receiveCall("demo_lisi", type);
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf((android.app.Application) app).getNextStartedActivity();
            Class<? extends android.app.Activity> screen = type.equals("voice") ? VoiceCallActivity.class : VideoCallActivity.class;
            assertEquals(screen.getName(), i.getComponent().getClassName());
            assertTrue(i.getBooleanExtra("isComingCall", false));
            assertTrue(screenText(Robolectric.buildActivity(screen, i).setup().get().getWindow().getDecorView()).contains("demo_lisi"));
            // Ends the call so the next type starts with no call open.
            EMChatManager.getInstance().endCall();
        }
    }

    // Version and BaiduLocation plugins answer through Cordova's PluginManager
    @Test
    public void cordovaPlugins() throws Exception {
        login("demo", "admin", "admin");
        // Each row: action, argument, expected JSON message; an empty argument sends an empty
        // array.
        String[][] calls = {{"GetVersionName", "", "\"1.0\""}, {"GetVersionCode", "", "1"}, {"isMiui", "", "\"0\""}, {"existsPack", "com.torleria.crm", "\"1\""}, {"existsPack", "com.example.none", "\"0\""}};
        CordovaPlugin v = CrmlistFragment.webView.getPluginManager().getPlugin("Version");
        for (String[] c : calls) {
            Cb cb = new Cb();
            v.execute(c[0], new JSONArray(c[1].isEmpty() ? "[]" : "[\"" + c[1] + "\"]"), cb);
            assertEquals(c[0] + c[1], c[2], cb.r.getMessage());
        }
        BaiduLocation b = (BaiduLocation) CrmlistFragment.webView.getPluginManager().getPlugin("BaiduLocation");
        Cb cb = new Cb();
        // execute returns at once; the result arrives only after the fix below.
        assertTrue(b.execute("getCurrentPosition", new JSONArray(), cb));
        shadowOf(b.locationClient.geocoder).setFromLocation(addr("北京市东城区王府井大街"));
        fix(39.9152, 116.4039);
        JSONObject j = new JSONObject(cb.r.getMessage());
        assertEquals(39.9152, j.getDouble("latitude"), 1e-9);
        // The key name is the one the plugin writes.
        assertEquals(116.4039, j.getDouble("lontitude"), 1e-9);
        assertEquals("北京市东城区王府井大街", j.getString("addr"));
    }

    // upload: the paras field reaches the server in UTF-8
    @Test
    public void uploadSendsParasInUtf8() throws Exception {
        byte[][] got = {null};
        // Port 0 takes any free port.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            got[0] = ex.getRequestBody().readAllBytes();
            // Length 2 matches the "ok" body.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        s.start();
        // An empty temp file; only the paras field is checked.
        File f = File.createTempFile("rec", ".amr");
        assertEquals("ok", CrmUtils.uploadFile(f.getPath(), "http://127.0.0.1:" + s.getAddress().getPort() + "/up", "客户备注"));
        s.stop(0);
        // The field value sits between the part's blank header line and its CRLF.
        assertTrue(new String(got[0], StandardCharsets.UTF_8).contains("\r\n\r\n客户备注\r\n"));
    }

    MainActivity offerUpdate() throws Exception {
        // The update flow runs with external storage marked as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = login("demo", "admin", "admin");
        main.findViewById(R.id.btn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Remembers the current dialog so the wait ends only on a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offered version must be 1.1.
        assertTrue(shadowOf(d).getMessage().toString().contains("1.1"));
        return main;
    }

    // an update is offered, downloaded and handed to the installer
    @Test
    public void updateDownloadedAndInstalled() throws Exception {
        MainActivity main = offerUpdate();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] i = {null};
        // Polls until an activity start is recorded.
        waitFor(() -> (i[0] = nextStarted(main)) != null);
        assertEquals(Intent.ACTION_VIEW, i[0].getAction());
        assertEquals("application/vnd.android.package-archive", i[0].getType());
        File apk = new File(i[0].getData().getPath());
        assertEquals("crm_1.1.apk", apk.getName());
        // The whole 56-byte file must be saved.
        assertEquals(56, apk.length());
    }

    // cancelling the download opens no installer
    @Test
    public void updateCancelled() throws Exception {
        MainActivity main = offerUpdate();
        // Keeps an incomplete request open across the cancel: the headers promise one body byte,
        // which is sent only after the negative button.
        Socket hold = new Socket("127.0.0.1", server.getPort());
        OutputStream out = hold.getOutputStream();
        out.write("POST /x HTTP/1.1\r\nHost: a\r\nContent-Length: 1\r\n\r\n".getBytes());
        Thread.sleep(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        out.write('x');
        hold.close();
        // Joins every download thread so the final check does not race them.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ApkDownloadThread) t.join();
        shadowOf(Looper.getMainLooper()).idle();
        // After a cancel, no installer may be started.
        assertNull(nextStarted(main));
    }
}
