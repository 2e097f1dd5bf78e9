/*
 * Robolectric tests drive the app's contacts screens against a StubServer that each test starts
 * fresh and stops afterwards. setUp seeds one class group, two member types and one student. Each
 * test signs in through contacts, which first adds the signed-in user to the group with a chosen
 * member type. From the home contacts tab the test then walks into member lists, detail, search,
 * guardian and family screens by clicking shown texts. The app only queues the activities it
 * starts, so next takes the last queued intent and builds that screen by hand, which means screens
 * must be reached in the order the app starts them.
 */
package ucux.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;
import ucux.app.activitys.contact.AddGuardianParent;
import ucux.app.activitys.contact.ContactFamilyActivity;
import ucux.app.activitys.contact.ContactPersonListActivity;
import ucux.app.activitys.contact.ContactSearchActivity;
import ucux.app.components.ChoiceRelationShipAcitivity;
import ucux.app.contact.detail.ContactDetailActivity;
import ucux.app.v4.activitys.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private StubServer server;
    /**
     * uid is the signed-in account and gid the seeded class group. childMID is the student member
     * that every guardian and family row points at through ChildMID.
     */
    private long uid, gid, childMID;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        gid = server.addGroup("三年级一班", 2);
        // Member type 13 is named 学生 and 12 is named 家长. The member list shows tabs with these
        // names and their counts, such as 学生(1) and 家长(0).
        server.put("membertype", "ID", "MTypeID", 13, "GTypeID", 2, "Name", "学生");
        server.put("membertype", "ID", "MTypeID", 12, "GTypeID", 2, "Name", "家长");
        // The student has user id 0 and no child link of its own. Parents added later pass its id
        // as their ChildMID.
        childMID = server.addMember(gid, 0, "小明", 13, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactsTabListsLocalEntriesGroupsAndFriends() throws Exception {
        // Adds a friend row for the account with FUID 77, and the detail screen shows that number
        // as 用户ID：77.
        server.put("friend", "FID", "UID", uid, "FUID", 77, "FName", "李四");
        Activity home = contacts(11);
        assertTrue(texts(home).containsAll(Arrays.asList("通讯录", "新朋友", "群聊", "订阅号", "我的家庭", "三年级一班", "L", "李四")));
        // Tapping a friend must start ContactDetailActivity, and next asserts that this is the
        // activity the tap started.
        tap(home, "李四");
        assertTrue(texts(next(ContactDetailActivity.class)).containsAll(Arrays.asList("好友资料", "姓名：李四", "用户ID：77")));
        tap(home, "三年级一班");
        Activity members = next(ContactPersonListActivity.class);
        // Only the seeded student and the type-11 user are in the group. The student tab counts 1
        // and the parent tab 0, so the type-11 member counts in neither tab.
        assertTrue(texts(members).containsAll(Arrays.asList("三年级一班", "学生(1)", "家长(0)", "小明")));
    }

    @Test
    public void managerSetsMainGuardianThenDeletesStudentWithParents() throws Exception {
        // Adds two parent members of the student. Only mum starts as main guardian, through
        // MParent.
        long mum = server.addMember(gid, 0, "小明妈妈", 12, childMID);
        long dad = server.addMember(gid, 0, "小明爸爸", 12, childMID);
        server.table("member").get(mum).put("MParent", true);
        // Signs in with member type 10. Below, this type is offered 删除成员 in a student's menu,
        // unlike type 12 in the guardian test.
        Activity members = group(10);
        tap(members, "家长(2)");
        hold(members, "小明爸爸");
        clickDialog("设为主监护人");
        // The change reaches the server asynchronously, so the test waits on the row. Afterwards
        // mum's flag must be false, so setting one main guardian clears the other.
        TestApp.waitFor(() -> server.table("member").get(dad).getBooleanValue("MParent"));
        assertFalse(server.table("member").get(mum).getBooleanValue("MParent"));

        tap(members, "学生(1)");
        hold(members, "小明");
        // For this member type the student's menu offers both 添加监护人 and 删除成员.
        assertTrue(dialogTexts().contains("添加监护人"));
        clickDialog("删除成员");
        // A student with linked parents gets a second confirmation that names the student before
        // the delete goes ahead.
        assertTrue(dialogTexts().contains("学生'小明'已关联家长,删除将会一并删除家长资料，是否确定此操作？"));
        clickDialog("确定");
        // The student tab shows 暂无人员 once it is empty. Afterwards the student and dad rows are
        // gone from the server and the parent tab reads 家长(0), so the parents went with the
        // student.
        TestApp.waitFor(() -> texts(members).contains("暂无人员"));
        assertNull(server.table("member").get(childMID));
        assertNull(server.table("member").get(dad));
        assertTrue(texts(members).contains("家长(0)"));
    }

    @Test
    public void parentAddsGuardianWithChosenRelationship() throws Exception {
        // A registered user who is not yet in the group. The new guardian row is found later by
        // this uid.
        long grandpa = server.addUser("13900000002", "pw", "王大爷", "13900000002");
        // Type 12 makes the signed-in user a parent of the student, and a parent's student menu
        // has no 删除成员.
        Activity members = group(12);
        hold(members, "小明");
        assertFalse(dialogTexts().contains("删除成员"));
        clickDialog("添加监护人");
        AddGuardianParent add = next(AddGuardianParent.class);
        TestApp.type(add, R.id.et_tel, "13900000002");
        TestApp.click(add, R.id.grp_cw);
        // peek leaves the picker intent queued, so next can still consume it. request keeps the
        // same intent so the picker's result can be handed back.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ChoiceRelationShipAcitivity choice = next(ChoiceRelationShipAcitivity.class);
        tap(choice, "爷爷");
        // The picker's result code and intent are delivered to the guardian screen by hand, as
        // onActivityResult would receive them.
        shadowOf(add).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // nav_more sends the phone number and the chosen relationship to the server.
        TestApp.click(add, R.id.nav_more);
        TestApp.waitFor(() -> dialogTexts().contains("添加成功."));
        clickDialog("确定");
        assertTrue(add.isFinishing());
        // The new member row is found by the added user's uid. It must point at the student and
        // carry the chosen title.
        JSONObject stored = server.table("member").values().stream().filter(m -> m.getLongValue("UID") == grandpa).findFirst().get();
        assertEquals(childMID, stored.getLongValue("ChildMID"));
        assertEquals("爷爷", stored.getString("Title"));
        // The parent tab now counts the signed-in parent plus the new guardian, 1 + 1 = 2.
        TestApp.waitFor(() -> texts(members).contains("家长(2)"));
    }

    @Test
    public void addingAnUnregisteredGuardianShowsTheServersMessage() throws Exception {
        Activity members = group(12);
        hold(members, "小明");
        clickDialog("添加监护人");
        AddGuardianParent add = next(AddGuardianParent.class);
        TestApp.type(add, R.id.et_tel, "13900000009");
        ((TextView) add.findViewById(R.id.tv_cw)).setText("爷爷");
        // The relationship text was set directly, skipping the picker, so the request carries both
        // fields.
        TestApp.click(add, R.id.nav_more);
        // The server rejects an unregistered number, the dialog shows its message, and the form
        // stays open.
        TestApp.waitFor(() -> dialogTexts().contains("该手机号尚未注册"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void searchFindsGroupsAndMembersByName() throws Exception {
        Activity home = contacts(11);
        // The first shown ImageButton in the navigation bar opens the search screen.
        find(home.findViewById(R.id.nav_bar), ImageButton.class).performClick();
        ContactSearchActivity search = next(ContactSearchActivity.class);
        find(search.getWindow().getDecorView(), EditText.class).setText("小");
        TestApp.click(search, R.id.nav_search);
        // Idles the main looper so the search result reaches the list before texts reads it.
        ShadowLooper.idleMainLooper();
        // The query 小 matches 小明 but not 三年级一班, so only the member row shows.
        assertTrue(texts(search).contains("小明"));
        assertFalse(texts(search).contains("三年级一班"));
        tap(search, "小明");
        assertTrue(texts(next(ContactDetailActivity.class)).containsAll(Arrays.asList("成员资料", "姓名：小明", "群组：三年级一班")));
    }

    @Test
    public void familyListsChildWithParentsAndDeletesOne() throws Exception {
        // A second parent of the student with Title 爸爸, so the family list has a relative besides
        // the signed-in parent.
        long dad = server.addMember(gid, 0, "小明爸爸", 12, childMID);
        server.table("member").get(dad).put("Title", "爸爸");
        Activity home = contacts(12);
        tap(home, "我的家庭");
        ContactFamilyActivity family = next(ContactFamilyActivity.class);
        TestApp.waitFor(() -> texts(family).contains("小明爸爸"));
        // contacts(12) links the signed-in user to the student. The family screen lists the
        // student, its group, the user and the added father.
        assertTrue(texts(family).containsAll(Arrays.asList("我的家属", "小明", "三年级一班", "张老师")));
        hold(family, "小明爸爸");
        clickDialog("删除家属");
        // The confirmation joins the student's name and the relative's Title with a space: 小明 and
        // 爸爸 give 确定删除小明 爸爸？.
        assertTrue(dialogTexts().contains("确定删除小明 爸爸？"));
        clickDialog("确定");
        TestApp.waitFor(() -> !texts(family).contains("小明爸爸"));
        assertNull(server.table("member").get(dad));
    }

    @Test
    public void deletingAChildsLastFamilyMemberEmptiesItsList() throws Exception {
        // Without extra parents the signed-in user is the student's only relative, so deleting
        // that row leaves no relative listed.
        Activity home = contacts(12);
        tap(home, "我的家庭");
        ContactFamilyActivity family = next(ContactFamilyActivity.class);
        TestApp.waitFor(() -> texts(family).contains("张老师"));
        hold(family, "张老师");
        clickDialog("删除家属");
        clickDialog("确定");
        // No other row is left to wait on, so success is read from the toast.
        TestApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(family).contains("张老师"));
    }

    @Test
    public void aFailedFamilyLoadStopsTheSpinner() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every family request fails with an ApiError. The counter proves a request was made, so a
        // stopped spinner is not just the state before loading began.
        server.route("GET", "/sns/v3/Sns/GetUserFamilies", request -> {
            asked.incrementAndGet();
            throw new StubServer.ApiError(1, "服务器忙");
        });
        Activity home = contacts(12);
        tap(home, "我的家庭");
        ContactFamilyActivity family = next(ContactFamilyActivity.class);
        SwipeRefreshLayout swipe = family.findViewById(R.id.swipe_layout);
        TestApp.waitFor(() -> asked.get() > 0 && !swipe.isRefreshing());
    }

    /** Signs in as a member of the class and opens its member list from the contacts tab. */
    private Activity group(int mTypeID) throws Exception {
        // contacts adds another member row for the user on each call, so a test uses either group
        // or contacts, once.
        tap(contacts(mTypeID), "三年级一班");
        return next(ContactPersonListActivity.class);
    }

    /**
     * Seeds the signed-in user as a group member before signing in, so the first contacts load
     * already sees that member. Type 12 links the member to the student as a parent; any other
     * type links to no child.
     */
    private Activity contacts(int mTypeID) throws Exception {
        server.addMember(gid, uid, "张老师", mTypeID, mTypeID == 12 ? childMID : 0);
        TestApp.signIn(server);
        HomeActivity home = next(HomeActivity.class);
        // Idles the main looper after switching tabs so the contacts list is drawn before callers
        // read its texts.
        TestApp.click(home, R.id.tab_contact);
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static List<String> texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<String> dialogTexts() {
        // Idles first so a dialog opened by the last click is shown before its texts are read.
        ShadowLooper.idleMainLooper();
        return StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Idles before the click so the dialog is up, and after it so whatever the click posted has
     * run. The assert fails when no button shows the text.
     */
    private static void clickDialog(String text) {
        ShadowLooper.idleMainLooper();
        assertTrue(TestApp.clickInDialog(text));
        ShadowLooper.idleMainLooper();
    }

    /** Clicks or long-clicks the shown text below the view: in a list, its row. */
    private static boolean click(View view, String text, boolean longClick) {
        // A match must be a shown TextView whose characters equal the text exactly; contentEquals
        // ignores any styling on the shown text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View row = view;
            // Climbs to the ancestor whose parent is an AdapterView, which is the list row. With
            // no list above, it climbs to the top of the tree.
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            // A clickable text, or one outside any list, gets a plain performClick; in this branch
            // longClick is not used.
            if (view.isClickable() || !(row.getParent() instanceof AdapterView)) {
                view.performClick();
                return true;
            }
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // The row's position is passed as both the position and the id.
            int i = list.getPositionForView(row);
            // A long click calls the list's long-click listener directly and returns its result. A
            // short click goes through performItemClick.
            return longClick ? list.getOnItemLongClickListener().onItemLongClick(list, row, i, i) : list.performItemClick(row, i, i);
        }
        // Searches depth first in child order, so the first matching text wins. A view that is not
        // a group has no children and ends the search with false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text, longClick)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the shown text (in a list: its row). */
    private static void tap(Activity activity, String name) {
        ShadowLooper.idleMainLooper();
        // On failure the message lists the shown texts, so the report says what was on screen
        // instead.
        assertTrue(name + " in " + texts(activity), click(activity.getWindow().getDecorView(), name, false));
    }

    private static void hold(Activity activity, String name) {
        ShadowLooper.idleMainLooper();
        assertTrue(name + " in " + texts(activity), click(activity.getWindow().getDecorView(), name, true));
    }

    /** The first shown view of the type below the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Only shown views count, so a hidden instance of the type is passed over in favour of a
        // later visible one.
        if (type.isInstance(view) && view.isShown()) {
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

    /** Starts the activity the app started last, as the manifest resolves its intent. */
    private static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager checks the target even when the app started it by
        // action or data instead of by class.
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // setup takes the activity through create, start and resume. Idling the looper afterwards
        // lets its first load show.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
