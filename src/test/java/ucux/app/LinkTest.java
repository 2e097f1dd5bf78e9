package ucux.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        TestApp.signIn(server);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the link as a scanned code does (QRCodeTempActivity); returns the screen it starts. */
    static String open(String link) {
        Robolectric.buildActivity(QRCodeTempActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        Intent it = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(link, it);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(link + " has no target", info);
        return info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1);
    }

    @Test
    public void everyRouteOpensItsScreen() {
        String[][] routes = {
                {"ucux://addfriend", "AddFriendActivity"},
                {"ucux://draftbox", "DraftBoxActivity"},
                {"ucux://addmpaccount", "JoinMPActivity"},
                {"ucux://album?gid=1", "AlbumActivity"},
                {"ucux://gfile?gid=1", "FileGroupListActivity"},
                {"ucux://course/home", "CourseHomePageActivity"},
                {"ucux://course/detail?cid=1&sid=2", "CourseDetailActivity"},
                {"ucux://course/lecture?lid=1", "LectureDetailActivity3"},
                {"ucux://course/raiselist", "OriginateLiveActivity"},
                {"ucux://weburl?href=http://a.example/x", "InnerBrowser"},
                {"ucux://getqrcode", "QRCodeScannerActivity"},
                {"ucux://vcard?type=contact&uid=7", "ContactDetailActivity"},
                {"ucux://sendpm", "SelectContactActivity"},
                {"www.a.example", "InnerBrowser"},
                {"tel:10086", "QRResultHandlerActivity"},
        };
        for (String[] route : routes) {
            assertEquals(route[0], route[1], open(route[0]));
        }
    }
}
