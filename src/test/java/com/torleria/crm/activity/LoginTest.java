package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.pay.PayActivity;

import java.net.Socket;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    final Context ctx = MainApplication.appContext;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /**
     * Builds a fresh LoginActivity for each call, so one test can try several logins without one
     * attempt's state leaking into the next.
     */
    static LoginActivity typed(String e, String u, String p) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) a.findViewById(R.id.login_entno)).setText(e);
        ((TextView) a.findViewById(R.id.login_username)).setText(u);
        ((TextView) a.findViewById(R.id.login_password)).setText(p);
        return a;
    }

    static void toast(String text) throws Exception {
        // The text is a regex after the "登录失败:" prefix, so literal dots must be escaped.
        // String.valueOf turns "no toast yet" into "null", so the wait keeps polling instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("登录失败: ?" + text));
    }

    @Test
    public void goodLoginStoresSettingsAndSession() throws Exception {
        login("demo", "zhangsan", "123456").finish();
        // The stored chat id is the company number and user name joined by an underscore, as in
        // demo_zhangsan.
        assertEquals("demo|zhangsan|2|demo_zhangsan|" + CrmUtils.getVersionCode(ctx), PhoneReceiver.getSetting(ctx, "set_entno") + "|"
                + PhoneReceiver.getSetting(ctx, "set_username") + "|" + PhoneReceiver.getSetting(ctx, "set_empid") + "|"
                + PhoneReceiver.getSetting(ctx, "set_hxid") + "|" + PhoneReceiver.getSetting(ctx, "set_versioncode"));
        assertEquals(MainApplication.sessionId, PhoneReceiver.getSetting(ctx, "sessionid"));
        assertEquals("demo_zhangsan", EMChatManager.getInstance().getCurrentUser());
        // The stored session must still be accepted by the server, proven here by a menu request
        // that returns the page menu.
        assertTrue(new CrmUtils().postJson(server.getUrl() + "/getdata.aspx?ac=menu", null).contains("pagemenu"));
    }

    @Test
    public void refusalsShowTheirMessage() throws Exception {
        String[] msg = {"企业号不能为空", "用户名不能为空", "密码不能为空"};
        // Blank fields are checked in order: company, then user name, then password. The toast is
        // read at once, so these refusals happen before any network call.
        for (int i = 0; i < 3; i++) {
            typed(i > 0 ? "demo" : "", i > 1 ? "admin" : "", "").findViewById(R.id.btn_login).performClick();
            assertEquals(msg[i], ShadowToast.getTextOfLatestToast());
        }
        typed("demo", "admin", "bad").findViewById(R.id.btn_login).performClick();
        toast("用户名或密码错误");
        typed("trial", "wangwu", "123456").findViewById(R.id.btn_login).performClick(); // no chat account: the IM SDK refuses
        // The trailing escaped dot is all that tells this chat-side refusal apart from the
        // server's refusal above.
        toast("用户名或密码错误\\.");
        LoginActivity old = typed("old", "admin", "admin");
        old.findViewById(R.id.btn_login).performClick();
        toast("企业账号已于2020-12-31到期，请联系管理员续费");
        // An expired company must neither open the next screen nor leave "old" as the current
        // company.
        assertNull(nextStarted(old));
        assertNotEquals("old", PhoneReceiver.entNo);
    }

    @Test
    public void cancelDropsLateAnswer() throws Exception {
        PhoneReceiver.updateSetting("set_username", "none");
        Socket hold = new Socket("127.0.0.1", server.getPort()); // keeps the server busy: the answer comes late
        hold.getOutputStream().write("POST / HTTP/1.1\r\n".getBytes());
        // Gives the server time to start on the held request before the login request queues
        // behind it.
        Thread.sleep(200);
        String session = MainApplication.sessionId;
        LoginActivity a = typed("demo", "lisi", "123456");
        a.findViewById(R.id.btn_login).performClick();
        // Cancelled before the late answer can arrive.
        a.progressDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        hold.close();
        // A new session id shows the late answer was received after all.
        waitFor(() -> !Objects.equals(session, MainApplication.sessionId));
        Thread.sleep(300);
        // Runs any main-thread follow-up, so the checks below see the final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(a));
        // The "none" stored above must survive, proving the cancelled login saved nothing.
        assertEquals("none", PhoneReceiver.getSetting(ctx, "set_username"));
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void demoButtonLogsIntoDemo() throws Exception {
        LoginActivity a = typed("x", "y", "z");
        // The typed x/y/z values are ignored; the demo account is used.
        a.findViewById(R.id.btn_demo).performClick();
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("demo_admin", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void expiringCompanyGetsReminder() throws Exception {
        LoginActivity a = typed("trial", "admin", "admin");
        a.findViewById(R.id.btn_login).performClick();
        // The wait ends when the latest dialog is no longer the progress dialog, meaning the
        // reminder has appeared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != a.progressDialog);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("贵司账户将于3日后到期，是否现在进行续费？", shadowOf(d).getMessage().toString());
        // Nothing is started while the reminder is open.
        assertNull(nextStarted(a));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent p = nextStarted(a);
        assertEquals(PayActivity.class.getName(), p.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(PayActivity.class, p).setup().get();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("尚未续费"));
        // The same dialog's negative button leads on to MainActivity and finishes the login
        // screen.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
