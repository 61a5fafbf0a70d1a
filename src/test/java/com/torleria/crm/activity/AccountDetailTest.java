package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.easemob.chat.EMContactManager;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.R;
import com.torleria.crm.db.ContactDbManager;


import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Add a contact; the account detail card. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {
    @Before
    public void setUp() throws Exception {
        startServer();
        // Login stores the session; the main screen it opened is not used here, so it is closed at
        // once.
        login("demo", "admin", "admin").finish();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    static AccountDetailActivity card(String userId) {
        return Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent(MainApplication.appContext, AccountDetailActivity.class).putExtra("userId", userId)).setup().get();
    }

    void add(AddContactActivity a, String user, String toast) throws Exception {
        ((EditText) a.findViewById(R.id.edit_note)).setText(user);
        a.findViewById(R.id.btn_add).performClick();
        // The toast text is matched as a regex. String.valueOf turns "no toast yet" into "null",
        // so the wait keeps going instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(toast));
    }

    @Test
    public void contactRequestSentOrRefused() throws Exception {
        AddContactActivity a = Robolectric.setupActivity(AddContactActivity.class);
        add(a, "demo_lisi", "发送请求成功，等待对方验证");
        add(a, "demo_admin", "不能添加自己");
        // Once the peer accepts, a third request to the same user must be refused.
        EMContactManager.getInstance().remoteAccept("demo_lisi");
        // The " ?" accepts the message with or without a space after the colon.
        add(a, "demo_lisi", "请求添加好友失败: ?此用户已是你的好友");
    }

    @Test
    public void colleagueCardShowsContact() {
        AccountDetailActivity a = card("demo_zhangsan");
        assertEquals("个人资料\n张三\n销售部 销售经理\n13800000002\n", screenText(a.getWindow().getDecorView()).replace("返回\n", ""));
        // A colleague's avatar opens no dialog, so the latest dialog must still be the same
        // object.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.iv_avatar).performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ownCardChangesAvatarOrDropsPendingImage() throws Exception {
        AccountDetailActivity a = card("demo_admin");
        a.findViewById(R.id.iv_avatar).performClick();
        // Tapping the own avatar creates a pending image entry before anything is picked.
        Uri pending = a.imageUri;
        assertEquals(1, a.getContentResolver().query(pending, null, null, null, null).getCount());
        // Cancelling must delete that entry and clear imageUri.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.imageUri);
        assertEquals(0, a.getContentResolver().query(pending, null, null, null, null).getCount());

        a.findViewById(R.id.iv_avatar).performClick();
        // Item 0 takes a photo with the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // No camera runs here, so three bytes are written by hand to the file behind the requested
        // output URI.
        try (Cursor c = a.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[] {"_data"}, null, null, null)) {
            c.moveToFirst();
            File photo = new File(c.getString(0));
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String url = CrmUtils.getImUsers("demo_admin").getJSONObject(0).getString("photo");
        // The stored photo path is relative to the server; the contact's avatar URL is the server
        // URL plus the getfile.aspx prefix.
        assertTrue(url.startsWith("upload/demo_1_"));
        assertEquals(server.getUrl() + "/getfile.aspx?url=" + url, ContactDbManager.getInstance().findContact("demo_admin").getAvatarUrl());
    }
}
