/*
 * End-to-end Robolectric tests of school notices against a StubServer. They cover composing with
 * an image, a file and receivers, sending through InfoSendService, keeping and reopening drafts,
 * commenting and favouriting pushed notices, viewing images, and managing favourites. setUp adds
 * an organ group with a class group under it, makes the test account a member of both, and signs
 * in. Helpers drive the UI the way a user would: `next` builds whatever the app started last,
 * `row` and `clickRow` find list rows by their text, and `answer` and `runService` complete the
 * result requests and services the app starts. `compose` and `pickClass` chain these into the
 * usual path from the home screen to a ready notice.
 */
package ucux.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.contact.SelectManager;
import ucux.app.info.InfoSendActivity;
import ucux.app.info.InfoSendService;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.bean.ImageItem;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private StubServer server;
    /**
     * These are server ids: the account, the parent organ group, and the class group under it.
     */
    private long uid, organ, klass;
    /**
     * The home screen is built from the intent that sign-in started. That intent can be popped
     * only once, so the activity is kept for later steps in the same test.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        SelectManager.getInstance().clearAll(); // a static of the last test's process
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        organ = server.addGroup("实验小学", 1);
        // The class group's row is rewritten with PGID set to organ, which places it under the
        // organ. The id that put returns becomes klass.
        klass = server.put("group", "GID", "GID", server.addGroup("一年级1班", 2), "PGID", organ);
        server.addMember(organ, uid, "张老师", 10, 0);
        // Membership in both groups makes the organ show as a session and the class show in the
        // receiver picker.
        server.addMember(klass, uid, "张老师", 11, 0);
        // Signing in last lets the app load the groups and members added above.
        TestApp.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The activity the app started last, created from the app's own intent. */
    static Activity next() {
        // This pops one start per call, so every screen a step opens must be taken in order. If
        // nothing was started, the call fails with a NullPointerException.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class comes from the intent's explicit component, so only intents with a
            // component set can be built here.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown row of the list with the text (waits for it). */
    static View row(ListView list, String text) throws Exception {
        // This first waits until the text is anywhere in the list. It then searches only the child
        // views that are currently shown, so a row scrolled out of view ends in AssertionError.
        TestApp.waitFor(() -> StartApp.visibleTexts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    static void clickRow(ListView list, String text) throws Exception {
        View row = row(list, text);
        // performItemClick takes an adapter position, so the child index is shifted by the first
        // visible position, e.g. first visible 3 and child 1 gives position 4.
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
    }

    /** Clicks the view under root that shows exactly the text. */
    static boolean clickText(View root, String text) {
        // Only an exact match counts. If performClick returns false, the parent's loop keeps
        // searching the remaining children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The user's pull-down gesture on a pull-to-refresh list. */
    static void pullDown(View view) {
        // Every event shares one down time t, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // y goes from 60 to 800 in steps of 20, which makes 38 moves and a drag of 750 pixels from
        // the down point at y = 50.
        for (int y = 60; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 800, 0));
    }

    /** The text of the app's last notification. */
    static String lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(manager).getAllNotifications();
        // This takes the newest notification. The list must not be empty, or get throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1).extras.getString(Notification.EXTRA_TEXT);
    }

    /** Types into the first text field of the last dialog. */
    static void typeInDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A breadth-first search, so the EditText nearest the dialog root is the one typed into.
        ArrayDeque<View> queue = new ArrayDeque<>(Arrays.asList(root));
        while (!(queue.peek() instanceof EditText)) {
            View view = queue.poll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                queue.add(((ViewGroup) view).getChildAt(i));
            }
        }
        ((EditText) queue.peek()).setText(text);
    }

    /** Answers the screen's last startActivityForResult with the data. */
    static void answer(Activity activity, Intent data) {
        // Passing the pending request's own intent makes the result carry its request code.
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** Runs the service the app started last, as the host would. */
    static void runService() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent runs the service's work on the test thread, so the work is done when this
        // returns.
        Robolectric.buildIntentService(InfoSendService.class, intent).handleIntent();
    }

    /** Home → the organ's notice session → 发通知: the compose screen with text typed. */
    private Activity compose(String text) throws Exception {
        if (home == null) {
            home = next();
        }
        // The organ's session row in the home list opens its notice session.
        clickRow(home.findViewById(R.id.mListV).findViewById(android.R.id.list), "实验小学");
        // nav_more on the session screen opens the compose screen, which next() then builds.
        TestApp.click(next(), R.id.nav_more);
        Activity send = next();
        TestApp.type(send, R.id.et_send, text);
        return send;
    }

    /** The receiver picker of the compose screen: the class. */
    private void pickClass(Activity send) throws Exception {
        TestApp.click(send, R.id.grp_receive);
        Activity pick = next();
        clickRow(pick.findViewById(R.id.list_view), "一年级1班");
        TestApp.click(pick, R.id.nav_more);
        // The answer has no extras, yet later checks expect the compose screen to show the class.
        answer(send, new Intent());
    }

    @Test
    public void sendNoticeWithImageFileAndReceivers() throws Exception {
        long teacher = server.addUser("13800000002", "pw", "李老师", "13800000002");
        // A second member of the class, so the test can check that the push reaches someone other
        // than the author.
        server.addMember(klass, teacher, "李老师", 11, 0);
        Activity send = compose("明天开家长会");
        File jpg = new File(send.getCacheDir(), "a.jpg");
        // A real 40x30 JPEG, so the uploaded image's width can be checked as 40.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        ImageItem item = new ImageItem();
        item.setLocalPath(jpg.getPath());
        item.setSchemaPath(Uri.fromFile(jpg).toString());
        TestApp.click(send, R.id.btn_albums);
        // The album result brings back ImageItems under "extra_data".
        answer(send, new Intent().putParcelableArrayListExtra("extra_data", new ArrayList<>(Arrays.asList(item))));
        FileEntity file = new FileEntity();
        file.fid = 7;
        file.name = "课表.xlsx";
        file.size = 3;
        // The file already has a remote URL on the stub server.
        file.remoteUrl = server.storeFile(file.name, new byte[]{1, 2, 3});
        TestApp.click(send, R.id.btn_files);
        answer(send, new Intent().putParcelableArrayListExtra("extra_data", new ArrayList<>(Arrays.asList(file))));
        pickClass(send);
        assertEquals("一年级1班", ((TextView) send.findViewById(R.id.tv_receive)).getText().toString());
        // Sending starts InfoSendService instead of posting directly, so runService must follow.
        TestApp.click(send, R.id.nav_more);
        runService();
        // The send finishes asynchronously; wait for the info row to reach the server.
        TestApp.waitFor(() -> !server.table("info").isEmpty());

        // Only one notice is sent, so the first row is the one to check.
        JSONObject info = server.table("info").values().iterator().next();
        JSONObject cont = JSON.parseObject(info.getString("Cont"));
        assertEquals("明天开家长会", cont.getString("desc"));
        JSONObject image = cont.getJSONArray("imageList").getJSONObject(0);
        // The image was uploaded, so its thumbnail is a remote http URL and not the local file.
        assertTrue(image.getString("thumbImg").startsWith("http"));
        assertEquals(40, image.getIntValue("width"));
        assertEquals("课表.xlsx", cont.getJSONArray("attachContent").getJSONObject(0).getString("title"));
        assertEquals(klass, info.getJSONArray("GroupPermissionModels").getJSONObject(0).getLongValue("GID"));
        assertEquals("张老师", info.getString("Author"));
        // At least one push record must be for the other teacher.
        assertTrue(server.table("pushmsg").values().stream().anyMatch(m -> m.getLongValue("UID") == teacher));
    }

    /** The camera's photo still reaches the screen when the host recreates it before the result. */
    @Test
    public void cameraPhotoSurvivesRecreation() throws Exception {
        Activity send = compose("明天开家长会");
        TestApp.click(send, R.id.btn_camera);
        // The camera request code is kept so it can be replayed on the recreated screen.
        int camera = Shadows.shadowOf(send).getNextStartedActivityForResult().requestCode;
        Bundle state = new Bundle();
        // Saving the state and building a new InfoSendActivity from it stands in for the host
        // destroying the screen while the camera is open.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(send, state);
        Activity again = Robolectric.buildActivity(InfoSendActivity.class, send.getIntent()).setup(state).get();
        // The data is null, so the photo can only come from what the recreated screen restored
        // from the saved state.
        Shadows.shadowOf(again).callOnActivityResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((GridView) again.findViewById(R.id.gv_images)).getAdapter().getCount());
    }

    @Test
    public void sendNeedsTextAndReceivers() throws Exception {
        // Empty text goes first: the text check comes before the receiver check, and each failure
        // shows its own toast.
        Activity send = compose("");
        TestApp.click(send, R.id.nav_more);
        assertEquals("内容不能为空，快去编辑吧！", ShadowToast.getTextOfLatestToast());
        TestApp.type(send, R.id.et_send, "明天开家长会");
        TestApp.click(send, R.id.nav_more);
        assertEquals("您忘了选择接收人喔！", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // No send service was started for either failure.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void failedSendKeepsADraft() throws Exception {
        Activity send = compose("明天开家长会");
        pickClass(send);
        // With the membership rows cleared, the server refuses the send.
        server.table("member").clear();
        TestApp.click(send, R.id.nav_more);
        runService();
        String failed = "发送失败,已保存到草稿箱,原因：您不是该群组的成员";
        TestApp.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("通知发送失败，已保存到草稿箱", lastNotification());
        // The draft saved after the failure has status 2.
        assertEquals(2, DraftBoxBiz.getDrafts(1).get(0).getStatus());
        assertTrue(server.table("info").isEmpty());
    }

    @Test
    public void draftBoxReopensAndDeletesDrafts() throws Exception {
        for (String text : new String[]{"明天开家长会", "下周春游"}) {
            Activity send = compose(text);
            pickClass(send);
            // Going back with text and receivers asks in a dialog, and confirming saves a draft.
            // Both drafts are made through the same cached home.
            send.onBackPressed();
            TestApp.waitFor(() -> TestApp.clickInDialog("确定"));
            assertTrue(send.isFinishing());
        }
        // img_mine opens the "mine" screen, whose list holds the 草稿箱 row.
        TestApp.click(home, R.id.img_mine);
        clickRow(next().findViewById(R.id.list_view), "草稿箱");
        Activity box = next();
        ListView drafts = box.findViewById(R.id.listView);
        // The row's "删除" text deletes that draft, leaving one.
        assertTrue(clickText(row(drafts, "下周春游"), "删除"));
        assertEquals(1, DraftBoxBiz.getDrafts(1).size());
        clickRow(drafts, "明天开家长会");
        Activity send = next();
        // Opening a draft restores its text and its receiver, and removes it from the box.
        assertEquals("明天开家长会", ((TextView) send.findViewById(R.id.et_send)).getText().toString());
        assertEquals("一年级1班", ((TextView) send.findViewById(R.id.tv_receive)).getText().toString());
        assertTrue(DraftBoxBiz.getDrafts(1).isEmpty());
    }

    /** A notice the headmaster sent to the organ, pushed to the test account before sign-in. */
    private long pushNotice(String text) {
        // The stored notice has comments allowed and its Cont holds the text under desc.
        long id = server.put("info", "InfoID", "GID", organ, "Author", "王校长", "Desc", "全校", "AllowComm", true,
                "Cont", new JSONObject().fluentPut("desc", text).toJSONString());
        // The push names the InfoID and GID of the new notice.
        server.push(uid, 5001, new JSONObject().fluentPut("InfoID", id).fluentPut("GID", organ).toJSONString());
        return id;
    }

    @Test
    public void noticeRowFavouriteAndComment() throws Exception {
        long id = pushNotice("周五开运动会");
        // Home is built after the push, so the organ session can list the notice.
        home = next();
        clickRow(home.findViewById(R.id.mListV).findViewById(android.R.id.list), "实验小学");
        View row = row(next().findViewById(R.id.list_view), "周五开运动会");
        assertTrue(StartApp.visibleTexts(row).containsAll(Arrays.asList("王校长", "通知", "全校")));
        row.findViewById(R.id.fav_check).performClick();
        TestApp.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite row's BID is the notice id.
        assertEquals(id, server.table("fav").values().iterator().next().getLongValue("BID"));
        // leave_btn opens a dialog whose text field typeInDialog fills.
        row.findViewById(R.id.leave_btn).performClick();
        typeInDialog("收到");
        TestApp.waitFor(() -> TestApp.clickInDialog("发送"));
        TestApp.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject comment = server.table("infocmt").values().iterator().next();
        assertEquals(id, comment.getLongValue("InfoID"));
        assertEquals("收到", JSON.parseObject(comment.getString("Cont")).getString("desc"));
    }

    @Test
    public void singleImageOpensInTheViewer() throws Exception {
        // The single image's thumbnail and large URL both point at the same file on the stub
        // server.
        long id = server.put("info", "InfoID", "GID", organ, "Author", "王校长", "Desc", "全校", "Cont", new JSONObject()
                .fluentPut("desc", "运动会照片").fluentPut("imageList", Arrays.asList(new JSONObject()
                        .fluentPut("thumbImg", server.getWebSite() + "/a.jpg").fluentPut("lUrl", server.getWebSite() + "/a.jpg"))).toJSONString());
        server.push(uid, 5001, new JSONObject().fluentPut("InfoID", id).fluentPut("GID", organ).toJSONString());
        home = next();
        clickRow(home.findViewById(R.id.mListV).findViewById(android.R.id.list), "实验小学");
        row(next().findViewById(R.id.list_view), "运动会照片").findViewById(R.id.iv_single).performClick();
        // A viewer showing "1/1" means it opened with one image.
        assertEquals("1/1", ((TextView) next().findViewById(R.id.tv_indicator)).getText().toString());
    }

    @Test
    public void favouritesListOpenAndDelete() throws Exception {
        long id = pushNotice("周五开运动会");
        // The favourite row is added straight to the server for this user and notice.
        server.put("fav", "ID", "UID", uid, "BID", id, "Title", "王校长", "Desc", "周五开运动会", "Date", new Date());
        home = next();
        // Waits until the pushed notice is in the local database before going to favourites.
        TestApp.waitFor(() -> DBManager.instance().getDaoSession().getInfoDao().load(id) != null);
        TestApp.click(home, R.id.img_mine);
        clickRow(next().findViewById(R.id.list_view), "我的收藏");
        Activity favs = next();
        // The favourites list is a pull-to-refresh wrapper; its rows live in the refreshable
        // ListView.
        ListView list = ((PullToRefreshListView) favs.findViewById(R.id.list_view)).getRefreshableView();
        clickRow(list, "周五开运动会");
        assertTrue(StartApp.visibleTexts(next().getWindow().getDecorView()).contains("周五开运动会"));
        View row = row(list, "周五开运动会");
        // The long-click listener is called directly, with the same adapter position that clickRow
        // computes.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        TestApp.waitFor(() -> TestApp.clickInDialog("取消收藏"));
        TestApp.waitFor(() -> "已取消。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("fav").isEmpty());
        // Header and footer views are not subtracted from the count, so zero means no favourite
        // rows remain.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
