/*
 * Robolectric tests that walk the class-album screens against a StubServer that is started fresh
 * for each test. Each test seeds the server's tables, opens the album through the home menu with
 * openAlbum or openPhotos, then moves from screen to screen: next and nextController take the
 * intent the app started last and build that activity. A screen started for a result is finished
 * by hand, and its result is handed back with returnResult, innermost screen first. Checks read
 * visible texts, the first list or grid on a screen, and the server's tables. MediaProvider's
 * static path list is shared state that images fills and setUp clears.
 */
package ucux.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;
import ucux.app.activitys.album.AlbumActivity;
import ucux.app.activitys.album.AlbumAddPhotoActivity;
import ucux.app.activitys.album.AlbumCreateOrEditActivity;
import ucux.app.activitys.album.AlbumImageFolderListActivity;
import ucux.app.activitys.album.AlbumImageItemGridActivity;
import ucux.app.activitys.album.AlbumListToChoiceActivity;
import ucux.app.activitys.album.AlbumPhotoActivity;
import ucux.app.activitys.album.AlbumPhotoManagerActivity;
import ucux.app.activitys.album.AlbumPhotoMonthActivity;
import ucux.app.browser.InnerBrowser;
import ucux.app.pbcoms.imagescan.ImageScanDetailActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.frame.widget.MoreMenuAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private StubServer server;
    /**
     * uid is the signed-in account and gid the class whose album every test opens.
     */
    private long uid, gid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        gid = server.addGroup("一年级1班", 1);
        // paths is static, so it outlives a test in the same JVM; without clearing it, an earlier
        // test's images would still be listed in the picker.
        MediaProvider.paths.clear();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so setUp's next startServer call begins with empty tables.
        server.stop();
    }

    @Test
    public void createEditAndDeleteAnAlbum() throws Exception {
        AlbumActivity album = openAlbum(11);
        waitText(album, "还没有相册");
        TestApp.click(album, R.id.nav_more);
        // The more button on the empty album list starts the create screen; next fails if the
        // started intent resolves to any other activity.
        AlbumCreateOrEditActivity create = next(AlbumCreateOrEditActivity.class);
        TestApp.type(create, R.id.et_name, "春游");
        TestApp.click(create, R.id.nav_more);
        // Saving finishes the create screen and then starts the new album's photo screen, which
        // the following next call builds.
        TestApp.waitFor(create::isFinishing);
        AlbumPhotoActivity photos = next(AlbumPhotoActivity.class);
        // The album list stays live behind the photo screen and refreshes to the new name with its
        // photo count of 0.
        waitText(album, "春游(0)");

        menu(photos, "编辑相册");
        AlbumCreateOrEditActivity edit = next(AlbumCreateOrEditActivity.class);
        TestApp.type(edit, R.id.et_name, "秋游");
        TestApp.click(edit, R.id.nav_more);
        waitText(album, "秋游(0)");
        // One edit renames both the list entry behind and the open photo screen's title.
        assertEquals("秋游", ((TextView) photos.findViewById(R.id.nav_title)).getText().toString());

        menu(photos, "编辑相册");
        edit = next(AlbumCreateOrEditActivity.class);
        TestApp.click(edit, R.id.btn_delete);
        // Delete asks for confirmation in a dialog; clickText finds the shown button with that
        // text in the dialog's view tree and clicks it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.waitFor(photos::isFinishing);
        waitText(album, "还没有相册");
        // The album row is removed on the server too, not just from the list.
        assertTrue(server.table("album").isEmpty());
    }

    @Test
    public void addPhotosPicksImagesAndUploadsThemWithStatus() throws Exception {
        // Two PNGs in one Camera folder, so the picker's first folder lists them at positions 0
        // and 1.
        images("Camera/a.png", "Camera/b.png");
        // put returns the generated AlbumID, which the stored photos must carry later.
        long albumID = server.put("album", "AlbumID", "GID", gid, "Name", "春游");
        ActivityController<AlbumPhotoActivity> photos = openPhotos(11);
        waitText(photos.get(), "相册里还没有照片");
        TestApp.click(photos.get(), R.id.btn_add_empty);
        // The photo screen is paused while the add screen is in front and resumed after it
        // finishes, so the upload state read next is what the screen shows on resume.
        photos.pause();
        AlbumAddPhotoActivity add = next(AlbumAddPhotoActivity.class);
        pick(add, 0, 1);
        TestApp.type(add, R.id.et_desc, "在公园");
        TestApp.click(add, R.id.nav_more);
        assertTrue(add.isFinishing());
        photos.resume();
        // Right after resume nothing is uploaded yet: the state row shows its label and 0 of 2
        // picked photos.
        assertEquals(Arrays.asList("正在上传照片", "0/2"), StartApp.visibleTexts(photos.get().findViewById(R.id.grp_upload_state)));

        // photosShown counts the cells of the first grid row, so 2 means both uploads are listed;
        // the state row is hidden by then.
        TestApp.waitFor(() -> photosShown(photos.get()) == 2);
        assertEquals(View.GONE, photos.get().findViewById(R.id.grp_upload_state).getVisibility());
        // The rows are taken in the table's iteration order: the first is checked for the album id
        // and the second for the typed description.
        List<JSONObject> stored = new ArrayList<>(server.table("photo").values());
        assertEquals(2, stored.size());
        assertEquals(albumID, stored.get(0).getLongValue("AlbumID"));
        assertEquals("在公园", stored.get(1).getString("Desc"));
    }

    @Test
    public void uploadTargetIsChosenAmongTheClassAlbums() throws Exception {
        images("Camera/a.png");
        long spring = server.put("album", "AlbumID", "GID", gid, "Name", "春游");
        // A second album, so the add screen has two to choose from.
        server.put("album", "AlbumID", "GID", gid, "Name", "秋游");
        AlbumActivity album = openAlbum(11);
        waitText(album, "春游(0)");
        TestApp.click(album, R.id.nav_more);
        AlbumAddPhotoActivity add = next(AlbumAddPhotoActivity.class);
        pick(add, 0);
        // With two albums the add screen preselects one, and the name shows it is the second one
        // stored.
        assertEquals("秋游", ((TextView) add.findViewById(R.id.tv_album_name)).getText().toString());
        TestApp.click(add, R.id.grp_to_album);
        // peek leaves the intent queued for next to build while keeping it as the request that
        // returnResult must answer.
        Intent request = peek();
        AlbumListToChoiceActivity choose = next(AlbumListToChoiceActivity.class);
        waitText(choose, "春游(0)");
        // Position 1 is clicked in the choice list, and the name read back afterwards shows it
        // chose the first stored album.
        list(choose).performItemClick(null, 1, 1);
        returnResult(choose, add, request);
        assertEquals("春游", ((TextView) add.findViewById(R.id.tv_album_name)).getText().toString());
        TestApp.click(add, R.id.nav_more);
        // Sending from the add screen puts the photo in the chosen album, whose count in the
        // still-open list becomes 1.
        waitText(album, "春游(1)");
        assertEquals(spring, server.table("photo").values().iterator().next().getLongValue("AlbumID"));
    }

    @Test
    public void photosOpenInTheViewerAndAreDeletedInTheManager() throws Exception {
        long albumID = server.put("album", "AlbumID", "GID", gid, "Name", "春游");
        // photo stores rows straight on the server; first is the earlier photo, the one expected
        // to survive the delete below.
        long first = photo(albumID, "2024-05-02");
        photo(albumID, "2024-05-20");
        ActivityController<AlbumPhotoActivity> photos = openPhotos(11);
        TestApp.waitFor(() -> photosShown(photos.get()) == 2);
        // photo(activity, 1) is the second cell of the first grid row; tapping it opens the viewer
        // at 2 of 2.
        photo(photos.get(), 1).performClick();
        ImageScanDetailActivity viewer = next(ImageScanDetailActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());

        menu(photos.get(), "管理照片");
        AlbumPhotoManagerActivity manager = next(AlbumPhotoManagerActivity.class);
        TestApp.waitFor(() -> photosShown(manager) == 2);
        // In the manager a tap selects the cell instead of opening it, so delete asks about
        // exactly one image.
        photo(manager, 0).performClick();
        TestApp.click(manager, R.id.btn_delete);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartApp.visibleTexts(dialog).contains("确认删除1张图片?"));
        clickText(dialog, "确定");
        // The photo screen behind the manager reloads to one photo; only first is left on the
        // server, so manager cell 0 was the later photo.
        TestApp.waitFor(() -> photosShown(photos.get()) == 1);
        assertEquals(Collections.singleton(first), server.table("photo").keySet());
        assertEquals(1, photosShown(manager));
    }

    @Test
    public void monthViewShowsThePhotosOfAMonthToAParent() throws Exception {
        long albumID = server.put("album", "AlbumID", "GID", gid, "Name", "春游");
        // Three photos: two share one month and one is in the month before, so the time view
        // groups them 2 and 1.
        photo(albumID, "2024-04-30");
        photo(albumID, "2024-05-02");
        photo(albumID, "2024-05-20");
        AlbumActivity album = openAlbum(12);
        // When opened with mTypeID 12, the album screen hides its more button.
        assertEquals(View.GONE, album.findViewById(R.id.nav_more).getVisibility());
        // The time tab lists one row per month, each row with the count of that month's photos.
        album.findViewById(R.id.tab_item_time).performClick();
        waitText(album, "2024-05(2张)");
        assertTrue(StartApp.visibleTexts(album.getWindow().getDecorView()).contains("2024-04(1张)"));
        // Item 0 is the month with two photos; the month screen's title and its two cells confirm
        // it.
        list(album).performItemClick(null, 0, 0);
        AlbumPhotoMonthActivity month = next(AlbumPhotoMonthActivity.class);
        assertEquals("2024-05", ((TextView) month.findViewById(R.id.nav_title)).getText().toString());
        TestApp.waitFor(() -> photosShown(month) == 2);
    }

    @Test
    public void anAlbumNeedsAName() throws Exception {
        AlbumActivity album = openAlbum(10);
        waitText(album, "还没有相册");
        TestApp.click(album, R.id.nav_more);
        AlbumCreateOrEditActivity create = next(AlbumCreateOrEditActivity.class);
        // Saving with an empty name shows a toast and keeps the screen open; nothing reaches the
        // server.
        TestApp.click(create, R.id.nav_more);
        assertEquals("请输入相册名称.", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertTrue(server.table("album").isEmpty());
    }

    @Test
    public void aRestrictedAlbumOpensTheServicePageInstead() throws Exception {
        // A funccontrol row for the class with FuncType 5 and a SysUrl on the stub site makes the
        // album screen finish at once and start InnerBrowser instead.
        server.put("funccontrol", "ID", "GID", gid, "FuncType", 5, "SysUrl", server.getWebSite() + "/func/album");
        AlbumActivity album = openAlbum(11);
        assertTrue(album.isFinishing());
        // peek only looks at the intent; the test never builds the browser.
        assertEquals(InnerBrowser.class.getName(), peek().getComponent().getClassName());
    }

    @Test
    public void aFailedPhotoIsKeptAndUploadedAgainOnTap() throws Exception {
        // The files are returned so that one of them can be removed after it is picked.
        File[] files = images("Camera/a.png", "Camera/b.png");
        server.put("album", "AlbumID", "GID", gid, "Name", "春游");
        ActivityController<AlbumPhotoActivity> photos = openPhotos(11);
        waitText(photos.get(), "相册里还没有照片");
        TestApp.click(photos.get(), R.id.btn_add_empty);
        AlbumAddPhotoActivity add = next(AlbumAddPhotoActivity.class);
        pick(add, 0, 1);
        // Deleting the second file after picking makes its upload fail while the first one still
        // succeeds.
        assertTrue(files[1].delete());
        TestApp.click(add, R.id.nav_more);
        // The state row then offers a retry for the one failed photo, and the server holds only
        // the successful upload.
        waitText(photos.get(), "有1张照片未上传成功，点击重传");
        assertEquals(1, server.table("photo").size());

        // The PNG is written back at the same path so the retry can read it; tapping the state row
        // uploads the failed photo again and hides the row.
        png(files[1]);
        photos.get().findViewById(R.id.grp_upload_state).performClick();
        TestApp.waitFor(() -> photosShown(photos.get()) == 2);
        assertEquals(View.GONE, photos.get().findViewById(R.id.grp_upload_state).getVisibility());
        assertEquals(2, server.table("photo").size());
    }

    /** Signs in as a member (mTypeID) of the class, whose album is an app of the home menu, and opens it there. */
    private AlbumActivity openAlbum(int mTypeID) throws Exception {
        server.addMember(gid, uid, "张老师", mTypeID, 0);
        // The subapp's Action is the album link carrying gid; usersubapps lists that row for uid,
        // so it is the only item in the home menu.
        long app = server.put("subapp", "SubAppID", "Name", "班级相册", "EntrType", 1, "ActType", 1, "Action", "ucux://album?gid=" + gid);
        server.put("usersubapps", "UID", "UID", uid, "List", Collections.singletonList(server.table("subapp").get(app)));
        TestApp.signIn(server);
        // Sign-in ends on the home screen; the first child of its menu pager is an AdapterView
        // whose item 0 is that subapp, and clicking it follows the link to AlbumActivity.
        HomeActivity home = next(HomeActivity.class);
        ((AdapterView<?>) ((ViewGroup) home.findViewById(R.id.vp_menu_groups)).getChildAt(0)).performItemClick(null, 0, 0);
        return next(AlbumActivity.class);
    }

    /** Opens the class album as in openAlbum, then its first album. */
    private ActivityController<AlbumPhotoActivity> openPhotos(int mTypeID) throws Exception {
        AlbumActivity album = openAlbum(mTypeID);
        // The first album is clicked only after the list has loaded from the server.
        TestApp.waitFor(() -> list(album).getCount() > 0);
        list(album).performItemClick(null, 0, 0);
        // The controller is returned, not the activity, so tests can pause and resume the photo
        // screen.
        return nextController(AlbumPhotoActivity.class);
    }

    /** Stores a photo of the album taken on the day (yyyy-MM-dd); returns its id. */
    private long photo(long albumID, String day) throws Exception {
        // storeFile gives a Url for a one-byte file; SimpleDateFormat parses the day as midnight
        // in the default time zone.
        return server.put("photo", "PhotoID", "AlbumID", albumID, "GID", gid, "Url", server.storeFile("p.png", new byte[]{1}),
                "Date", new SimpleDateFormat("yyyy-MM-dd").parse(day));
    }

    /** Picks images of the first folder (all images) in the picker that the add screen opened. */
    private static void pick(AlbumAddPhotoActivity add, int... positions) {
        // The add screen starts the folder list, which starts the grid; each intent is peeked
        // before next consumes it so it can serve later as the request that returnResult answers.
        Intent folderRequest = peek();
        AlbumImageFolderListActivity folders = next(AlbumImageFolderListActivity.class);
        Intent gridRequest = peek();
        AlbumImageItemGridActivity grid = next(AlbumImageItemGridActivity.class);
        for (int position : positions) {
            list(grid).performItemClick(null, position, position);
        }
        // The OK button's label carries the number of picked images, for example 2 after picking
        // positions 0 and 1.
        assertEquals("确定(" + positions.length + ")", ((TextView) grid.findViewById(R.id.btn_ok)).getText().toString());
        TestApp.click(grid, R.id.btn_ok);
        // Results travel back innermost first, grid to folders and then folders to add, just as
        // each screen's finish would hand them on.
        returnResult(grid, folders, gridRequest);
        returnResult(folders, add, folderRequest);
    }

    /** Small PNG files in the app's files dir, listed by a stand-in of the device's media store. */
    private static File[] images(String... names) throws Exception {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // A name's folder part becomes a subdirectory of the files dir, created before the PNG
            // is written.
            files[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), names[i]);
            files[i].getParentFile().mkdirs();
            png(files[i]);
            MediaProvider.paths.add(files[i].getPath());
        }
        // The provider is registered under MediaStore.AUTHORITY after the paths are listed; its
        // query reads the static list each time it runs.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        return files;
    }

    private static void png(File file) throws Exception {
        // A blank 40x30 RGB image, written as a real PNG file that can be decoded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * Answers every query, whatever its uri, projection, selection or order, with one DATA column
     * holding each listed path in order; insert, update and delete change nothing.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so images can fill it before Robolectric creates the provider; cleared in setUp.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Looks at the next started intent without removing it, unlike getNextStartedActivity in
     * nextController.
     */
    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the activity the app started last, checking that the manifest resolves its intent to the type. */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // Consumes the intent; resolving it through the package manager checks that the manifest
        // maps it to type, and setup runs the activity through create, start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    /** Hands the finished activity's result to the one that started it with the intent. */
    private static void returnResult(Activity from, Activity to, Intent request) {
        // The request must be the intent the receiving screen used to start the other, so that its
        // result callback gets the matching request.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens the "more" menu of the screen and clicks the item. */
    private static void menu(Activity activity, String text) {
        TestApp.click(activity, R.id.nav_more);
        // The more button shows a popup whose content is a ListView of IMoreMenuAdapterItem; items
        // are matched on their menu text, and a missing item fails the test.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(((MoreMenuAdapter.IMoreMenuAdapterItem) list.getItemAtPosition(i)).getMenuText())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu " + text);
    }

    /** The photo at the index of the first row of the screen's photo list. */
    private static View photo(Activity activity, int index) {
        // Each list row holds several photo cells; getView with no view to reuse builds row 0
        // afresh from the adapter, so the cells reflect its current data.
        return ((ViewGroup) photoAdapter(activity).getView(0, null, null)).getChildAt(index);
    }

    /** Photos in the first row of the screen's photo list (at most a row's worth). */
    private static int photosShown(Activity activity) {
        ListAdapter adapter = photoAdapter(activity);
        // An empty adapter counts as 0; otherwise only row 0 is counted, so the result never
        // exceeds the cells of one row.
        return adapter.getCount() == 0 ? 0 : ((ViewGroup) adapter.getView(0, null, null)).getChildCount();
    }

    private static ListAdapter photoAdapter(Activity activity) {
        ListAdapter adapter = find(activity.getWindow().getDecorView(), ListView.class).getAdapter();
        // A list with header views wraps its adapter, and the photo rows live in the wrapped one.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The first list or grid of the screen. */
    private static AdapterView<?> list(Activity activity) {
        // Depth-first, so with several lists the first one in view order is returned.
        return find(activity.getWindow().getDecorView(), AdapterView.class);
    }

    private static <T> T find(View view, Class<T> type) {
        // Checks the view itself before its children and returns null when nothing in the tree
        // matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean clickText(View view, String text) {
        // Only a shown TextView whose text equals the given one is clicked; the search stops at
        // the first click and returns whether anything was clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitText(Activity activity, String text) throws InterruptedException {
        // Polls the visible texts of the whole window until the text appears.
        TestApp.waitFor(() -> StartApp.visibleTexts(activity.getWindow().getDecorView()).contains(text));
    }
}
