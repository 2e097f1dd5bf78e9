package ucux.app;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void signInOpensTheHomeScreen() throws Exception {
        TestApp.signIn(server);

        assertEquals(HomeActivity.class, TestApp.nextStarted());
        assertEquals(TestApp.ACCOUNT, PBCache.getLastLoginUserCode());
        assertTrue(AppDataCache.instance().getUID() > 0);
    }
}
