/*
 * Robolectric tests of the class circle and its topic sending, run against a StubServer. setUp
 * adds a class, makes the signed-in account a member and adds a second user as a member, then
 * signs in. Screens are reached by resolving the class's viewfblog link and building each started
 * activity with NoticeTest's helpers. Sending a topic finishes the send screen and starts
 * TopicSendService, which the test runs itself; checks then read the server's topic, room and
 * pushmsg tables, toasts, notifications and the draft box.
 */
package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.circle.TopicSendService;
import ucux.app.managers.uri.UriResolver;
import ucux.frame.util.PathUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    private StubServer server;
    /**
     * klass is the class's group id and parent the second member's uid.
     */
    private long klass, parent;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        long uid = TestApp.addAccount(server);
        klass = server.addGroup("一年级1班", 2);
        server.addMember(klass, uid, "张老师", 11, 0);
        parent = server.addUser("13800000003", "pw", "王妈妈", "13800000003");
        server.addMember(klass, parent, "王妈妈", 12, 0);
        TestApp.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Without external storage there is no external cache dir: a topic's photo goes to the app's cache dir. */
    @Test
    public void photoDirWithoutExternalStorage() {
        // Storage is unmounted and getExternalCacheDir returns null, yet the image dir must still
        // resolve under the app's cache dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Context noExternal = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        assertTrue(PathUtil.getImageDir(noExternal).startsWith(app.getCacheDir().getPath()));
    }

    /** The class circle, opened by its link from the home screen. */
    private Activity openCircle() throws Exception {
        // The resolver runs from the activity that NoticeTest.next builds; the link's screen may
        // start later, hence the wait before building it.
        UriResolver.resolver(NoticeTest.next(), "ucux://viewfblog?gid=" + klass);
        TestApp.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return NoticeTest.next();
    }

    /** 发帖 in the circle: types the text, sends, and runs the service the app starts. */
    private void sendTopic(String text) throws Exception {
        TestApp.click(openCircle(), R.id.nav_more);
        Activity send = NoticeTest.next();
        TestApp.type(send, R.id.et_send, text);
        TestApp.click(send, R.id.nav_more);
        assertTrue(send.isFinishing());
        // The send screen starts TopicSendService; handleIntent runs it on the test thread, so the
        // toasts and server rows exist when it returns.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(TopicSendService.class, intent).handleIntent();
    }

    @Test
    public void sendTopicToTheClassCircle() throws Exception {
        sendTopic("今天的手工作品");
        TestApp.waitFor(() -> "发布成功。".equals(ShadowToast.getTextOfLatestToast()));

        // Cont is stored as JSON with the text under desc; the topic's room belongs to the class,
        // and the second member gets a pushmsg with Cmd 6004.
        JSONObject topic = server.table("topic").values().iterator().next();
        assertEquals("今天的手工作品", JSON.parseObject(topic.getString("Cont")).getString("desc"));
        assertEquals(klass, server.table("room").get(topic.getLongValue("RoomID")).getLongValue("GID"));
        assertTrue(server.table("pushmsg").values().stream().anyMatch(m -> m.getLongValue("UID") == parent && m.getIntValue("Cmd") == 6004));
        // A successful send leaves no draft in getDrafts(2).
        assertTrue(DraftBoxBiz.getDrafts(2).isEmpty());
    }

    @Test
    public void failedTopicKeepsADraft() throws Exception {
        // Every member row except the second user's is removed, so the signed-in account is no
        // longer in the class and the server refuses the topic.
        server.table("member").values().removeIf(m -> m.getLongValue("UID") != parent);
        sendTopic("今天的手工作品");
        TestApp.waitFor(() -> "发布失败,原因：您不是该群组的成员".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.table("topic").isEmpty());
        assertEquals("圈子话题发布失败，已保存到草稿箱", NoticeTest.lastNotification());
        // The failed topic is kept as a draft with status 2, and a notification says so.
        assertEquals(2, DraftBoxBiz.getDrafts(2).get(0).getStatus());
    }

    @Test
    public void wonderfulTopicsWithPullRefresh() throws Exception {
        long room = server.put("room", "RoomID", "GID", klass, "Name", "一年级1班");
        server.put("topic", "TopicID", "RoomID", room, "Cont", "{\"desc\":\"春游照片\"}", "IsPerfect", true);
        // One topic is marked perfect and one is not; later is kept so it can be marked perfect
        // afterwards.
        long later = server.put("topic", "TopicID", "RoomID", room, "Cont", "{\"desc\":\"运动会\"}", "IsPerfect", false);
        ListView circle = openCircle().findViewById(R.id.list_view);
        NoticeTest.row(circle, "运动会"); // the circle shows its topics first
        // The perfect-topics entry is a text in the circle list; clickText reports whether it was
        // found and clicked.
        assertTrue(NoticeTest.clickText(circle, "精华帖"));
        Activity perfect = NoticeTest.next();
        PullToRefreshListView refresh = perfect.findViewById(R.id.list_view);
        ListView list = refresh.getRefreshableView();
        NoticeTest.row(list, "春游照片");
        // The list of perfect topics holds only the topic marked perfect.
        assertFalse(StartApp.visibleTexts(list).contains("运动会"));

        // A topic marked perfect on the server shows up only after a pull-down refresh, and the
        // one already listed stays.
        server.table("topic").get(later).put("IsPerfect", true);
        NoticeTest.pullDown(refresh);
        NoticeTest.row(list, "运动会");
        assertTrue(StartApp.visibleTexts(list).contains("春游照片"));
    }
}
