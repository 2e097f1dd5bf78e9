/*
 * Robolectric tests for the course, lecturer, payment, camera and screen-recording screens, run
 * against a StubServer seeded for each test. The static helpers here are shared with
 * LiveRaiseTest. open and start launch whatever screen the app started last and keep its
 * controller in last, while texts, click, dialog and waitText find shown text and poll until the
 * main looper has delivered it. Each test seeds rows, drives the screens as a user would, and then
 * checks either the visible text or the rows the app wrote back. signIn must run before any screen
 * opens.
 */
package ucux.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import ucux.app.QRCodeTempActivity;
import ucux.app.StartApp;
import ucux.app.TestApp;
import ucux.live.activity.LectureDetailActivity;
import ucux.live.activity.LectureDetailActivity2;
import ucux.live.activity.course.CourseHomePagerAdapter;
import ucux.live.activity.monitor.MonitorDeviceFragment;
import ucux.live.activity.monitor.record.ExampleActivity;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.Lecturer;
import ucux.live.util.IntentUtl;
import ucux.live.util.PullToFreshHeaderGridView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {

    StubServer server;
    /**
     * uid is the signed-in account's id. section holds the id of the section added by the latest
     * course call, which buy and sectionPlaysFullScreen read right after that call.
     */
    long uid, section;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        // User 9 is the lecturer that course(9, ...) assigns; its Name and Desc are what the
        // lecture detail and purchase screens show.
        server.put("user", "UID", "UID", 9L, "Name", "李讲师", "Desc", "特级教师");
        signIn(server);
    }

    /**
     * Signs in and then drops the screens that signing in started, so the first start() in a test
     * picks up the test's own screen rather than one left over from sign-in.
     */
    static void signIn(StubServer server) throws Exception {
        TestApp.signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // ButterKnife's click debounce is re-enabled by a post that an earlier test's looper may have dropped
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Hands what the child screen set as its result back to the screen that started it. */
    static void returnResult(Activity parent, Activity child) {
        // The child's own launching intent identifies the request so that the parent's result
        // handler matches it; idling runs that handler before the caller checks the form.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // WXAPIFactory.StandIn.installed is static, so it is reset here; otherwise a later test
        // would see WeChat as installed.
        WXAPIFactory.StandIn.installed = false;
        server.stop();
    }

    /** Opens a ucux:// link as a scanned code does (UriResolver) and starts the screen it names. */
    static Activity open(String link) throws Exception {
        // QRCodeTempActivity is only created, never resumed; creating it is enough for the link to
        // start its target screen, which start() then waits for and builds.
        Robolectric.buildActivity(QRCodeTempActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        return start();
    }

    /**
     * Controller of the screen that start() built most recently; tests drive its lifecycle through
     * it, as adsTurnOnlyWhileHomeShows does with pause().
     */
    static ActivityController<? extends Activity> last;

    /** Starts the screen the app started last. */
    static Activity start() throws Exception {
        // Waits for a started intent, takes it off the queue, resolves it to an activity class
        // through the package manager and builds that class through create, start and resume. Each
        // call consumes one started intent, so the calls must match the screens the app starts, in
        // the same order.
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        last = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), it).setup();
        ShadowLooper.idleMainLooper();
        return last.get();
    }

    /**
     * Clicks the view with this id and idles the main looper so that the click's posted work runs
     * before the next step.
     */
    static void tap(Activity activity, int id) throws InterruptedException {
        TestApp.click(activity, id);
        ShadowLooper.idleMainLooper();
    }

    static List<String> texts(View root) {
        return StartApp.visibleTexts(root);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown dialog with the text, once it shows. */
    static View dialog(String text) throws InterruptedException {
        // Polls until a showing dialog contains the text, then looks it up again to return that
        // dialog window's root view.
        TestApp.waitFor(() -> shownDialog(text) != null);
        return shownDialog(text);
    }

    static View shownDialog(String text) {
        // Dialogs that were shown and later dismissed stay in this list, which is why isShowing is
        // checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d.getWindow().getDecorView();
        }
        return null;
    }

    static void waitText(View root, String text) throws InterruptedException {
        TestApp.waitFor(() -> texts(root).contains(text));
    }

    /** Clicks the shown view with the text: its own click, else the item of the list it is in. */
    static void click(View root, String text) throws InterruptedException {
        // The text must be on a visible TextView, because the walk starts from what find returns.
        // Going up from that view, a view with its own listener wins over an enclosing list, so a
        // button inside a list row is clicked directly. A row with no listener is clicked as its
        // list's item at the row's position. The walk ends below the window root, where the parent
        // is no longer a View.
        View v = find(root, text);
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        // Idling lets the click's posted work and any screen starts run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first visible TextView whose whole text
     * equals the given one. An invisible or gone view hides its whole subtree from the search.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The user's pull on a pull-to-refresh view: down from its top, or up from its bottom. */
    static void pull(View view, boolean down) {
        // All events share one timestamp. A pull down runs from y 50 to 800 and a pull up from 400
        // to -350; both cover 750 px in 75 steps of 10. The loop needs the distance to be a
        // multiple of 10, or y would skip past the end value and never stop.
        long t = SystemClock.uptimeMillis();
        int from = down ? 50 : 400, to = down ? 800 : -350;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int y = from; y != to; y += down ? 10 : -10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** The title of the grid's last course. */
    static String lastCourse(GridView grid) {
        // Items that are not a CourseDisplay give null, so waits built on this method keep
        // polling.
        Object last = grid.getAdapter().getItem(grid.getCount() - 1);
        return last instanceof CourseDisplay ? ((CourseDisplay) last).Title : null;
    }

    /**
     * Adds a course in state 2 by the given lecturer, plus one chargeable section numbered 1 and
     * titled after the course. The new section's id is written into the section field, replacing
     * the previous one.
     */
    long course(long lecturer, String title, double price) {
        long id = server.put("course", "CourseID", "UID", lecturer, "Title", title, "Price", price, "ST", 2);
        section = server.put("section", "SectionID", "CourseID", id, "Title", title + "第一节", "ST", 1, "SNO", 1, "IsCharge", true);
        return id;
    }

    /**
     * The tags are stored out of order but shown by SNO, so 推荐 (SNO 1) comes before 直播 (SNO 2).
     * The extra section in ST 3 puts 数学直播 on the live page, and the played row puts it ahead of
     * 语文课 on the home list.
     */
    @Test
    public void courseHomeShowsTagsHotAndLive() throws Exception {
        server.put("coursetag", "TagID", "Name", "直播", "Cmd", 3, "SNO", 2);
        server.put("coursetag", "TagID", "Name", "推荐", "Cmd", 2, "SNO", 1);
        long live = course(9, "数学直播", 0);
        server.put("section", "SectionID", "CourseID", live, "ST", 3);
        long chinese = course(9, "语文课", 0);
        server.put("played", "ID", "UID", uid, "CourseID", live);
        Activity home = open("ucux://course/home");
        waitText(root(home), "语文课");
        List<String> shown = texts(root(home));
        assertEquals(Arrays.asList("推荐", "直播"), shown.subList(shown.indexOf("推荐"), shown.indexOf("推荐") + 2));
        assertTrue("played most comes first", shown.indexOf("数学直播") < shown.indexOf("语文课"));

        ViewPager pager = home.findViewById(R.id.vp_course);
        pager.setCurrentItem(1);
        // The live page is read through its fragment's own view, so its texts are checked apart
        // from the rest of the home screen.
        View livePage = ((CourseHomePagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitText(livePage, "数学直播");
        assertFalse(texts(livePage).contains("语文课"));

        pager.setCurrentItem(0);
        tap(home, R.id.tv_more_hot_course);
        Activity more = start();
        waitText(root(more), "语文课");
        click(root(more), "语文课");
        // The detail screen's link query starts with cid= followed by the clicked course's id.
        assertEquals("cid=" + chinese, start().getIntent().getData().getQuery().split("&")[0]);
    }

    /**
     * With two ads, the pager has moved to the second one after five idle seconds. Once the home
     * screen is paused, five more seconds leave it there.
     */
    @Test
    public void adsTurnOnlyWhileHomeShows() throws Exception {
        server.put("coursetag", "TagID", "Name", "推荐", "Cmd", 2);
        server.put("coursead", "ID", "Pic", "a.png");
        server.put("coursead", "ID", "Pic", "b.png");
        Activity home = open("ucux://course/home");
        TestApp.waitFor(() -> home.findViewById(R.id.grp_course_ad_root) != null);
        ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.grp_course_ad_root)).getChildAt(0);
        TestApp.waitFor(() -> ads.getAdapter().getCount() == 2);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, ads.getCurrentItem());
        // last is the home screen's controller, set by the start() inside open().
        last.pause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, ads.getCurrentItem());
    }

    /**
     * Eight courses belong to lecturer 9 and one to the signed-in account, so the more-courses
     * list must hold only lecturer 9's. The same intent is then shown in both detail forms, using
     * a lecturer that has only a name, which brings up the fallback text for a missing
     * description.
     */
    @Test
    public void lecturerDetailInThreeFormsAndMoreCourses() throws Exception {
        for (int i = 1; i <= 8; i++) course(9, "课程" + i, 0);
        course(uid, "别人的课", 0);
        Activity detail = open("ucux://course/lecture?lid=9");
        waitText(root(detail), "课程8");
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("讲师简介", "李讲师", "特级教师", "课程1")));
        tap(detail, R.id.tv_more_hot_course);
        Activity more = start();
        waitText(root(more), "课程8");
        assertFalse(texts(root(more)).contains("别人的课"));

        Lecturer lecturer = new Lecturer();
        lecturer.Name = "王讲师";
        Intent it = LectureDetailActivity.newIntent(detail, lecturer);
        for (Class<? extends Activity> form : Arrays.asList(LectureDetailActivity.class, LectureDetailActivity2.class)) {
            Activity shown = Robolectric.buildActivity(form, it.setClass(detail, form)).setup().get();
            waitText(root(shown), "课程8");
            assertTrue(texts(root(shown)).containsAll(Arrays.asList("王讲师", "暂无任何相关描述")));
        }
    }

    /**
     * Of 21 courses the first load ends at 课程2, so 课程1 only appears once a pull up at the bottom
     * loads more. A pull down from the top reloads, and the grid ends at 课程2 again. The selection
     * is moved first because each pull only takes effect at that end of the grid.
     */
    @Test
    public void lecturerCourseGridLoadsMoreAndReloads() throws Exception {
        for (int i = 1; i <= 21; i++) course(9, "课程" + i, 0);
        Lecturer lecturer = new Lecturer();
        lecturer.Name = "王讲师";
        Activity detail = Robolectric.buildActivity(LectureDetailActivity.class,
                LectureDetailActivity.newIntent(RuntimeEnvironment.getApplication(), lecturer)).setup().get();
        PullToFreshHeaderGridView grid = detail.findViewById(R.id.gv_course);
        GridView cells = grid.getRefreshableView();
        TestApp.waitFor(() -> "课程2".equals(lastCourse(cells)));
        cells.setSelection(cells.getCount() - 1);
        ShadowLooper.idleMainLooper();
        pull(grid, false);
        TestApp.waitFor(() -> "课程1".equals(lastCourse(cells)) && !grid.isRefreshing());
        cells.setSelection(0);
        ShadowLooper.idleMainLooper();
        pull(grid, true);
        TestApp.waitFor(() -> "课程2".equals(lastCourse(cells)) && !grid.isRefreshing());
    }

    /**
     * Tapping the state view plays the section inline from a path ending in /live/ and the section
     * id. Going full screen stops the inline player and hands the same path to a player screen,
     * which plays it. A touch shows the controller and the nav bar, and pausing changes the button
     * text to 播放.
     */
    @Test
    public void sectionPlaysFullScreen() throws Exception {
        long c = course(9, "物理课", 0);
        long s = section;
        Activity detail = open("ucux://course/detail?cid=" + c + "&sid=" + s);
        waitText(root(detail), "物理课");
        tap(detail, R.id.v_state);
        PLVideoTextureView top = detail.findViewById(R.id.pl_video_view);
        TestApp.waitFor(top::isPlaying);
        assertTrue(top.getVideoPath().endsWith("/live/" + s));
        tap(detail, R.id.btn_full_screen);
        assertFalse(top.isPlaying());

        Activity player = start();
        PLVideoTextureView video = player.findViewById(R.id.pl_video_view);
        assertEquals(top.getVideoPath(), video.getVideoPath());
        assertTrue(video.isPlaying());
        View controller = player.findViewById(R.id.grp_controller);
        View playRoot = (View) controller.getParent();
        playRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_nav_bar).getVisibility());
        click(root(player), "暂停");
        assertFalse(video.isPlaying());
        assertTrue(texts(controller).contains("播放"));
        // 播放记入看过的课程
        IntentUtl.startMyPlayedCourseListActivity(player);
        waitText(root(start()), "物理课");
    }

    /**
     * Tags are listed by SNO, so 学科 (1) comes before 艺术 (2), and 音乐 is a child of 艺术. Only 钢琴入门
     * carries the 音乐 tag, so that tag's list leaves out 书法. Searching by part of the lecturer's
     * name finds both courses, and a term from a course title narrows the result to one.
     */
    @Test
    public void tagsListAndSearch() throws Exception {
        long art = server.put("coursetag", "TagID", "Name", "艺术", "SNO", 2);
        server.put("coursetag", "TagID", "Name", "学科", "SNO", 1);
        long music = server.put("coursetag", "TagID", "Name", "音乐", "ParentID", art, "SNO", 1);
        long c = course(9, "钢琴入门", 0);
        // Tags is written straight into the stored course row as a list of tag objects that hold
        // only TagID.
        server.table("course").get(c).put("Tags", JSON.parse("[{\"TagID\":" + music + "}]"));
        course(9, "书法", 0);
        Activity home = open("ucux://course/home");
        tap(home, R.id.nav_more);
        Activity tags = start();
        waitText(root(tags), "音乐");
        List<String> shown = texts(root(tags));
        assertTrue(shown.indexOf("学科") < shown.indexOf("艺术"));
        click(root(tags), "音乐");
        Activity list = start();
        waitText(root(list), "钢琴入门");
        assertFalse(texts(root(list)).contains("书法"));

        // The search box is clicked on the tag screen, which is still built even though the list
        // screen was started after it.
        click(root(tags), "请输入课程名称进行搜索");
        Activity search = start();
        TestApp.type(search, R.id.nav_input, "李讲");
        tap(search, R.id.nav_search);
        waitText(root(search), "钢琴入门");
        assertTrue(texts(root(search)).contains("书法"));
        TestApp.type(search, R.id.nav_input, "钢琴");
        tap(search, R.id.nav_search);
        TestApp.waitFor(() -> !texts(root(search)).contains("书法"));
    }

    /**
     * WeChat counts as installed through WXAPIFactory.StandIn. After buying, the order is stored
     * with ST 1 and no success dialog shows. Only marking the pay record paid on the server and
     * then answering the pay request brings up the success dialog and the paid order.
     */
    @Test
    public void paymentMakesAPaidOrder() throws Exception {
        long c = course(9, "英语课", 9.9);
        WXAPIFactory.StandIn.installed = true;
        Activity confirm = buy(c);
        assertEquals(1, server.table("order").values().iterator().next().getIntValue("ST"));
        assertEquals(null, shownDialog("支付成功"));

        // The first uxpay key belongs to the only payment this test made.
        server.markPaid(server.table("uxpay").keySet().iterator().next());
        answerPaid();
        click(dialog("支付成功"), "确定");
        Activity orders = start();
        waitText(root(orders), "已支付");
        assertTrue(texts(root(orders)).containsAll(Arrays.asList("我的订单", "英语课", "¥9.90")));
        IntentUtl.startMySubscribeCourseListActivity(confirm);
        waitText(root(start()), "英语课");
    }

    /**
     * A seeded unpaid order for 法语课 sits beside the one bought here. Answering the pay request
     * without marking it paid gives the sync-failed dialog and leads to the orders screen. There
     * the first payment attempt fails the same way. The second attempt succeeds once its pay
     * record is marked paid; that record is the largest uxpay key, because each attempt adds one.
     * Deleting then leaves the order row with ST 11.
     */
    @Test
    public void unconfirmedPaymentStaysUnpaidTillPaidFromMyOrders() throws Exception {
        long french = course(9, "法语课", 5);
        server.put("order", "OrderID", "UID", uid, "CourseID", french, "No", "N1", "ST", 1, "Amount", 5);
        WXAPIFactory.StandIn.installed = true;
        buy(course(9, "英语课", 9.9));
        answerPaid();
        click(dialog("状态同步失败:订单尚未支付"), "确定");
        Activity orders = start();
        waitText(root(orders), "法语课");
        click(root(orders), "支付");
        click(dialog("微信支付"), "微信支付");
        // The pay request has to reach WXAPIFactory.StandIn before it can be answered.
        TestApp.waitFor(() -> WXAPIFactory.StandIn.lastReq != null);
        answerPaid();
        click(dialog("状态同步失败:订单尚未支付"), "确定");
        PullToRefreshListView list = orders.findViewById(R.id.lv_refresh);
        TestApp.waitFor(() -> !list.isRefreshing()); // the list reloads
        click(root(orders), "支付");
        click(dialog("微信支付"), "微信支付");
        TestApp.waitFor(() -> WXAPIFactory.StandIn.lastReq != null);
        server.markPaid(Collections.max(server.table("uxpay").keySet()));
        answerPaid();
        click(dialog("支付成功"), "确定");
        waitText(root(orders), "已支付");
        click(root(orders), "删除");
        click(dialog("确定删除此订单?"), "确定");
        TestApp.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, server.table("order").values().iterator().next().getIntValue("ST"));
        assertEquals(1, server.table("order").size());
    }

    /**
     * Needs the section field to belong to courseId and the course to cost 9.9, which the price
     * asserts expect. Goes from the detail screen to buy, then to the confirm screen and buy
     * again, then picks the WeChat option in the pay dialog. Returns once the pay request has
     * reached WXAPIFactory.StandIn, handing back the confirm screen so later screens can be
     * started from it.
     */
    private Activity buy(long courseId) throws Exception {
        Activity detail = open("ucux://course/detail?cid=" + courseId + "&sid=" + section);
        waitText(root(detail), "¥9.90");
        tap(detail, R.id.btn_buy);
        Activity confirm = start();
        assertTrue(texts(root(confirm)).containsAll(Arrays.asList("英语课", "主讲:李讲师", "9.90")));
        tap(confirm, R.id.btn_buy);
        click(dialog("微信支付"), "微信支付");
        TestApp.waitFor(() -> WXAPIFactory.StandIn.lastReq != null);
        return confirm;
    }

    /**
     * The paid answer from WXAPIFactory.StandIn starts a screen, and start() builds it so its
     * result dialog can show.
     */
    private void answerPaid() throws Exception {
        WXAPIFactory.StandIn.respondPaid();
        start();
    }

    /**
     * No coursetag rows exist, so the home screen shows the no-live-category dialog. Waiting for
     * that dialog means home has loaded before the favourites list opens. Only 化学课 has a coursefav
     * row for the account.
     */
    @Test
    public void myFavouriteCourses() throws Exception {
        server.put("coursefav", "ID", "UID", uid, "CourseID", course(9, "化学课", 0));
        course(9, "生物课", 0);
        Activity home = open("ucux://course/home");
        dialog("无可用直播分类数据.");
        IntentUtl.startMyFavorCourseListActivity(home);
        Activity favs = start();
        waitText(root(favs), "化学课");
        assertFalse(texts(root(favs)).contains("生物课"));
    }

    /**
     * The account joins the group so that the group's cameras load. Status -1 gives the camera-off
     * dialog, and status 1 opens a monitor screen playing the camera's PlayUrl. After the table is
     * emptied, a refresh shows the empty text.
     */
    @Test
    public void cameraListOpensLiveView() throws Exception {
        long gid = server.addGroup("一年级1班", 1);
        server.addMember(gid, uid, "张老师", 11, 0);
        server.put("camera", "CID", "GID", gid, "Name", "教室前门", "Status", -1);
        server.put("camera", "CID", "GID", gid, "Name", "操场", "Status", 1, "PlayUrl", "rtmp://cam/1");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MonitorDeviceFragment cameras = showCameras(host, gid);
        waitText(root(host), "操场");
        click(root(host), "教室前门");
        dialog("该摄像机处于关闭状态");
        click(root(host), "操场");
        Activity monitor = start();
        PLVideoTextureView video = monitor.findViewById(R.id.pl_video_view);
        TestApp.waitFor(video::isPlaying);
        assertEquals("rtmp://cam/1", video.getVideoPath());

        server.table("camera").clear();
        cameras.onRefresh(); // swipe to refresh
        waitText(root(host), "暂无摄像机");
        assertFalse(texts(root(host)).contains("操场"));
    }

    /** The group's camera list, shown in the host screen. */
    private static MonitorDeviceFragment showCameras(FragmentActivity host, long gid) {
        MonitorDeviceFragment cameras = MonitorDeviceFragment.newInstance(gid);
        // commitNow adds the fragment at once, so its view exists when this method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cameras).commitNow();
        return cameras;
    }

    /**
     * A refresh is sent to a stopped server, and the host is destroyed before the failure arrives.
     * The sleep gives the failed request time to return, and idling runs its callbacks. The test
     * treats a crash.log in the files dir as a crash.
     */
    @Test
    public void cameraListLeftWhileLoading() throws Exception {
        long gid = server.addGroup("一年级1班", 1);
        server.addMember(gid, uid, "张老师", 11, 0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MonitorDeviceFragment cameras = showCameras(host.get(), gid);
        waitText(root(host.get()), "暂无摄像机");
        server.stop(); // the next request fails
        cameras.onRefresh(); // swipe to refresh
        host.pause().stop().destroy();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(new File(host.get().getFilesDir(), "crash.log").exists());
    }

    /**
     * Starting a recording asks for screen capture with MediaProjectionManager's intent. After the
     * OK answer, a second start asks nothing. After a stop, the next start asks again with the
     * same request code.
     */
    @Test
    public void recordExampleButtonsDriveTheRecorder() throws Exception {
        ExampleActivity example = Robolectric.setupActivity(ExampleActivity.class);
        click(root(example), "开始录制");
        ShadowActivity.IntentForResult capture = shadowOf(example).getNextStartedActivityForResult();
        MediaProjectionManager projection = (MediaProjectionManager) example.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(projection.createScreenCaptureIntent().getComponent(), capture.intent.getComponent());
        shadowOf(example).receiveResult(capture.intent, Activity.RESULT_OK, new Intent()); // the host's answer
        click(root(example), "开始录制");
        assertEquals(null, shadowOf(example).getNextStartedActivityForResult()); // one recording at a time
        click(root(example), "停止录制");
        click(root(example), "开始录制");
        assertEquals(capture.requestCode, shadowOf(example).getNextStartedActivityForResult().requestCode);
    }
}
