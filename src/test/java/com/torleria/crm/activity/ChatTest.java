package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.*;
import com.torleria.crm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen makes the list lay out every row a test checks; screenText only reads rows that
 * were laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatTest {
    static final String PEER = "demo_zhangsan";
    final EMChatManager em = EMChatManager.getInstance();

    @Before
    public void setUp() throws Exception {
        startServer();
        login("demo", "admin", "admin");
    }

    @After
    public void tearDown() {
        stopServer();
    }

    static ChatActivity open(int type, String key, String id) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatType", type).putExtra(key, id)).setup().get();
    }

    static String shown(View v) {
        // Lets the list's posted refresh run before it is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return screenText(v);
    }

    /**
     * Depth-first search on the exact full text; returns the first match or null.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void send(ChatActivity c, String text) {
        ((EditText) c.findViewById(R.id.et_sendmessage)).setText(text);
        c.findViewById(R.id.btn_send).performClick();
    }

    /**
     * A group message has its receipt set to the group id, so it goes to the group's conversation
     * instead of the sender's.
     */
    EMMessage receive(EMMessage.Type type, MessageBody body, String from, String group) {
        EMMessage m = EMMessage.createReceiveMessage(type);
        m.setFrom(from);
        m.addBody(body);
        if (group != null) {
            m.setChatType(EMMessage.ChatType.GroupChat);
            m.setReceipt(group);
        }
        em.receiveMessage(m);
        return m;
    }

    static String text(EMMessage m) {
        return ((TextMessageBody) m.getBody()).getMessage();
    }

    // single chat, send and receive
    @Test
    public void singleChatSendsAndShowsReceived() throws Exception {
        ChatActivity c = open(1, "userId", PEER);
        EMConversation conv = em.getConversation(PEER);
        assertEquals(PEER, ((TextView) c.findViewById(R.id.name)).getText().toString());
        // A whitespace-only text must not be sent.
        send(c, "  ");
        assertEquals(0, conv.getMsgCount());
        send(c, "你好");
        EMMessage sent = conv.getLastMessage();
        assertEquals("你好", text(sent));
        assertEquals(PEER, sent.getTo());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        assertEquals("", ((EditText) c.findViewById(R.id.et_sendmessage)).getText().toString());
        receive(EMMessage.Type.TXT, new TextMessageBody("在吗"), PEER, null);
        assertTrue(shown(c.listView).contains("我\n你好\n" + PEER + "\n在吗\n"));
        // Messages shown while the chat is open count as read.
        assertEquals(0, conv.getUnreadMsgCount());
        receive(EMMessage.Type.TXT, new TextMessageBody("有事"), "demo_lisi", null);
        // A message from another user stays out of this list and appears as a "sender: text"
        // notification.
        assertFalse(shown(c.listView).contains("有事"));
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "demo_lisi: 有事".equals(String.valueOf(n.extras.getCharSequence("android.text")))));
    }

    // group chat
    @Test
    public void groupChatSendsToTheGroup() throws Exception {
        // The last argument caps membership at 200; PEER joins as a member.
        EMGroup g = EMGroupManager.getInstance().createPublicGroup("销售组", "", new String[] {PEER}, false, 200);
        ChatActivity c = open(2, "groupId", g.getGroupId());
        assertEquals("销售组", ((TextView) c.findViewById(R.id.name)).getText().toString());
        // Group chats have no voice call.
        assertEquals(View.GONE, c.findViewById(R.id.btn_voice_call).getVisibility());
        send(c, "大家好");
        EMMessage sent = em.getConversation(g.getGroupId()).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(g.getGroupId(), sent.getTo());
        receive(EMMessage.Type.TXT, new TextMessageBody("收到"), PEER, g.getGroupId());
        assertTrue(shown(c.listView).contains("我\n大家好\n" + PEER + "\n收到\n"));
    }

    // message texts (CommonUtils.getMessageDescription) and taps opening the viewers
    @Test
    public void messagesShowTheirTypeAndOpenTheirViewers() throws Exception {
        ChatActivity c = open(1, "userId", PEER);
        File f = new File(c.getCacheDir(), "a.jpg");
        // An empty file is enough for local image, video and file bodies.
        new FileOutputStream(f).close();
        // The local file does not exist, so opening this image must fall back to the remote URL.
        ImageMessageBody remote = new ImageMessageBody(new File("/none/b.jpg"));
        remote.setRemoteUrl("http://x/b.jpg");
        receive(EMMessage.Type.IMAGE, new ImageMessageBody(f), PEER, null);
        receive(EMMessage.Type.IMAGE, remote, PEER, null);
        receive(EMMessage.Type.VIDEO, new VideoMessageBody(f, "", 3, 0), PEER, null);
        NormalFileMessageBody file = new NormalFileMessageBody(f);
        receive(EMMessage.Type.FILE, file, PEER, null);
        receive(EMMessage.Type.LOCATION, new LocationMessageBody("天安门", 39.9, 116.4), PEER, null);
        // A voice message with no body is still listed, but tapping it opens nothing.
        receive(EMMessage.Type.VOICE, null, PEER, null);
        byText(c.getWindow().getDecorView(), "位置").performClick();
        Intent pick = nextStarted(c);
        assertEquals(BaiduMapActivity.class.getName(), pick.getComponent().getClassName());
        // An empty address is rejected with a toast and sends nothing; the second result sends.
        // That gives 6 received + 1 sent = 7.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", ""));
        assertEquals("无法获取到您的位置信息", ShadowToast.getTextOfLatestToast());
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "王府井").putExtra("latitude", 39.91));
        assertTrue(shown(c.listView).endsWith("[图片]\n" + PEER + "\n[图片]\n" + PEER + "\n[视频]\n" + PEER + "\n[文件]\n"
                + PEER + "\n" + PEER + " 发来了一个位置\n" + PEER + "\n[语音]\n我\n[位置]\n"));
        assertEquals(7, em.getConversation(PEER).getMsgCount());

        // Items 0–4 each open a viewer, and each intent is collected right after its tap.
        Intent[] opened = new Intent[5];
        for (int i = 0; i < 5; i++) {
            shadowOf(c.listView).performItemClick(i);
            opened[i] = nextStarted(c);
        }
        // A local image passes a file uri; the remote one passes remotepath to ShowBigImage.
        assertEquals(Uri.fromFile(f), opened[0].getParcelableExtra("uri"));
        assertEquals("http://x/b.jpg", opened[1].getStringExtra("remotepath"));
        assertEquals(ShowBigImage.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(f.getPath(), opened[2].getStringExtra("localpath"));
        assertEquals(ShowVideoActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals(f.getName(), ((NormalFileMessageBody) opened[3].getParcelableExtra("msgbody")).getFileName());
        assertEquals(ShowNormalFileActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals("天安门", opened[4].getStringExtra("address"));
        assertEquals(116.4, opened[4].getDoubleExtra("longitude", 0), 0);
        shadowOf(c.listView).performItemClick(5);
        assertNull(nextStarted(c));
    }

    /** The device's video store. */
    public static class Videos extends ContentProvider {
        /**
         * In-memory table; each provider instance starts empty.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table v(_id integer primary key, _data, duration, _size, title)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            String id = uri.getLastPathSegment();
            // A numeric last segment selects one row. Anything else returns all rows:
            // EXTERNAL_CONTENT_URI ends in "media", so it lists every video.
            return db.query("v", cols, id.matches("\\d+") ? "_id=" + id : null, null, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended, the way media inserts are read
            // back.
            return ContentUris.withAppendedId(uri, db.insert("v", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Delete and update change nothing.
         */
        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes size zero bytes to a cache file and registers it with its duration in ms.
     */
    static Uri video(String name, int ms, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("duration", ms);
        v.put("_size", size);
        v.put("title", name);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    // the video grid lists, records and sends a video to the chat
    @Test
    public void videoGridListsRecordsAndSends() throws Exception {
        // Registered under the "media" authority, so MediaStore video URIs reach it.
        Robolectric.buildContentProvider(Videos.class).create("media");
        video("a.mp4", 65000, 2048);
        video("b.mp4", 3000, 500);
        ChatActivity c = open(1, "userId", PEER);
        byText(c.getWindow().getDecorView(), "视频").performClick();
        Intent gridIntent = nextStarted(c);
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
        AdapterView<?> cells = grid.findViewById(R.id.gridView);
        // Cell 0 is the record entry. Then 65000 ms shows as 01:05 and 2048 B as 2.00KB; 3000 ms
        // shows as 00:03 and 500 B as 500B.
        assertEquals("视频\n01:05\n2.00KB\n00:03\n500B\n", shown(cells));
        // Item 2 is b.mp4, so the result carries its 3000 ms.
        shadowOf(cells).performItemClick(2);
        assertTrue(grid.isFinishing());
        assertEquals(3000, shadowOf(grid).getResultIntent().getIntExtra("dur", 0));

        grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
        shadowOf((AdapterView<?>) grid.findViewById(R.id.gridView)).performItemClick(0);
        Intent capture = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The capture result is the uri of a newly registered row.
        shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(video("new.mp4", 12000, 300)));
        assertTrue(grid.isFinishing());
        // The grid's result is handed back to the chat by hand.
        shadowOf(c).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        EMMessage sent = em.getConversation(PEER).getLastMessage();
        assertEquals(EMMessage.Type.VIDEO, sent.getType());
        assertEquals("new.mp4", ((VideoMessageBody) sent.getBody()).getFileName());
        assertTrue(shown(c.listView).endsWith("我\n[视频]\n"));
    }
}
