package com.torleria.crm.activity;

import static android.os.Looper.getMainLooper;
import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.model.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order must match the private fragments array: 0 CRM, 1 conversations, 2 contacts, 3 map,
     * 4 settings.
     */
    static final int[] TABS = {R.id.btn_crm, R.id.btn_conversation, R.id.btn_address_list, R.id.btn_map, R.id.btn_setting};
    MainActivity m;
    /**
     * Collects each sendJavascript argument captured by spyWeb, in call order.
     */
    final List<String> js = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // mapFragment is static, so it is cleared here to keep a map fragment from an earlier test
        // from being reused.
        Field f = MainActivity.class.getDeclaredField("mapFragment");
        f.setAccessible(true);
        f.set(null, null);
        startServer();
        // An empty stored menu makes the menu come from the server, unless a test stores one
        // itself.
        PhoneReceiver.updateSetting("set_menu", "");
    }

    @After
    public void tearDown() {
        stopServer();
    }

    void main() throws Exception {
        m = login("demo", "admin", "admin");
        // Waits until the server colleagues are loaded, so the contact list and badges are
        // complete before any test reads them.
        waitFor(() -> MainApplication.getInstance().getContacts() != null && MainApplication.getInstance().getContacts().containsKey("demo_lisi"));
    }

    Fragment[] frags() throws Exception {
        Field f = MainActivity.class.getDeclaredField("fragments");
        f.setAccessible(true);
        return (Fragment[]) f.get(m);
    }

    /**
     * Besides switching tabs, this asserts that exactly tab i is added and visible, and all others
     * are hidden or not added.
     */
    View tab(int i) throws Exception {
        m.findViewById(TABS[i]).performClick();
        shadowOf(getMainLooper()).idle();
        for (int j = 0; j < 5; j++) assertEquals(i == j, frags()[j].isAdded() && !frags()[j].isHidden());
        return frags()[i].getView();
    }

    ListView list(int i) throws Exception {
        return (ListView) tab(i).findViewById(R.id.list);
    }

    /**
     * Builds each row afresh from the adapter, so rows that are off screen are read too.
     */
    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(screenText(lv.getAdapter().getView(i, null, lv)));
        return sb.toString();
    }

    static void click(ListView lv, int pos) {
        // The position also serves as the item id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    String started(Activity a, String extra) {
        Intent i = nextStarted(a);
        // Gives the short class name, followed by the extra's value only when extra is not null.
        return i.getComponent().getShortClassName() + (extra == null ? "" : " " + i.getExtras().get(extra));
    }

    void spyWeb() {
        // Replaces the static web view with a proxy that records only sendJavascript. Every call
        // returns null, which a method with a primitive return type cannot accept.
        CrmlistFragment.webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{CordovaWebView.class}, (p, meth, a) -> {
            if (meth.getName().equals("sendJavascript")) js.add((String) a[0]);
            return null;
        });
    }

    static void receive(String from, EMMessage.ChatType type) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setFrom(from);
        msg.setChatType(type);
        // Only group and chat-room messages get a target id; a single chat has none.
        if (type != EMMessage.ChatType.Chat) msg.setReceipt("room1");
        msg.addBody(new TextMessageBody("来自" + from));
        EMChatManager.getInstance().receiveMessage(msg);
        shadowOf(getMainLooper()).idle();
    }

    static AlertDialog dialog(String text) throws Exception {
        // Waits for the latest dialog with exactly this message, because earlier dialogs may still
        // be the latest when the wait starts.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    String menu() {
        ListView lv = (ListView) MainActivity.slidingMenu.findViewById(R.id.menu_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            Map<?, ?> item = (Map<?, ?>) lv.getItemAtPosition(i);
            // Compares resource entry names rather than raw ids, so the expected strings read as
            // icon names.
            sb.append(item.get("text1")).append('=').append(m.getResources().getResourceEntryName((Integer) item.get("img"))).append(',');
        }
        return sb.toString();
    }

    @Test // tabs
    public void tabsSwitchAndKeepTheirState() throws Exception {
        main();
        // Kept so the end of the test can check that switching tabs never replaces the web view.
        Object web = CrmlistFragment.webView;
        assertEquals(server.getUrl() + "/mobile/index.html", shadowOf((android.webkit.WebView) CrmlistFragment.webView.getView()).getLastLoadedUrl());
        String cookie = android.webkit.CookieManager.getInstance().getCookie(server.getUrl());
        // The WebView must carry the same session as the app, or the CRM pages would not be logged
        // in.
        assertTrue(cookie, cookie != null && cookie.contains(MainApplication.sessionCookieName + "=" + MainApplication.sessionId));
        View[] views = new View[5];
        // The second round must get back the very same views, so fragments are hidden and shown,
        // not recreated. Each round ends on tab 0.
        for (int round = 0; round < 2; round++) for (int i : new int[]{1, 2, 3, 4, 0}) {
            View v = tab(i);
            for (int j = 0; j < 5; j++) assertEquals(i == j, m.findViewById(TABS[j]).isSelected());
            if (round == 0) views[i] = v; else assertSame(views[i], v);
        }
        assertSame(web, CrmlistFragment.webView);
    }

    @Test // friend and group invitations are kept as notices and raise the contacts badge
    public void invitationsRaiseContactsBadge() throws Exception {
        main();
        EMContactManager.getInstance().receiveInvitation("demo_lisi", "加个好友");
        // A group invitation needs a real group id, hence the group created first.
        String group = EMGroupManager.getInstance().createPublicGroup("销售群", "", new String[0], false, 200).getGroupId();
        EMGroupManager.getInstance().receiveInvitation(group, "demo_zhangsan", "一起");
        shadowOf(getMainLooper()).idle();
        TextView badge = (TextView) m.findViewById(R.id.unread_address_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows 1 even though two notices are stored below.
        assertEquals("1", badge.getText().toString());
        // The notices database is per user, named after the chat id: demo_admin_contacts.db.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(m.getDatabasePath("demo_admin_contacts.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select username, reason, groupname from new_friends_msgs order by time", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(c.getString(1)).append(c.getString(2)).append(';');
        c.close();
        db.close();
        // Rows come in arrival order; the friend notice has no group name, so it reads null.
        assertEquals("demo_lisi加个好友null;demo_zhangsan一起销售群;", sb.toString());
    }

    @Test // side menu from ac=menu, entry opens in the CRM tab
    public void sideMenuListsServerMenuAndOpensEntryInCrmTab() throws Exception {
        main();
        assertEquals("工作台=menu_left_0,客户资料=menu_left_5,联系人=menu_left_6,销售机会=menu_left_12,合同订单=menu_left_13,"
                + "日程任务=menu_left_3,内部公告=menu_left_1,统计分析=menu_left_7,全部菜单=menu_left_4,", menu());
        // The menu is opened from the settings tab, so the CRM-tab check below proves the menu
        // click switched tabs.
        tab(4);
        m.onMenu(null);
        shadowOf(getMainLooper()).idle();
        assertTrue(MainActivity.slidingMenu.isMenuShowing());
        assertTrue(screenText(MainActivity.slidingMenu).contains("管理员\n总经办 总经理\n"));
        spyWeb();
        // Position 1 is 客户资料 in the server menu above.
        click((ListView) MainActivity.slidingMenu.findViewById(R.id.menu_list), 1);
        shadowOf(getMainLooper()).idle();
        assertFalse(MainActivity.slidingMenu.isMenuShowing());
        assertTrue(m.findViewById(R.id.btn_crm).isSelected());
        assertEquals("[OpenMenu('list', '101', '');]", js.toString());
    }

    @Test // menu rule: a stored menu is used as it is; icons follow the names
    public void storedMenuIconsFollowNames() throws Exception {
        // Entries are comma separated as "id;name;;image". Entry 10 carries an image, and names
        // without a known icon get menu_left_f.
        PhoneReceiver.updateSetting("set_menu", "1;工作月报;;,2;邮件;;,3;费用;;,4;请示;;,5;报价;;,6;采购;;,7;员工;;,8;回款;;,9;出库单;;,10;部门设置;;a.png,11;其它;;");
        main();
        // 工作台 is put first and 统计分析 and 全部菜单 last, so the 11 stored entries make 14 rows.
        assertEquals("工作台=menu_left_0,工作月报=menu_left_2,邮件=menu_left_8,费用=menu_left_10,请示=menu_left_11,报价=menu_left_12,采购=menu_left_13,"
                + "员工=menu_left_14,回款=menu_left_m,出库单=menu_left_9,部门设置=menu_left_f,其它=menu_left_f,统计分析=menu_left_7,全部菜单=menu_left_4,", menu());
        spyWeb();
        // Position 10 is 部门设置 and 13 is 全部菜单. The last one opens the menu page with empty id and
        // image.
        click((ListView) MainActivity.slidingMenu.findViewById(R.id.menu_list), 10);
        click((ListView) MainActivity.slidingMenu.findViewById(R.id.menu_list), 13);
        assertEquals("[OpenMenu('setdept', '10', 'a.png');, OpenMenu('menupage', '', '');]", js.toString());
    }

    @Test // menu error path: the server no longer knows the session -> login
    public void menuReloadWithoutSessionGoesToLogin() throws Exception {
        main();
        // Ends the session on the server only, while the app still holds it.
        new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=logout", null);
        MainActivity.handler.sendEmptyMessage(7);
        shadowOf(getMainLooper()).idle();
        assertEquals(".activity.LoginActivity", started(m, null));
    }

    @Test // head picture
    public void headPictureOpensOwnCard() throws Exception {
        main();
        MainActivity.headPic.performClick();
        assertEquals(".activity.AccountDetailActivity demo_admin", started(m, "userId"));
    }

    @Test // unread badge (chat room messages not counted)
    public void unreadBadgeCountsNewMessages() throws Exception {
        main();
        TextView badge = (TextView) m.findViewById(R.id.unread_msg_number);
        assertNotEquals(View.VISIBLE, badge.getVisibility());
        receive("demo_zhangsan", EMMessage.ChatType.Chat);
        receive("demo_lisi", EMMessage.ChatType.Chat);
        // Chat-room messages are not counted, so only the two single chats make the badge read 2.
        receive("demo_lisi", EMMessage.ChatType.ChatRoom);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test // conversations, newest first, open the chat
    public void conversationsListAndOpenChat() throws Exception {
        main();
        receive("demo_zhangsan", EMMessage.ChatType.Chat);
        ListView lv = list(1);
        assertEquals(1, lv.getAdapter().getCount());
        // Gives lisi's messages a later time than zhangsan's, so lisi sorts first.
        Thread.sleep(5);
        receive("demo_lisi", EMMessage.ChatType.Chat);
        receive("demo_lisi", EMMessage.ChatType.Chat);
        // Strips the "MM-dd HH:mm" times so the check does not depend on the clock. Each row is
        // the unread count, the nick and the last text.
        assertEquals("2\n李四\n来自demo_lisi\n1\n张三\n来自demo_zhangsan\n", rows(lv).replaceAll("\\d\\d-\\d\\d \\d\\d:\\d\\d\n", ""));
        // Position 1 is zhangsan, since the newest conversation is first.
        click(lv, 1);
        Intent i = nextStarted(m);
        assertEquals(".activity.ChatActivity 1 demo_zhangsan", i.getComponent().getShortClassName() + " " + i.getIntExtra("chatType", 0) + " " + i.getStringExtra("userId"));
    }

    @Test // contacts from ac=im_getusers, open the chat
    public void contactsListServerColleaguesAndOpenChat() throws Exception {
        main();
        ListView lv = list(2);
        // Letter headers sit inside their rows, so row 0 is the group entry, 1 is 李四 and 2 is 张三.
        assertEquals("群聊\nL\n李四\n技术部 工程师\n电话\nZ\n张三\n销售部 销售经理\n电话\n", rows(lv));
        click(lv, 2);
        Intent i = nextStarted(m);
        assertEquals(".activity.ChatActivity 1 demo_zhangsan", i.getComponent().getShortClassName() + " " + i.getIntExtra("chatType", 0) + " " + i.getStringExtra("userId"));
        click(lv, 0);
        assertEquals(".activity.GroupsActivity", started(m, null));
    }

    @Test // phone icon: call or text
    public void phoneIconOffersCallAndText() throws Exception {
        main();
        ListView lv = list(2);
        // The phone icon of row 2, 张三.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tel).performClick();
        Intent tel = nextStarted(m);
        assertEquals(".activity.ContextMenuTel", tel.getComponent().getShortClassName());
        StringBuilder out = new StringBuilder();
        for (int b = 1; b <= 2; b++) {
            // A new screen is built for each button, because each choice finishes the screen it
            // was made on.
            ContextMenuTel t = Robolectric.buildActivity(ContextMenuTel.class, tel).setup().get();
            assertEquals("13800000002", ((TextView) t.findViewById(R.id.tel)).getText().toString());
            ((ViewGroup) ((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(b).performClick();
            Intent i = nextStarted(t);
            out.append(i.getAction()).append(' ').append(i.getData()).append(t.isFinishing()).append(',');
        }
        assertEquals("android.intent.action.DIAL tel:13800000002true,android.intent.action.SENDTO smsto:13800000002true,", out.toString());
    }

    @Test // licence text from ac=getlicenseinfo
    public void settingsShowLicence() throws Exception {
        main();
        View v = tab(4);
        // The host URL is filled in together with the licence, so a non-empty host means the
        // licence text is ready.
        waitFor(() -> ((TextView) v.findViewById(R.id.host_url)).length() > 0);
        assertEquals("授权方式:正式版\n用 户 数:50\n到期日期:2099-12-31", ((TextView) v.findViewById(R.id.license_info)).getText().toString());
        assertEquals(server.getUrl(), ((TextView) v.findViewById(R.id.host_url)).getText().toString());
    }

    @Test // recording path: saved, also from the downloads provider by a "raw:" id; a non-audio file warns
    public void settingsSaveRecordPath() throws Exception {
        main();
        View v = tab(4);
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers a provider under the downloads authority, so the document URI below resolves
        // to a documents provider.
        shadowOf(m.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        // Each case is the picked URI, the directory expected to be saved, and the expected toast.
        // The directory is the file's parent, also for a "raw:" id.
        String[][] cases = {{"file:///sdcard/rec/a.mp3", "/sdcard/rec", null},
                {DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:/sdcard/Download/c.amr").toString(), "/sdcard/Download", null},
                {"file:///sdcard/doc/b.txt", "/sdcard/doc", "路径已保存,但文件不是有效的音频格式,可能无法上传和播放"}};
        for (String[] c : cases) {
            v.findViewById(R.id.choose_record_path).performClick();
            Intent pick = nextStarted(m);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(c[0])));
            assertEquals(c[1], ((TextView) v.findViewById(R.id.record_path)).getText().toString());
            assertEquals(c[1], PhoneReceiver.getSetting(m, "set_recordpath"));
            // Null means no toast at all. The warning case must stay last, or the later cases
            // would see its toast.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test // logout ends the server session, opens login
    public void settingsLogoutEndsSession() throws Exception {
        main();
        tab(4).findViewById(R.id.btn_logout).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(m.isFinishing());
        assertEquals(".activity.LoginActivity", started(m, null));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // The server must no longer know the session after logout.
        assertEquals("尚未登录", new JSONObject(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=menu", null)).getString("result"));
    }

    @Test // check for an update
    public void settingsCheckUpdateOffersNewVersion() throws Exception {
        main();
        tab(4).findViewById(R.id.check_update).performClick();
        dialog("发现新版本 1.1，是否下载更新？");
    }

    @Test // conflict and removed dialogs
    public void conflictAndRemovedDialogsLeadToLogin() throws Exception {
        for (int code : new int[]{EMError.CONNECTION_CONFLICT, EMError.USER_REMOVED}) {
            // Logs in again on each round, as the previous round ended at the login screen.
            main();
            EMChatManager.getInstance().disconnect(code);
            shadowOf(getMainLooper()).idle();
            ok(dialog(code == EMError.USER_REMOVED ? "此用户已被移除" : "同一帐号已在其他设备登录"));
            assertTrue(m.isFinishing());
            assertEquals(".activity.LoginActivity", started(m, null));
            assertNull(EMChatManager.getInstance().getCurrentUser());
        }
    }

    @Test // started, or the running one given a new intent, with extra conflict / account_removed
    public void mainStartedAfterConflictGoesToLogin() throws Exception {
        // Rounds 0 and 1 start a new MainActivity with the extra; rounds 2 and 3 hand it to the
        // running one. The extras alternate each round.
        for (int i = 0; i < 4; i++) {
            String extra = i % 2 == 0 ? "conflict" : "account_removed";
            main();
            MainActivity again = m;
            if (i < 2) again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(extra, true)).setup().get();
            else m.onNewIntent(new Intent().putExtra(extra, true));
            ok(dialog(extra.equals("conflict") ? "同一帐号已在其他设备登录" : "此用户已被移除"));
            assertTrue(again.isFinishing());
            assertEquals(".activity.LoginActivity", started(again, null));
            assertNull(EMChatManager.getInstance().getCurrentUser());
        }
    }

    @Test // menu and back keys
    public void menuAndBackKeys() throws Exception {
        main();
        m.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        assertTrue(MainActivity.slidingMenu.isMenuShowing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(MainActivity.slidingMenu.isMenuShowing());
        assertFalse(shadowOf(m).isTaskMovedToBack());
        spyWeb();
        // A non-empty page history makes back step back in the web page instead of leaving the
        // screen.
        CrmlistFragment.historyUrls.add(server.getUrl() + "/mobile/a.html");
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("[HistoryUrlOp('back');]", js.toString());
        CrmlistFragment.historyUrls.clear();
        // With no history left and the menu closed, back moves the task to the background instead
        // of finishing.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(m).isTaskMovedToBack());
    }

    @Test // from the reminder: tabId=map, op=kaoqin
    public void notificationOpensMapForCheckIn() throws Exception {
        main();
        m.onNewIntent(new Intent(m, MainActivity.class).putExtra("tabId", "map").putExtra("op", "kaoqin"));
        shadowOf(getMainLooper()).idle();
        assertTrue(m.findViewById(R.id.btn_map).isSelected());
        // The check-in card needs a location fix before it can appear.
        MapTabTest.fix(39.9087, 116.3975);
        View info = ((BaiduMapFragment) frags()[3]).markerInfoLayout;
        waitFor(() -> info.getVisibility() == View.VISIBLE && screenText(info).contains("日常考勤"));
    }

    @Test // logout from the side menu
    public void mainScreenLogout() throws Exception {
        main();
        ViewGroup menu = (ViewGroup) MainActivity.slidingMenu.findViewById(R.id.menu_list).getParent();
        ((ViewGroup) menu.getChildAt(2)).getChildAt(1).performClick();
        ok(dialog("确认退出本系统吗？"));
        assertTrue(m.isFinishing());
        assertEquals(".activity.LoginActivity", started(m, null));
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }

    @Test // contact headers: '#' for digits and symbols, pinyin initial, none for the new-friends entry
    public void contactLetters() {
        // Digits, symbols and an empty nick all get "#"; Chinese names get their pinyin initial.
        String[][] cases = {{"张三", "Z"}, {"lisi", "L"}, {"8号", "#"}, {"★星", "#"}, {"", "#"}};
        for (String[] c : cases) {
            UserInfo u = new UserInfo("1" + c[0]);
            u.setNick(c[0]);
            MainActivity.setContactLetter("x", u);
            assertEquals(c[0], c[1], u.getHeader());
        }
        UserInfo n = new UserInfo("item_new_friends");
        MainActivity.setContactLetter("item_new_friends", n);
        // The new-friends entry gets no header, so it shows no letter above it.
        assertEquals("", n.getHeader());
    }
}
