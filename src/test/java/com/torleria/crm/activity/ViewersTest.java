package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.easemob.chat.NormalFileMessageBody;
import com.torleria.crm.MainApplication;
import com.torleria.crm.R;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    File f;

    @Before
    public void setUp() throws Exception {
        startServer();
        f = new File(MainApplication.appContext.getCacheDir(), "recv/a.png");
        f.delete();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    static String url(String name) {
        return server.getUrl() + "/getfile.aspx?url=" + name;
    }

    ShowNormalFileActivity file(String remote) {
        NormalFileMessageBody b = new NormalFileMessageBody(f);
        b.setRemoteUrl(remote);
        return Robolectric.buildActivity(ShowNormalFileActivity.class, new Intent().putExtra("msgbody", b)).setup().get();
    }

    // the big image downloads with progress, shows, and a tap closes it
    @Test
    public void bigImageDownloadsWithProgressAndTapCloses() throws Exception {
        ShowBigImage a = Robolectric.buildActivity(ShowBigImage.class, new Intent().putExtra("remotepath", url("zhangsan.png"))).setup().get();
        waitFor(() -> a.bitmap != null);
        assertEquals("下载图片: 100%", shadowOf(a.progressDialog).getMessage().toString());
        assertFalse(a.progressDialog.isShowing());
        assertSame(a.bitmap, ((BitmapDrawable) a.image.getDrawable()).getBitmap());
        a.image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        a.image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // a video downloads, then plays
    @Test
    public void videoDownloadsThenPlays() throws Exception {
        ShowVideoActivity a = Robolectric.buildActivity(ShowVideoActivity.class,
                new Intent().putExtra("localpath", f.getPath()).putExtra("remotepath", url("crm.apk"))).setup().get();
        ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.video_view));
        waitFor(() -> v.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(Uri.fromFile(f).toString(), v.getVideoURIString());
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals(56, f.length());
    }

    // a file downloads, then opens
    @Test
    public void fileDownloadsThenOpens() throws Exception {
        ShowNormalFileActivity a = file(url("zhangsan.png"));
        waitFor(a::isFinishing);
        Intent i = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.fromFile(f), i.getData());
        assertEquals(222, f.length());
    }

    // a download cut off midway deletes the part and says why; a missing image shows the default
    @Test
    public void failedDownloadsCleanUp() throws Exception {
        ServerSocket ss = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = ss.accept()) {
                s.getInputStream().read(new byte[4096]);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n".getBytes());
            } catch (Exception e) {
            }
        }).start();
        ShowNormalFileActivity a = file("http://127.0.0.1:" + ss.getLocalPort() + "/a.png");
        waitFor(a::isFinishing);
        ss.close();
        assertFalse(f.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("下载文件失败: ?java.io.IOException.*"));
        assertNull(nextStarted(a));

        ShowBigImage b = Robolectric.buildActivity(ShowBigImage.class, new Intent().putExtra("remotepath", url("none.png"))).setup().get();
        waitFor(() -> !b.progressDialog.isShowing());
        assertNull(b.bitmap);
        assertNotNull(b.image.getDrawable());
        assertFalse(new File(b.localFilePath).exists());
    }
}
