/*
 * Robolectric tests that open app links through QRCodeTempActivity and check which declared screen
 * each resulting intent resolves to. They also check how contact cards encode text, and follow a
 * card from a scanned QR picture or a server lookup to the user detail screen. Every test runs
 * against a fresh StubServer with a signed-in account. `open` creates the entry activity and pops
 * the intent it started. `target` resolves that intent to a simple class name. `start` asserts
 * that name before building the screen, and `userDetail` waits for the detail screen that opens
 * after an asynchronous load.
 */
package ucux.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;
import ucux.app.activitys.friend.AddFriendActivity;
import ucux.app.contact.detail.ContactDetailActivity;
import ucux.app.pbcoms.QRCodeScannerActivity;
import ucux.frame.manager.uri.VCardBiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must exist before signIn can talk to it.
        server = StartApp.startServer();
        TestApp.signIn(server);
        // Drops the activities that sign-in started, so the first getNextStartedActivity in a test
        // returns only what the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Stopping here gives the next test a fresh server from startServer.
        server.stop();
    }

    /** Opens the link as the app's link entry does (QRCodeTempActivity); returns what it starts. */
    static Intent open(String link) {
        // Only create() runs, so the route must be decided in onCreate. getNextStartedActivity
        // pops the intent and returns null if nothing was started.
        Robolectric.buildActivity(QRCodeTempActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The declared screen that takes the intent. */
    static String target(Intent it) {
        // MATCH_DEFAULT_ONLY limits implicit intents to activities that declare the DEFAULT
        // category. An intent with an explicit component resolves to that component.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(it + " has no target", info);
        // Keeps the part after the last dot, e.g. "ucux.app.activitys.friend.AddFriendActivity"
        // gives "AddFriendActivity". A name without a dot gives -1 + 1 = 0 and stays whole.
        return info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1);
    }

    static <T extends Activity> T start(Class<T> type, Intent it) {
        // Asserting the resolved name first means a wrong route fails as a name mismatch instead
        // of building the wrong screen. setup() then runs the create, start and resume lifecycle.
        assertEquals(type.getSimpleName(), target(it));
        return Robolectric.buildActivity(type, it).setup().get();
    }

    /** The texts of the user detail screen, once the app has loaded the user and opened it. */
    static List<String> userDetail() throws Exception {
        // The detail screen is started only after the app has loaded the user, so this polls until
        // TestApp reports a started activity.
        TestApp.waitFor(() -> TestApp.nextStarted() != null);
        // This takes the start that the wait saw, so a later getNextStartedActivity will not
        // return it again.
        Activity contact = start(ContactDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return StartApp.visibleTexts(contact.getWindow().getDecorView());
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
                {"ucux://sendpm", "SelectContactActivity"},
                {"ucux://groupchat?gid=5", "ChatActivity"},
                {"ucux://sendfblog", "ChooseRoomActivity"},
                {"ucux://vcard?type=group&gid=5", "ContactDetailActivity"},
                {"www.a.example", "InnerBrowser"},
                {"tel:10086", "QRResultHandlerActivity"},
        };
        // Each open pops exactly one intent, so the intents from earlier routes do not pile up and
        // get mixed with later ones.
        for (String[] route : routes) {
            Intent it = open(route[0]);
            assertNotNull(route[0], it);
            assertEquals(route[0], route[1], target(it));
        }
    }

    @Test
    public void unknownRouteAsksForAnUpdate() {
        open("ucux://nosuchthing?x=1");
        // An unknown route starts no screen; the check reads the text of the latest dialog.
        assertTrue(StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本过低,请升级."));
    }

    @Test
    public void sendInfoLinkWithoutTypeTellsWhoMaySend() {
        open("ucux://sendinfo");
        assertEquals("你没有发送信息的权限。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAppLinkGivesTheAppNoToken() {
        // The scheme value is URL-encoded so that its own "?" and "{token}" stay inside one query
        // parameter. The assertion expects the placeholder to become the literal word token.
        Intent it = open("ucux://system/openapp?scheme=" + Uri.encode("goabcgo://login?t={token}"));
        assertEquals("goabcgo://login?t=token", it.getDataString());
    }

    @Test
    public void contactCardLinkKeepsNameAndDescriptionWhole() {
        String card = VCardBiz.getContactVCard(null, "u7", 7, "Li & Co", "1#2 a=b", null).getUrl();
        Uri link = Uri.parse(card.substring(card.indexOf("ucux://")));
        assertEquals("Li & Co", link.getQueryParameter("title"));
        assertEquals("1#2 a=b", link.getQueryParameter("desc"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedContactCardOpensTheContact() throws Exception {
        long uid = server.addUser("13800000007", "pw", "李老师", "13800000007");
        String card = VCardBiz.getContactVCard(null, "u7", uid, "李老师", "班主任", null).getUrl();
        File png = File.createTempFile("card", ".png");
        // The UTF-8 hint lets the QR code carry the Chinese name.
        BitMatrix matrix = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NATIVE graphics mode gives the Bitmap real pixels. Each matrix cell is copied one by
        // one, so compress writes a PNG that the scanner can decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // try-with-resources closes the stream, so the file is complete before the scanner reads
        // it.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // add a friend: scan the picture of their card
        Activity addFriend = start(AddFriendActivity.class, open("ucux://addfriend"));
        ListView rows = addFriend.findViewById(R.id.list_view);
        // The first row of the add-friend list opens the scanner.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity scanner = start(QRCodeScannerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The header's right button asks for a picture for a result. receiveResult answers that
        // exact request with the PNG's file URI.
        TestApp.click(scanner, R.id.headRightTxt);
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The scanner finishes once it has handled the decoded card.
        TestApp.waitFor(scanner::isFinishing);

        assertTrue(userDetail().contains("姓名：李老师"));
    }

    @Test
    public void contactCardLinkShowsTheUserFromTheServer() throws Exception {
        long uid = server.addUser("13800000007", "pw", "李老师", "13800000007");
        // An existing uid must show both the name and the phone from the server.
        open("ucux://vcard?type=contact&uid=" + uid);
        assertTrue(userDetail().containsAll(Arrays.asList("姓名：李老师", "电话：13800000007")));

        // uid + 100 was never added to the server, so the app shows a toast and starts no screen.
        // The null check runs only after the toast appears.
        open("ucux://vcard?type=contact&uid=" + (uid + 100));
        TestApp.waitFor(() -> "数据不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
