package ucux.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import ucux.app.v4.activitys.home.HomeActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        long uid = TestApp.addAccount(server);
        long gid = server.addGroup("一年级1班", 1);
        server.addMember(gid, uid, "张老师", 11, 0);
        TestApp.signIn(server);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshListView list = home.findViewById(R.id.mListV);
        TestApp.waitFor(() -> !list.isRefreshing());
        System.out.println("TEXTS " + StartApp.visibleTexts(home.getWindow().getDecorView()));
    }
}
