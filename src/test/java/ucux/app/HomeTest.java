/*
 * Robolectric tests drive the home screen after sign-in. They cover the session list with unread
 * counts and ads, swipe deletion, system messages fetched after a push, network and send-failure
 * headers, notifications and screens triggered through EventCenter, and opening a chat with its
 * plugins. Each test starts a fresh StubServer seeded with a group membership and one app session
 * with two unread items. It then opens home through openHome, which waits for the first refresh to
 * end. The static helpers are package-visible; pull runs the app's push task and blocks until its
 * callback reports.
 */
package ucux.app;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.activitys.MineActivity;
import ucux.app.activitys.SysMsgListActivity;
import ucux.app.activitys.album.AlbumActivity;
import ucux.app.activitys.chat.ChatActivity;
import ucux.app.biz.PushBiz;
import ucux.app.biz.SDBiz;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.v4.activitys.DownloadActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.BasePushMsg;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.sd.Info;
import ucux.frame.manager.EventCenter;
import ucux.mgr.cache.PBCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1000dp qualifier gives the window 1000dp of height, so the list lays out more rows as
 * children for row and visibleTexts to reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        long gid = server.addGroup("一年级1班", 1);
        server.addMember(gid, uid, "张老师", 11, 0);
        // An app session of SDType 2 with BID 77 and UnReadCnt 2. The home list shows its name,
        // its Desc and the count 2.
        server.put("appsd", "SDID", "UID", uid, "SDType", 2, "BID", 77, "Name", "家长群", "Desc", "明天见",
                "UnReadCnt", 2, "Date", new Date());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and opens the home screen the app starts, once its first pull of push commands is done. */
    static HomeActivity openHome(StubServer server) throws Exception {
        new Instrumentation().callActivityOnDestroy(TestApp.signIn(server)); // the finished sign-in screen goes
        HomeActivity home = next(HomeActivity.class);
        // Waits for the session list's first refresh to end, so tests read sessions that have
        // loaded.
        PullToRefreshListView list = home.findViewById(R.id.mListV);
        TestApp.waitFor(() -> !list.isRefreshing());
        return home;
    }

    static ListView sessions(Activity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.mListV)).getRefreshableView();
    }

    /** A push arrives: the app pulls the queued commands and runs them, as its push receiver does. */
    static void pull() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        PushBiz.instance().doPushTask(false, new PushBiz.OnPushTaskComplete() {
            public void onPushTaskSuccess(BasePushMsg msg) {
                done.set(true);
            }

            // An error also ends the wait, so a failed pull does not hold the test. A cancel
            // leaves done unset and the wait continues.
            public void onPushTaskError(Throwable ex) {
                done.set(true);
            }

            public void onPushTaskCancel() {
            }
        });
        TestApp.waitFor(done::get);
    }

    /** The row of the list that shows the text. */
    static View row(ListView list, String text) throws Exception {
        // Waits until the list shows the text anywhere, then returns the first child whose texts
        // contain it. The loop has no upper bound and relies on that wait.
        TestApp.waitFor(() -> StartApp.visibleTexts(list).contains(text));
        for (int i = 0; ; i++) {
            if (StartApp.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    /** Clicks the view below root that shows the text. */
    static boolean clickText(View root, String text) {
        // Matches by exact string with no visibility check, so a text that is not shown can also
        // be clicked. It returns performClick's result, which is true only when a click listener
        // ran.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        // Searches depth first. A match whose click returns false lets the search go on to later
        // views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares the intent's own component, so the activity must have been started by class
        // name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeShowsSessionsUnreadAndAds() throws Exception {
        // An ad with an empty picture and a ucux link, which the ad pager shows as its only page.
        server.put("ad", "ID", "ADType", 1, "Pic", "", "Url", "ucux://album");
        HomeActivity home = openHome(server);
        assertEquals(2, PushTest.badge()); // set by signing in

        List<String> texts = StartApp.visibleTexts(sessions(home));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一年级1班", "家长群", "明天见", "2")));
        ViewPager ads = home.findViewById(R.id.adsViewPager);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getAdapter().getCount());
        TestApp.click(home, R.id.img_mine);
        // The Mine screen shows the name and the account in one text, joined by a newline.
        assertTrue(StartApp.visibleTexts(next(MineActivity.class).getWindow().getDecorView()).contains("张老师\n" + TestApp.ACCOUNT));
    }

    @Test
    public void swipeMenuDeletesAChatSessionButNotANoticeSession() throws Exception {
        HomeActivity home = openHome(server);
        ListView list = sessions(home);

        // The group session row has no 删除 action while the 家长群 row has one. Clicking it removes
        // the session from the list and from SDBiz's stored sessions.
        assertFalse(StartApp.visibleTexts(row(list, "一年级1班")).contains("删除"));
        assertTrue(clickText(row(list, "家长群"), "删除"));
        TestApp.waitFor(() -> !StartApp.visibleTexts(list).contains("家长群"));
        assertTrue(SDBiz.getUxAppSDs().stream().noneMatch(sd -> "家长群".equals(sd.getName())));
    }

    @Test
    public void systemMessagesArriveByPushAndAreReadInTheirList() throws Exception {
        HomeActivity home = openHome(server);
        // Seeded after home is open, so the message can only arrive through the push below.
        server.put("sysmsg", "MsgID", "UID", uid, "Type", 1, "Cont", "系统今晚升级", "Date", new Date());
        // Queues a push for the user on the server, and pull makes the app fetch and run it.
        server.push(uid, 20, "");
        pull();

        ListView list = sessions(home);
        View row = row(list, "系统消息");
        // The 系统消息 row shows the message and an unread count of 1. The server's sysmsg table is
        // empty once the app has fetched the message.
        assertTrue(StartApp.visibleTexts(row).containsAll(Arrays.asList("系统今晚升级", "1")));
        assertTrue(server.table("sysmsg").isEmpty());
        list.performItemClick(row, list.getPositionForView(row), 0);
        SysMsgListActivity msgs = next(SysMsgListActivity.class);
        assertTrue(StartApp.visibleTexts(msgs.findViewById(R.id.list_view)).get(0).endsWith("系统今晚升级"));
        // Opening the message list marks it read, so the count 1 leaves the home list.
        TestApp.waitFor(() -> !StartApp.visibleTexts(list).contains("1"));
    }

    @Test
    public void netAndSendFailedHeaders() throws Exception {
        HomeActivity home = openHome(server);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        String offline = "网络连接不可用，请检查网络设置";

        // With no active network, a connectivity broadcast shows the offline header. A connected
        // Wi-Fi network and a second broadcast hide it.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.waitFor(() -> StartApp.visibleTexts(sessions(home)).contains(offline));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.waitFor(() -> !StartApp.visibleTexts(sessions(home)).contains(offline));

        EventCenter.InfoEvent.postSendFailedEvent(new Info());
        // Checked without waiting, so the send-failed post updates the list before it returns.
        assertTrue(StartApp.visibleTexts(sessions(home)).contains("有消息发送失败"));
    }

    @Test
    public void eachEventCenterPosterReachesTheApp() throws Exception {
        openHome(server);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Runnable[] posts = {
                () -> EventCenter.InfoEvent.postSendingEvent(new Info()),
                () -> EventCenter.InfoEvent.postSendSuccessEvent(new Info()),
                () -> EventCenter.InfoEvent.postSendFailedEvent(new Info()),
                () -> EventCenter.CircleEvent.postSendingEvent(new Topic()),
                () -> EventCenter.CircleEvent.postSendSuccessEvent(new Topic()),
                () -> EventCenter.CircleEvent.postSendFailedEvent(new Topic())};
        String[] shown = {"正在发送通知...", "通知发送成功", "通知发送失败，已保存到草稿箱",
                "正在发布圈子话题...", "圈子话题发布成功", "圈子话题发布失败，已保存到草稿箱"};
        // Each post replaces the notification for its kind: the three InfoEvent posts use id 1001
        // and the three CircleEvent posts use 1002. For i = 4 the text read from 1002 must be
        // 圈子话题发布成功.
        for (int i = 0; i < posts.length; i++) {
            posts[i].run();
            int id = i < 3 ? 1001 : 1002;
            assertEquals(shown[i], shadowOf(shadowOf(nm).getNotification(id)).getContentText().toString());
        }
        EventCenter.postToastInfoMsg("你好");
        TestApp.waitFor(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));

        // postGoUpdateActivity starts DownloadActivity. Clearing the queue after it leaves only
        // login intents for assertLogin to read.
        EventCenter.OtherEvent.postGoUpdateActivity();
        next(DownloadActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UpdateVer ver = new UpdateVer();
        ver.setCurVerWords("修复若干问题");
        EventCenter.OtherEvent.postUpdateVersionSuggest(ver);
        // A suggested update shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Token denial opens login with type 1 and its message, and keeps the saved password.
        // Relogin uses type 3 with an empty message, and a forced update uses type 2 with no
        // message. postTokenDeny2 uses type 1 and clears the saved password to an empty string.
        EventCenter.OtherEvent.postTokenDeny("凭证失效");
        assertLogin(1, "凭证失效");
        assertFalse(PBCache.getLastLoginPsd().isEmpty());
        EventCenter.OtherEvent.postRelogin();
        assertLogin(3, "");
        EventCenter.OtherEvent.postUpdateVersionForced(ver);
        assertLogin(2, null);
        EventCenter.OtherEvent.postTokenDeny2("凭证失效");
        assertLogin(1, "凭证失效");
        assertEquals("", PBCache.getLastLoginPsd());
    }

    private static void assertLogin(int type, String message) throws Exception {
        // Runs waitFor once with a condition that already holds, before the next started intent is
        // read.
        TestApp.waitFor(() -> true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("extra_type", 0));
        assertEquals(message, intent.getStringExtra("extra_string"));
    }

    @Test
    public void chatOpensFromAChatSessionAndListsItsPlugins() throws Exception {
        server.put("extplugin", "PluginID", "Name", "班级相册", "Action", "ucux://album");
        HomeActivity home = openHome(server);
        // After sign-in, the chat id is the user's uid written in decimal.
        assertEquals(String.valueOf(uid), YYHXSDKHelper.getInstance().getHXId());

        ListView list = sessions(home);
        View row = row(list, "家长群");
        list.performItemClick(row, list.getPositionForView(row), 0);
        ChatActivity chat = next(ChatActivity.class);
        TestApp.click(chat, R.id.nav_more);
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The popup's content is a group whose first child is the plugin list. populateItems
        // creates its item views before they are read.
        ListView plugins = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        shadowOf(plugins).populateItems();
        assertEquals("班级相册", StartApp.visibleTexts(plugins.getChildAt(0)).get(0));
        shadowOf(plugins).performItemClick(0);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The plugin's ucux link is resolved through the package manager, which must map it to
        // AlbumActivity.
        assertEquals(AlbumActivity.class.getName(), chat.getPackageManager().resolveActivity(album, 0).activityInfo.name);
    }
}
