package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.utils.UserUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The map tab and the chat location screen. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    MainActivity main;
    BaiduMapFragment map;
    Field f;

    @Before
    public void setUp() throws Exception {
        startServer();
        // mapFragment is static and is cleared after each test, so every login builds its own map
        // fragment.
        f = MainActivity.class.getDeclaredField("mapFragment");
        f.setAccessible(true);
    }

    @After
    public void tearDown() throws Exception {
        stopServer();
        f.set(null, null);
    }

    void open(String user, Intent reminder) throws Exception {
        // Cleared before every login, because one test may log in twice.
        f.set(null, null);
        main = login("demo", user, user.equals("admin") ? "admin" : "123456");
        // Read right after login, before the map tab is opened; the reminder intent opens it
        // through onNewIntent.
        map = (BaiduMapFragment) f.get(null);
        if (reminder != null) main.onNewIntent(reminder);
        else main.findViewById(R.id.btn_map).performClick();
        waitFor(() -> map.getView() != null);
    }

    static LocationManager lm() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // Advances the main looper clock by 2 seconds before the fix is stamped, so each fix
        // carries a later elapsed time than the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm()).simulateLocation(l);
        // Delivers the fix to the listeners on the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String search(int menu) throws Exception {
        map.getView().findViewById(menu).performClick();
        // Waits for the search to finish; rows are read only after the progress dialog closes.
        waitFor(() -> !BaiduMapFragment.progressDialog.isShowing());
        return screenText(map.resultList);
    }

    View row(String text) {
        // The text must be in one of the shown rows; the loop has no other end.
        for (int i = 0; ; i++) if (screenText(map.resultList.getChildAt(i)).contains(text)) return map.resultList.getChildAt(i);
    }

    String card() {
        return screenText(map.markerInfoLayout);
    }

    View cardButton(int i) {
        // In the check-in card, child 0 is the remark field and child 2 is the save button.
        return ((ViewGroup) map.markerInfoLayout.findViewById(R.id.rl_openKhBtn)).getChildAt(i);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void colleaguesPositionsShowAsRowsAndMarkersWithDistance() throws Exception {
        open("admin", null);
        fix(39.9087, 116.3975);
        waitFor(() -> UserUtils.getCachedContact("2") != null);
        String rows = search(R.id.menu_employee);
        assertTrue(rows, rows.contains("张三\n") && rows.contains("距离:905米\n北京市东城区王府井大街") && rows.contains("李四"));
        // The marker at latitude 39.9152 is 张三's, the one the card below must show.
        for (Overlay o : map.baiduMap.overlays) if (((Marker) o).getPosition().latitude == 39.9152) map.baiduMap.markerClickListener.onMarkerClick((Marker) o);
        assertTrue(card(), card().contains("张三\n") && card().contains("距当前位置:905米"));
        map.markerInfoLayout.findViewById(R.id.info_close).performClick();
        row("李四").performClick();
        assertTrue(card(), card().contains("李四\n"));
    }

    @Test
    public void nearbyCustomersWithinChosenRadiusOpenInCrmTab() throws Exception {
        open("admin", null);
        fix(39.9087, 116.3975);
        String rows = "";
        for (int i = 0; i < 5; i++) {
            ((Spinner) map.getView().findViewById(R.id.info_khSpinner)).setSelection(i);
            rows = search(R.id.menu_customer);
            assertEquals(rows, i + 1, map.resultList.getChildCount());
            assertEquals(i + 1, map.baiduMap.overlays.size());
        }
        // After the last radius, the list reaches a customer 7999 metres away.
        assertTrue(rows, rows.contains("华远贸易有限公司\n直线距离:255米\n北京市东城区南池子大街") && rows.contains("7999米"));
        PhoneReceiver.serverUrl = server.getUrl() + "/mobile"; // answers with its HTML page: the dialog still closes
        search(R.id.menu_customer);
        PhoneReceiver.serverUrl = server.getUrl();
        map.baiduMap.markerClickListener.onMarkerClick((Marker) map.baiduMap.overlays.get(1));
        assertTrue(card(), card().contains("东方科技有限公司") && card().contains("距当前位置:699米"));
        cardButton(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.btn_crm).isSelected());
    }

    @Test
    public void routesByCarBusAndFootListStepsAndStepCentresMap() throws Exception {
        open("admin", null);
        fix(39.9087, 116.3975);
        String[] modes = {"驾车", "公交", "步行"};
        int[] buttons = {R.id.info_dh_driver, R.id.info_dh_bus, R.id.info_dh_walk};
        for (int i = 0; i < 3; i++) {
            search(R.id.menu_customer);
            row("华远").performClick();
            map.markerInfoLayout.findViewById(buttons[i]).performClick();
            waitFor(() -> !BaiduMapFragment.progressDialog.isShowing());
            String steps = screenText(map.resultList);
            assertTrue(steps, steps.contains("当前位置-(" + modes[i] + ")\n1. " + modes[i] + "，") && steps.contains("北京市东城区南池子大街\n预计路程:255米"));
            // Row 1 is the first step; clicking it centres the map on the start, the 39.9087 fix.
            map.resultList.getChildAt(1).performClick();
            assertEquals(39.9087, map.baiduMap.getMapStatus().target.latitude, 1e-9);
            assertTrue(screenText(map.getView().findViewById(R.id.bmapView)).startsWith(modes[i] + "，从起点"));
        }
    }

    @Test
    public void attendanceSavedInsideRangeAndRefusedOutside() throws Exception {
        open("admin", null);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "北京市东城区天安门东");
        shadowOf(map.locationClient.geocoder).setFromLocation(Arrays.asList(a));
        // At 39.9096 the base point is 100 m away. Moving north to 39.915 adds about 0.0054° × 111
        // km, roughly 600 m, which gives 700 m, past the 500 m range.
        fix(39.9096, 116.3975);
        search(R.id.menu_kaoqin);
        assertTrue(card(), card().contains("日常考勤") && card().contains("当前距基准点:100米\n基准位置:北京市东城区东长安街1号\n有效范围:500米"));
        ((EditText) cardButton(0)).setText("早班");
        fix(39.915, 116.3975);
        cardButton(2).performClick();
        assertTrue(BaiduMapFragment.progressDialog.isShowing()); // the save runs off the UI thread
        waitFor(() -> "抱歉，保存失败不在有效范围内，距基准点700米".equals(toast()));
        fix(39.9096, 116.3975);
        cardButton(2).performClick();
        waitFor(() -> "考勤数据保存成功！".equals(toast()) && !BaiduMapFragment.progressDialog.isShowing());
        String rows = search(R.id.menu_kaoqin);
        // A second check-in search after the save finds the record and warns against a repeat.
        assertEquals("已存在对应考勤记录，不能重复考勤", toast());
        assertTrue(rows, rows.contains("已签到\n北京市东城区天安门东"));
        row("日常考勤").performClick();
        assertTrue(card(), card().contains("考勤备注:早班"));
    }

    @Test
    public void attendanceReportsNoPlanAndNotAllowed() throws Exception {
        open("zhangsan", null);
        fix(39.9087, 116.3975);
        search(R.id.menu_kaoqin);
        assertEquals("无对应的考勤方案，请联系贵司管理员", toast());
        // zhangsan has no check-in plan, while lisi has one that forbids mobile check-in.
        open("lisi", null);
        fix(39.9087, 116.3975);
        assertTrue(search(R.id.menu_kaoqin).contains("不允许手机考勤"));
        assertEquals("不允许通过移动端进行考勤，请联系贵司管理员", toast());
    }

    @Test
    public void searchesWithoutPositionSaySo() throws Exception {
        open("admin", null);
        // No fix has been given, so every search must report the missing position and list
        // nothing.
        for (int id : new int[] {R.id.menu_employee, R.id.menu_customer, R.id.menu_kaoqin}) {
            map.getView().findViewById(id).performClick();
            assertTrue(toast(), toast().startsWith("获取当前位置失败"));
        }
        assertEquals(0, map.resultList.getChildCount());
    }

    @Test // reminder
    public void reminderLoadsAttendanceOnFirstFix() throws Exception {
        open("admin", new Intent().putExtra("tabId", "map").putExtra("op", "kaoqin"));
        fix(39.9087, 116.3975);
        waitFor(() -> card().contains("确认签到,保存考勤"));
    }

    @Test
    public void closedMapTabReleasesLocationUpdatesAfterRestart() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, login("demo", "admin", "admin").getIntent());
        // Cleared after login so this controller's activity builds its own map fragment.
        f.set(null, null);
        c.setup().get().findViewById(R.id.btn_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A full restart cycle and then destroy must leave no location listener registered.
        c.pause().stop().restart().start().resume();
        c.pause().stop().destroy();
        assertEquals("[]", shadowOf(lm()).getLocationUpdateListeners().toString());
    }

    @Test
    public void chatLocationShowsReceivedAndReturnsCurrent() throws Exception {
        Intent in = new Intent().putExtra("latitude", 39.9).putExtra("longitude", 116.39).putExtra("address", "前门西大街");
        BaiduMapActivity shown = Robolectric.buildActivity(BaiduMapActivity.class, in).setup().get();
        // Given a position, the screen only shows it and hides the send button.
        assertEquals(View.GONE, shown.findViewById(R.id.btn_location_send).getVisibility());
        assertEquals("前门西大街\n", screenText(shown.findViewById(R.id.bmapView)));
        // Without extras, the screen picks the current fix and returns it with the geocoded
        // address.
        BaiduMapActivity pick = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "东长安街1号");
        shadowOf(pick.locationClient.geocoder).setFromLocation(Arrays.asList(a));
        fix(39.9087, 116.3975);
        pick.findViewById(R.id.btn_location_send).performClick();
        Intent r = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(39.9087, r.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.3975, r.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("东长安街1号", r.getStringExtra("address"));
    }

    @Test // rules: distances from 10 km up in km with one decimal; a plan out of range can't be saved
    public void farDistancesInKilometresAndOutOfRangeRefused() throws Exception {
        open("admin", null);
        fix(39.8042, 116.4039);
        waitFor(() -> UserUtils.getCachedContact("2") != null);
        // 12.3 km is at least 10 km, so it is shown in kilometres with one decimal.
        assertTrue(search(R.id.menu_employee).contains("距离:12.3千米"));
        row("张三").performClick();
        assertTrue(card(), card().contains("距当前位置:12.3千米"));
        ((Spinner) map.getView().findViewById(R.id.info_khSpinner)).setSelection(1);
        map.markerInfoLayout.findViewById(R.id.info_showkhbtn).performClick();
        waitFor(() -> screenText(map.resultList).contains("直线距离:11.9千米")); // the list held two colleagues before
        search(R.id.menu_kaoqin); // the nearby load may close this dialog too, as it ends after its rows
        waitFor(() -> card().contains("当前距基准点:11.6千米"));
        assertEquals("不在有效范围内,无法考勤", screenText(cardButton(2)).trim());
        // Out of range, the save button shows a notice and has no click action at all.
        assertFalse(cardButton(2).hasOnClickListeners());
    }
}
