package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.torleria.crm.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /**
     * Logs in to IM as demo_lisi so that user owns the group, then logs out before the app login.
     * Callback results are ignored.
     */
    static EMGroup group(String name, boolean membersOnly, int max) throws Exception {
        EMChatManager.getInstance().login("demo_lisi", "123456", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int c, String m) {}
            public void onProgress(int p, String s) {}
        });
        // No initial members besides the owner; max caps the member count.
        EMGroup g = EMGroupManager.getInstance().createPublicGroup(name, "简介", new String[0], membersOnly, max);
        EMChatManager.getInstance().logout(false, null);
        return g;
    }

    static GroupSimpleDetailActivity find(String id) throws Exception {
        GroupsActivity g = Robolectric.setupActivity(GroupsActivity.class);
        ((TextView) g.findViewById(R.id.et_group_id)).setText(id);
        // The handler takes a View, as an onClick handler does; null is passed since it is not
        // read.
        g.searchGroup(null);
        GroupSimpleDetailActivity d = Robolectric.buildActivity(GroupSimpleDetailActivity.class, nextStarted(g)).setup().get();
        // The loading view turns INVISIBLE once the group lookup has finished.
        waitFor(() -> d.loadingView.getVisibility() == View.INVISIBLE);
        return d;
    }

    // contacts tab -> groups list (new-group row first) -> new group is listed
    @Test
    public void contactsOpenGroupsAndNewGroupIsListed() throws Exception {
        MainActivity m = login("demo", "admin", "admin");
        m.findViewById(R.id.btn_address_list).performClick();
        ListView contacts = m.contactFragment.getView().findViewById(R.id.list);
        waitFor(() -> contacts.getCount() > 0);
        // The first contacts row is the groups entry.
        assertEquals("item_groups", m.contactFragment.adapter.getItem(0).getUsername());
        contacts.performItemClick(null, 0, 0);
        Intent i = nextStarted(m);
        assertEquals(GroupsActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<GroupsActivity> c = Robolectric.buildActivity(GroupsActivity.class, i).setup();
        ListView list = c.get().findViewById(R.id.list);
        // Row 0 of the groups list is the new-group row, before any group.
        assertEquals("新建群聊", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        NewGroupActivity n = Robolectric.buildActivity(NewGroupActivity.class, nextStarted(c.get())).setup().get();
        ((TextView) n.findViewById(R.id.edit_group_name)).setText("销售部");
        n.save(null);
        waitFor(n::isFinishing);
        // Pause and resume reload the list; the new group must be last.
        c.pause().resume();
        assertEquals("销售部", ((EMGroup) list.getItemAtPosition(list.getCount() - 1)).getGroupName());
    }

    // a group found by id is joined
    @Test
    public void groupFoundByIdIsJoined() throws Exception {
        EMGroup open = group("公开群", false, 200);
        login("demo", "zhangsan", "123456").finish();
        GroupSimpleDetailActivity d = find(open.getGroupId());
        assertEquals("公开群\ndemo_lisi\n简介\n", screenText(d.getWindow().getDecorView()).replaceAll("(返回|加入群聊)\n", ""));
        d.joinButton.performClick();
        // A successful join disables the button.
        waitFor(() -> !d.joinButton.isEnabled());
        assertEquals("已加入群聊", ShadowToast.getTextOfLatestToast());
        assertTrue(open.getMembers().contains("demo_zhangsan"));
    }

    // members-only groups take an application; a full group and an unknown id are reported
    @Test
    public void membersOnlyAppliesFullAndUnknownFail() throws Exception {
        // With max 1, the owner alone fills the group.
        EMGroup closed = group("内部群", true, 200), full = group("满员群", false, 1);
        login("demo", "zhangsan", "123456").finish();
        GroupSimpleDetailActivity d = find(closed.getGroupId());
        d.joinButton.performClick();
        waitFor(() -> !d.joinButton.isEnabled());
        assertEquals("已发送入群申请，等待群主同意", ShadowToast.getTextOfLatestToast());
        assertFalse(closed.getMembers().contains("demo_zhangsan"));
        GroupSimpleDetailActivity e = find(full.getGroupId());
        e.joinButton.performClick();
        waitFor(() -> "加入群聊失败: 群成员已满".equals(ShadowToast.getTextOfLatestToast()));
        // A failed join leaves the button usable for another try.
        assertTrue(e.joinButton.isEnabled());
        // An unknown id disables joining and reports the error; " ?" makes the space optional.
        assertFalse(find("404").joinButton.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("获取群聊信息失败: ?群组不存在: 404"));
    }

    // pull-down refresh fetches the groups, stops the spinner and lists the new one
    @Test
    public void pullDownRefreshesGroups() throws Exception {
        login("demo", "admin", "admin").finish();
        GroupsActivity g = Robolectric.setupActivity(GroupsActivity.class);
        ListView list = g.findViewById(R.id.list);
        int n = list.getCount();
        EMGroupManager.getInstance().createPublicGroup("新群", "", new String[0], false, 200);
        SwipeRefreshLayout s = g.findViewById(R.id.swipe_layout);
        // Each event is (action, y) at x = 10: a downward drag from y 10 to 400 that starts a pull
        // refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 400}}) s.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        assertTrue(s.isRefreshing());
        waitFor(() -> !s.isRefreshing());
        // Lets delayed list updates after the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(n + 1, list.getCount());
        // The progress bar is GONE once the refresh is done.
        assertEquals(View.GONE, g.progressBar.getVisibility());
    }
}
