package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The launcher. Also the README's start command: prints the first screens and writes their PNGs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @After
    public void tearDown() {
        stopServer();
    }

    static void show(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREEN " + name + " (" + out.getPath() + "):\n" + screenText(root));
    }

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        waitFor(() -> splash.isFinishing());
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        show(Robolectric.buildActivity(LoginActivity.class, next).setup().get(), "login");
    }

    @Test
    public void firstStartOpensGuideThenLogin() throws Exception {
        PhoneReceiver.upgradeDatabase(MainApplication.appContext);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        Intent guide = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        g.findViewById(R.id.btn_start).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(g).getComponent().getClassName());
    }

    @Test
    public void loggedInStartGoesToMainUnlessVersionChanged() throws Exception {
        startServer();
        login("demo", "admin", "admin").finish();
        assertFalse(SplashActivity.checkVersionAndLogin(MainApplication.appContext));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        PhoneReceiver.updateSetting("set_versioncode", String.valueOf(CrmUtils.getVersionCode(MainApplication.appContext) + 1));
        assertTrue(SplashActivity.checkVersionAndLogin(MainApplication.appContext));
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> again.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
