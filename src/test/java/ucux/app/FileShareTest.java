package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.managers.uri.UriResolver;
import ucux.frame.manager.uri.UriBiz;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileShareTest {

    private StubServer server;
    private LoginActivity login;
    private long gid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        login = TestApp.signIn(server);
        gid = server.addGroup("一年级1班", 1);
        server.addMember(gid, AppDataCache.instance().getUID(), "张老师", 11, 0);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The group's file list, reached by the app's own gfile link. */
    private Activity openGroupFiles() throws Exception {
        UriResolver.resolver(login, UriBiz.getGroupFileUri(gid).toString());
        return start(login);
    }

    private static Activity start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            String name = intent.resolveActivity(from.getPackageManager()).getClassName();
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void groupFileOpensAndDownloads() throws Exception {
        byte[] bytes = "第一周课程表".getBytes("UTF-8");
        String url = server.storeFile("课程表.pdf", bytes);
        server.put("groupfile", "GFid", "GID", gid, "Fid", 77, "Name", "课程表.pdf", "Extension", ".pdf",
                "Size", bytes.length, "RemoteUrl", url, "UploadUname", "李老师");
        Activity list = openGroupFiles();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("DBG " + list + " " + StartApp.visibleTexts(list.getWindow().getDecorView()));
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.lv_refresh)).getRefreshableView();
        try { TestApp.waitFor(() -> StartApp.visibleTexts(list.getWindow().getDecorView()).contains("课程表.pdf")); } finally { System.out.println("DBGT " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); System.out.println("DBG2 " + listView.getAdapter().getCount() + " " + listView.getChildCount()+ StartApp.visibleTexts(list.getWindow().getDecorView())); }

        listView.performItemClick(listView.getChildAt(1), 1, 0);
        Activity down = start(list);
        TestApp.waitFor(() -> "打开".equals(((TextView) down.findViewById(R.id.btn_down_operation)).getText().toString()));

        assertEquals(77, shadowOf(down).getResultIntent().getLongExtra("fid", 0));
        assertArrayEquals(bytes, Files.readAllBytes(new File(ucux.biz.FileShareBiz.queryFileByFid(77).localUrl).toPath()));
    }
    static void dump(android.view.View v, String ind) {
        System.out.println("DBGV " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
