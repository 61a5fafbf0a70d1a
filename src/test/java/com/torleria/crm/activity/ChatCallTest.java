package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.torleria.crm.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatCallTest {
    static final String PEER = "demo_zhangsan";
    /** who calls (o out, i in; + answered), how it ends, the status shown (voice|video), the record saved */
    static final String[] ENDS = {
        "o+ HANGUP 挂断 通话时长", "i+ ERROR_NONE 对方已经挂断 通话时长", "o REJECTED 对方拒绝接受 对方已拒绝",
        "o ERROR_BUSY 对方正在通话中，请稍后再拨 对方正在通话中", "o ERROR_INAVAILABLE 对方不在线 对方不在线",
        "o ERROR_NORESPONSE 对方无人接听|对方未接听 对方无人接听", "o ERROR_TRANSPORT 连接失败 已取消",
        "o HANGUP 已取消 已取消", "i ERROR_NONE 未接听 未接听", "i REFUSE - 未接听"};
    /**
     * A singleton shared with the app, so calls and records land where the screens read them.
     */
    final EMChatManager em = EMChatManager.getInstance();
    ActivityController<ChatActivity> chat;

    @Before
    public void setUp() throws Exception {
        startServer();
        login("demo", "admin", "admin");
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", PEER)).setup();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    static String state(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_call_state)).getText().toString();
    }

    static void waitState(Activity a, String text) throws Exception {
        waitFor(() -> text.equals(state(a)));
    }

    /** Intents started since, up to the one of the given screen. */
    static Intent started(Class<?> screen) {
        // Drains started intents until one for the given screen; the others are dropped. Returns
        // null if none is left.
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (i != null && !i.getComponent().getClassName().equals(screen.getName()));
        return i;
    }

    void walk(boolean video) throws Exception {
        Class<? extends Activity> screen = video ? VideoCallActivity.class : VoiceCallActivity.class;
        for (String row : ENDS) {
            // Fields are split on single spaces, so no field may contain one. r[2] is "-" when the
            // status is not checked.
            String[] r = row.split(" ");
            boolean in = r[0].startsWith("i");
            if (in) {
                em.receiveCall(PEER, video ? "video" : "voice");
                // The incoming call is announced through the main looper, so it must run before
                // the intent exists.
                ShadowLooper.idleMainLooper();
            } else {
                chat.get().findViewById(video ? R.id.btn_video_call : R.id.btn_voice_call).performClick();
            }
            Intent intent = started(screen);
            // The row is the assertion message, so a failure names the case.
            assertEquals(row, in, intent.getBooleanExtra("isComingCall", false));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            Activity a = controller.get();
            if (video) {
                // Both surfaces get a size, because a video call is placed only after that.
                shadowOf((SurfaceView) a.findViewById(R.id.local_surface)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 120, 160);
                shadowOf((SurfaceView) a.findViewById(R.id.opposite_surface)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 360, 640);
            }
            View buttons = a.findViewById(R.id.ll_coming_call);
            // For outgoing calls the answer/refuse row is INVISIBLE, not GONE.
            assertEquals(row, in ? View.VISIBLE : View.INVISIBLE, buttons.getVisibility());
            // An outgoing call must reach the connected state before it is answered or ended.
            if (!in) waitState(a, "已接通");
            if (r[0].endsWith("+")) {
                if (in) ChatTest.byText(buttons, "接听").performClick();
                else em.remoteAnswerCall();
                waitState(a, "通话中");
                assertEquals(View.VISIBLE, a.findViewById(R.id.chronometer).getVisibility());
            }
            if (r[1].equals("HANGUP")) a.findViewById(R.id.btn_hangup_call).performClick();
            else if (r[1].equals("REFUSE")) ChatTest.byText(buttons, "拒绝").performClick();
            else em.remoteEndCall(CallError.valueOf(r[1]));
            // The screen finishes after a delay, so the looper is advanced in 100 ms steps until
            // it does.
            waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return a.isFinishing();
            });
            String[] texts = r[2].split("\\|");
            // Voice shows the first text and video the last. For "对方无人接听|对方未接听", voice shows the
            // first and video the second.
            if (!r[2].equals("-")) assertEquals(row, texts[video ? texts.length - 1 : 0], state(a));
            EMMessage record = em.getConversation(PEER).getLastMessage();
            assertTrue(row, ChatTest.text(record).startsWith(r[3]));
            assertEquals(row, in ? EMMessage.Direct.RECEIVE : EMMessage.Direct.SEND, record.direct);
            assertTrue(record.getBooleanAttribute(video ? "is_video_call" : "is_voice_call", false));
            controller.pause().stop().destroy();
        }
        // Each of the 10 rows must leave exactly one record.
        assertEquals(ENDS.length, em.getConversation(PEER).getMsgCount());
    }

    // a voice call from connecting to each end, incoming answered and refused, with its record
    @Test
    public void voiceCallEnds() throws Exception {
        walk(false);
        // Pause and resume refresh the list. The last row, a refused incoming call, is the bottom
        // entry.
        chat.pause().resume();
        assertTrue(ChatTest.shown(chat.get().listView).endsWith(PEER + "\n[语音通话]未接听\n"));
    }

    // the same for a video call, placed once its surfaces have a size
    @Test
    public void videoCallEnds() throws Exception {
        walk(true);
    }
}
