/*
 * Robolectric tests run the group file sharing screens against a fresh StubServer. They cover
 * opening a group's file list through the app's own link, downloading, uploading, sharing into the
 * group, and the server's refusals. setUp signs in first and seeds the group and membership
 * afterwards; the list is only loaded when a test opens it. Each screen is built by hand from the
 * intent the previous screen started, through start or starter. Results between screens are
 * delivered with receiveResult in the order the app would see them. Waits poll for dialogs, toasts
 * and texts because loading and transfers finish asynchronously.
 */
package ucux.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.info.fileshare.AliOssManager;
import ucux.app.info.fileshare.FileUploadListActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.managers.uri.UriResolver;
import ucux.app.v4.mgr.download.DownloadService;
import ucux.app.v4.mgr.download.expose.TaskParams;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.manager.uri.UriBiz;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileShareTest {

    private StubServer server;
    private LoginActivity login;
    private long gid;

    @Before
    public void setUp() throws Exception {
        AliOssManager.instance = new AliOssManager(); // a static of the last test: its client points at the last server
        server = StartApp.startServer();
        // The sign-in screen is kept as the context that starts the link and upload screens.
        login = TestApp.signIn(server);
        gid = server.addGroup("一年级1班", 1);
        // Adds the signed-in user, read from the app cache, as a type 11 member so the group's
        // files load for them.
        server.addMember(gid, AppDataCache.instance().getUID(), "张老师", 11, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The group's file list, reached by the app's own gfile link. */
    private Activity openGroupFiles(long gid) throws Exception {
        // The resolver starts the file list from the sign-in screen, and start then builds that
        // activity.
        UriResolver.resolver(login, UriBiz.getGroupFileUri(gid).toString());
        return start(login);
    }

    /** Starts the activity the other one started last. */
    private static Activity start(Activity from) {
        return starter(from).get();
    }

    /**
     * peek does not remove the intent, so calling this twice for one activity builds the same
     * screen again. The controller is returned so a caller can pause and resume the screen after
     * setup has resumed it.
     */
    private static ActivityController<? extends Activity> starter(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        try {
            // The package manager resolves link and action intents as well as explicit ones, and
            // the class is then loaded by the resolved name.
            String name = intent.resolveActivity(from.getPackageManager()).getClassName();
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            // A resolved name that cannot be loaded becomes an unchecked exception, so callers
            // need not declare ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void groupFileOpensAndDownloads() throws Exception {
        // The stored bytes are served at url, and the row's Size is their UTF-8 length, so the
        // downloaded copy can be compared byte for byte.
        byte[] bytes = "第一周课程表".getBytes("UTF-8");
        String url = server.storeFile("课程表.pdf", bytes);
        server.put("groupfile", "GFid", "GID", gid, "Fid", 77, "Name", "课程表.pdf", "Extension", ".pdf",
                "Size", bytes.length, "RemoteUrl", url, "UploadUname", "李老师", "UploadDate", "2024-05-02T08:00:00Z");
        Activity list = openGroupFiles(gid);
        ListView listView = listShowing(list, "课程表.pdf");

        // The same index 1 is used for the child view and the position, so both name one row.
        listView.performItemClick(listView.getChildAt(1), 1, 0);
        Activity down = start(list);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 移动网络下先确认流量
        // The operation button switches to 打开 once the download has completed.
        TestApp.waitFor(() -> "打开".equals(((TextView) down.findViewById(R.id.btn_down_operation)).getText().toString()));

        // The download screen's result carries Fid 77. The app's local record for that Fid points
        // at a file holding the served bytes.
        assertEquals(77, shadowOf(down).getResultIntent().getLongExtra("fid", 0));
        assertArrayEquals(bytes, Files.readAllBytes(new File(FileShareBiz.queryFileByFid(77).localUrl).toPath()));
    }

    /** A download of another file through the shared service leaves this one undone. */
    @Test
    public void anotherDownloadDoesNotFinishThisFile() throws Exception {
        // A one-byte file under Fid 80 whose download this test never confirms.
        server.put("groupfile", "GFid", "GID", gid, "Fid", 80, "Name", "课程表.pdf", "RemoteUrl", server.storeFile("课程表.pdf", new byte[]{1}));
        Activity list = openGroupFiles(gid);
        ListView listView = listShowing(list, "课程表.pdf");
        listView.performItemClick(listView.getChildAt(1), 1, 0);
        Activity down = start(list); // 移动网络下，等用户确认
        AtomicBoolean done = new AtomicBoolean();
        // Listens for DownloadService completions; the other download below fires this with its
        // own url.
        Object watcher = new Object() {
            @Subscriber(tag = DownloadService.TAG_COMPLETE)
            public void completed(String url) {
                done.set(true);
            }
        };
        EventBus.getDefault().register(watcher);
        // Runs another file through the same service into the cache directory while this screen is
        // still waiting for confirmation.
        DownloadService.startDownload(down, new TaskParams.Builder().remoteUrl(server.storeFile("作息表.pdf", new byte[]{2}))
                .localUrl(new File(down.getCacheDir(), "作息表.pdf").getPath()).build());
        TestApp.waitFor(done::get);
        EventBus.getDefault().unregister(watcher);

        // After the other completion this screen still offers 下载 and has set no result, so a
        // completion for another url is not taken as its own.
        assertEquals("下载", ((TextView) down.findViewById(R.id.btn_down_operation)).getText().toString());
        assertNull(shadowOf(down).getResultIntent());
    }

    @Test
    public void aFileLinkWithoutAGroupShowsALoadError() throws Exception {
        // A gfile link with no group id. The list opens, its load error dialog must be confirmed,
        // and the list stays open.
        UriResolver.resolver(login, "ucux://gfile");
        Activity list = start(login);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定"));
        assertFalse(list.isFinishing());
    }

    /** Cancelling the exit question leaves a file that is already on the server as it is. */
    @Test
    public void cancelledExitLeavesFinishedFilesAlone() throws Exception {
        // This file's hash is already registered on the server, so its upload can finish without
        // sending content.
        File known = new File(RuntimeEnvironment.getApplication().getCacheDir(), "校历.pdf");
        Files.write(known.toPath(), "校历".getBytes("UTF-8"));
        server.put("file", "Fid", "Name", "校历.pdf", "HashCode", FileShareUtil.getFileHashCode(known.getPath()),
                "RemoteUrl", server.storeFile("校历.pdf", new byte[]{1}));
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "作业.txt");
        Files.write(gone.toPath(), "作业".getBytes("UTF-8"));
        ArrayList<FileEntity> files = new ArrayList<>();
        for (File file : new File[]{known, gone}) {
            // Each uploadFile call starts the upload screen with an upload_files extra.
            // getNextStartedActivity takes that intent, so the next call's intent is read next,
            // and both files are gathered into one list.
            FileShareUtil.uploadFile(login, file.getPath(), 1);
            files.addAll(shadowOf(login).getNextStartedActivity().<FileEntity>getParcelableArrayListExtra("upload_files"));
        }
        assertTrue(gone.delete()); // 选好后文件被删掉，它的上传会失败
        // Builds the upload screen with both files, known first, so its rows are 0 and 1 in that
        // order.
        Activity upload = Robolectric.buildActivity(FileUploadListActivity.class, FileUploadListActivity.newIntent(login, files)).setup().get();
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 非wifi环境，确认上传
        ViewGroup rows = upload.findViewById(R.id.container);
        // Row 1, the deleted file, shows its resume button once its upload has failed.
        TestApp.waitFor(() -> rows.getChildAt(1).findViewById(R.id.ibtn_resume).getVisibility() == View.VISIBLE);
        // Back asks whether to leave, and cancelling keeps the screen open.
        upload.onBackPressed();
        TestApp.waitFor(() -> TestApp.clickInDialog("取消"));

        // Row 0 is finished, so after the cancel both its resume and pause buttons stay invisible.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.ibtn_resume).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.ibtn_pause).getVisibility());
    }

    @Test
    public void chosenFileIsUploadedAndShared() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "作业.txt");
        byte[] bytes = "今天的作业：第三课".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        Activity list = openGroupFiles(gid);
        // nav_more on the list starts the file chooser, and starter keeps its controller for the
        // pause and resume below.
        TestApp.click(list, R.id.nav_more);
        ActivityController<? extends Activity> chooser = starter(list);
        Activity choice = chooser.get();
        // The local tab starts a picker, and its result is answered with a file uri for the test
        // file.
        TestApp.click(choice, R.id.tab_item_local);
        shadowOf(choice).receiveResult(shadowOf(choice).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The chooser is paused before the upload screen starts, as it would be behind that
        // screen, and resumed once its result is back.
        chooser.pause();
        Activity upload = start(choice);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 非wifi环境，确认上传
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 文件上传成功

        assertTrue(upload.isFinishing());
        Intent uploaded = shadowOf(upload).getResultIntent();
        // The upload screen's result lists the sent file, and fetching its remoteUrl returns the
        // same bytes.
        FileEntity entity = uploaded.<FileEntity>getParcelableArrayListExtra("success_files").get(0);
        assertArrayEquals(bytes, new URL(entity.remoteUrl).openStream().readAllBytes());
        // The upload result goes back to the chooser, whose send button then counts one chosen
        // file.
        shadowOf(choice).receiveResult(shadowOf(choice).getNextStartedActivity(), Activity.RESULT_OK, uploaded);
        chooser.resume();
        TestApp.waitFor(() -> ((TextView) choice.findViewById(R.id.btn_send_files)).getText().toString().equals("确定(1)"));
        TestApp.click(choice, R.id.btn_send_files);
        // The chooser's own result is handed to the list, which shares the file into the group.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        TestApp.waitFor(() -> shows(list, "作业.txt"));
        // The server holds exactly one group file row.
        assertEquals(1, server.table("groupfile").size());
    }

    @Test
    public void aMissingFileShowsWhyAndCanBeFetchedAgain() throws Exception {
        // The remote url names a path never stored on the server, so the download gets a 404.
        server.put("groupfile", "GFid", "GID", gid, "Fid", 78, "Name", "旧通知.doc", "RemoteUrl", server.getWebSite() + "/gone.doc");
        Activity list = openGroupFiles(gid);
        ListView listView = listShowing(list, "旧通知.doc");
        listView.performItemClick(listView.getChildAt(1), 1, 0);
        Activity down = start(list);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定"));

        // The toast carries the status code, and the button returns to 下载 so the file can be
        // fetched again. No local record is kept for Fid 78.
        TestApp.waitFor(() -> "下载失败(404)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", ((TextView) down.findViewById(R.id.btn_down_operation)).getText().toString());
        assertNull(FileShareBiz.queryFileByFid(78));
    }

    @Test
    public void onlyMembersSeeAGroupsFiles() throws Exception {
        // A new group that the user has not joined. Opening its files shows the server's refusal.
        openGroupFiles(server.addGroup("二年级2班", 1));
        TestApp.waitFor(() -> "您不是该群组的成员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aParentCannotDeleteAnotherMembersFile() throws Exception {
        long other = server.addGroup("二年级2班", 1);
        // The user joins the other group as type 12, and the file row names SharerUID 1.
        server.addMember(other, AppDataCache.instance().getUID(), "小明家长", 12, 0);
        server.put("groupfile", "GFid", "GID", other, "Fid", 79, "Name", "春游.jpg", "SharerUID", 1, "RemoteUrl", server.getWebSite() + "/a.jpg");
        Activity list = openGroupFiles(other);
        ListView listView = listShowing(list, "春游.jpg");
        // The long-click listener is called directly with row 1 to open the file's menu.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(1), 1, 0);
        TestApp.waitFor(() -> TestApp.clickInDialog("删除"));
        TestApp.waitFor(() -> TestApp.clickInDialog("确定"));

        // The refusal shows as a toast, the file stays listed and the server row stays.
        TestApp.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(list, "春游.jpg"));
        assertEquals(1, server.table("groupfile").size());
    }

    /** A file whose content the server already holds (same hash) is not sent again. */
    @Test
    public void knownContentIsNotUploadedAgain() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "校历.pdf");
        Files.write(file.toPath(), "校历".getBytes("UTF-8"));
        // Registers content with the same hash the app computes for the local file; put returns
        // the new row's Fid.
        long fid = server.put("file", "Fid", "Name", "校历.pdf", "HashCode", FileShareUtil.getFileHashCode(file.getPath()),
                "RemoteUrl", server.storeFile("校历.pdf", new byte[]{1}));
        FileShareUtil.uploadFile(login, file.getPath(), 1);
        Activity upload = start(login);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 非wifi环境，确认上传
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 文件上传成功

        Intent uploaded = shadowOf(upload).getResultIntent();
        // The upload result names the existing Fid and the file table still has one row, so no new
        // file was stored.
        assertEquals(fid, uploaded.<FileEntity>getParcelableArrayListExtra("success_files").get(0).fid);
        assertEquals(1, server.table("file").size());
    }

    /** The file list, once it shows that file. */
    private static ListView listShowing(Activity list, String name) throws InterruptedException {
        // Waits until the name shows, then returns the ListView inside the pull-to-refresh
        // wrapper. Callers click its rows by index.
        TestApp.waitFor(() -> shows(list, name));
        return ((PullToRefreshListView) list.findViewById(R.id.lv_refresh)).getRefreshableView();
    }

    private static boolean shows(Activity activity, String text) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }
}
