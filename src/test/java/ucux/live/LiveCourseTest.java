package ucux.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.StubServer;
import ucux.app.StartApp;
import ucux.app.TestApp;
import ucux.app.QRCodeTempActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        TestApp.signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a ucux:// link as the app does (QRCodeTempActivity → UriResolver) and starts the screen it names. */
    static Activity open(String link) throws Exception {
        Robolectric.buildActivity(QRCodeTempActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        return start();
    }

    /** Starts the screen the app started last. */
    static Activity start() throws Exception {
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), it).setup().get();
        TestApp.waitFor(() -> true);
        return activity;
    }

    long course(String title, double price) {
        long id = server.put("course", "CourseID", "UID", uid, "Title", title, "Price", price, "ST", 2);
        server.put("section", "SectionID", "CourseID", id, "Title", title + "一", "ST", 1, "SNO", 1, "IsCharge", true);
        return id;
    }

    static List<String> texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    static void waitText(Activity activity, String text) throws InterruptedException {
        TestApp.waitFor(() -> texts(activity).contains(text));
    }

    @Test
    public void courseHomeShowsTagsHotAndLive() throws Exception {
        server.put("coursetag", "TagID", "Name", "直播", "Cmd", 3, "SNO", 2);
        server.put("coursetag", "TagID", "Name", "推荐", "Cmd", 2, "SNO", 1);
        long live = course("数学直播", 0);
        server.put("section", "SectionID", "CourseID", live, "ST", 3);
        course("语文课", 0);
        server.put("played", "ID", "UID", uid, "CourseID", live);
        Activity home = open("ucux://course/home");
        waitText(home, "语文课");
        List<String> shown = texts(home);
        assertEquals(Arrays.asList("推荐", "直播"), shown.subList(shown.indexOf("推荐"), shown.indexOf("推荐") + 2));
        // 热门按播放次数:数学直播在前
        assertTrue(shown.indexOf("数学直播") < shown.indexOf("语文课"));

        ((ViewPager) home.findViewById(R.id.vp_course)).setCurrentItem(1);
        TestApp.waitFor(() -> true);
        System.out.println(texts(home));

        TestApp.click(home, R.id.tv_more_hot_course);
        Activity more = start();
        waitText(more, "语文课");
        System.out.println(texts(more));
    }
}
