/*
 * Sends server push commands to a signed-in app and checks how it handles them. It looks at the
 * stored push messages, the home session rows, the app menu and the icon badge. setUp seeds an
 * account, a group with the user as a member, and a session record ("家长群", two unread). push turns
 * key/value pairs into a JSON body for the user, and HomeTest.pull makes the app fetch what is
 * queued. Each handled command is kept as a BasePushMsg row whose state, error text and error
 * count show the outcome.
 */
package ucux.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.impl.DefaultBadger;
import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.biz.SDBiz;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.common.BasePushMsg;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PushTest {

    private StubServer server;
    /**
     * gid is the group made in setUp, named by the group-related commands below.
     */
    private long uid, gid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        gid = server.addGroup("一年级1班", 1);
        server.addMember(gid, uid, "张老师", 11, 0);
        // SDType 2 session with two unread; the eleven-command test expects it to be gone from the
        // session list.
        server.put("appsd", "SDID", "UID", uid, "SDType", 2, "BID", 77, "Name", "家长群", "UnReadCnt", 2, "Date", new Date());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * keyValues alternates String key and value: push(2006, "GID", 7) sends {"GID":7} under
     * command 2006. An odd count throws on the last key, and a non-String key throws
     * ClassCastException.
     */
    private void push(int cmd, Object... keyValues) {
        JSONObject msg = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) msg.put((String) keyValues[i], keyValues[i + 1]);
        server.push(uid, cmd, msg.toJSONString());
    }

    /**
     * Every push message the app stored, in the DAO's load order.
     */
    private static List<BasePushMsg> pushMsgs() {
        return DBManager.instance().getDaoSession().getBasePushMsgDao().loadAll();
    }

    /** The count of the app-icon badge that the app set last. */
    static int badge() {
        Intent badge = null;
        // Later broadcasts overwrite earlier ones, so the count returned is the last one sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (DefaultBadger.INTENT_ACTION.equals(intent.getAction())) badge = intent;
        }
        // Callers must first make the app send at least one badge broadcast, since badge is null
        // otherwise; a missing extra reads as 0.
        return badge.getIntExtra("badge_count", 0);
    }

    @Test
    public void elevenCommandsReachTheirHandlersAndChangeHome() throws Exception {
        HomeActivity home = HomeTest.openHome(server);
        // A notice in the group, named by the 5001 push below, so the group row can show its text.
        long info = server.put("info", "InfoID", "GID", gid, "Desc", "明天开家长会", "Date", new Date());
        long app = server.put("subapp", "SubAppID", "Name", "班级相册", "EntrType", 1, "ActType", 1, "Action", "ucux://album");
        // Puts the new sub-app in the user's own app list, so the 2005 push can bring it into the
        // home menu.
        server.put("usersubapps", "UID", "UID", uid, "List", Collections.singletonList(server.table("subapp").get(app)));
        push(5001, "InfoID", info, "GID", gid);
        push(7004, "PMSID", 77);
        push(2001);
        push(2002);
        push(2003);
        push(2005, "SubAppID", app);
        push(2006, "GID", gid);
        push(6002);
        push(20);
        push(6004, "RoomID", 5, "NewTopicDesc", "新话题");
        push(1);
        // A single pull after all eleven pushes, so every command is handled before the checks.
        HomeTest.pull();

        for (BasePushMsg msg : pushMsgs()) {
            // The command number is the assertion message, so a failure names the command that
            // failed or that was marked as needing no handling.
            assertNotEquals(msg.getCmd() + "", SendState.Fail.getValue(), msg.getState());
            assertNotEquals(msg.getCmd() + "", "无需处理的命令", msg.getErrMsg());
        }
        ListView list = HomeTest.sessions(home);
        View row = HomeTest.row(list, "一年级1班");
        // The group row shows the notice text and an unread count of 1.
        assertTrue(StartApp.visibleTexts(row).containsAll(List.of("明天开家长会", "1")));
        assertFalse(StartApp.visibleTexts(list).contains("家长群"));
        assertTrue(StartApp.visibleTexts(home.findViewById(R.id.vp_menu_groups)).contains("班级相册"));
        // The badge counts two items.
        assertEquals(2, badge()); // the notice and the new friend
    }

    @Test
    public void clearAllWipesLocalDataAndSignsOut() throws Exception {
        HomeTest.openHome(server);
        push(13);
        HomeTest.pull();

        // The wipe finishes later than the pull, so wait until the local session list is empty.
        TestApp.waitFor(() -> SDBiz.getUxAppSDs().isEmpty());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("extra_type", 0));
    }

    @Test
    public void aFailingCommandIsTriedAtMostFiveTimes() throws Exception {
        HomeTest.openHome(server);
        // The group exists on the server but the user is not in it, so every attempt to handle the
        // command fails.
        push(2006, "GID", server.addGroup("别的班", 1)); // not the user's group: the server refuses
        // Six pulls, one more than the limit, show that the sixth does not retry: the error count
        // stays at 5.
        for (int i = 0; i < 6; i++) HomeTest.pull();

        // Only one command was pushed, so the first stored message is it.
        BasePushMsg msg = pushMsgs().get(0);
        assertEquals(SendState.Fail.getValue(), msg.getState());
        assertEquals(5, msg.getErrCount());
    }
}
