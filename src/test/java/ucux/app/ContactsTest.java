package ucux.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import server.StubServer;
import ucux.app.activitys.contact.AddGuardianParent;
import ucux.app.activitys.contact.ContactFamilyActivity;
import ucux.app.activitys.contact.ContactPersonListActivity;
import ucux.app.activitys.contact.ContactSearchActivity;
import ucux.app.components.ChoiceRelationShipAcitivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.impl.IContactBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private StubServer server;
    private long uid, gid, childMID;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        gid = server.addGroup("三年级一班", 2);
        server.put("membertype", "ID", "MTypeID", 13, "GTypeID", 2, "Name", "学生");
        server.put("membertype", "ID", "MTypeID", 12, "GTypeID", 2, "Name", "家长");
        childMID = server.addMember(gid, 0, "小明", 13, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactsTabListsLocalEntriesAndGroups() throws Exception {
        Activity home = contacts(11);
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("通讯录", "新朋友", "群聊", "订阅号", "我的家庭", "三年级一班")));
        clickRow(home, "三年级一班");
        Activity members = next(ContactPersonListActivity.class);
        assertTrue(texts(members).containsAll(java.util.Arrays.asList("三年级一班", "学生(1)", "家长(0)", "小明")));
    }

    @Test
    public void managerSetsMainGuardianThenDeletesStudentWithParents() throws Exception {
        long mum = server.addMember(gid, 0, "小明妈妈", 12, childMID);
        long dad = server.addMember(gid, 0, "小明爸爸", 12, childMID);
        server.table("member").get(mum).put("MParent", true);
        Activity members = group(10);
        clickText(members.getWindow().getDecorView(), "家长(2)");
        longClickRow(members, "小明爸爸");
        clickDialog("设为主监护人");
        TestApp.waitFor(() -> server.table("member").get(dad).getBooleanValue("MParent"));
        assertFalse(server.table("member").get(mum).getBooleanValue("MParent"));

        clickText(members.getWindow().getDecorView(), "学生(1)");
        longClickRow(members, "小明");
        assertTrue(dialogTexts().contains("添加监护人"));
        clickDialog("删除成员");
        assertTrue(dialogTexts().contains("学生'小明'已关联家长,删除将会一并删除家长资料，是否确定此操作？"));
        clickDialog("确定");
        TestApp.waitFor(() -> texts(members).contains("暂无人员"));
        assertNull(server.table("member").get(childMID));
        assertNull(server.table("member").get(dad));
        assertTrue(texts(members).contains("家长(0)"));
    }

    @Test
    public void parentAddsGuardianWithChosenRelationship() throws Exception {
        long grandpa = server.addUser("13900000002", "pw", "王大爷", "13900000002");
        Activity members = group(12);
        longClickRow(members, "小明");
        clickDialog("添加监护人");
        AddGuardianParent add = next(AddGuardianParent.class);
        TestApp.type(add, R.id.et_tel, "13900000002");
        TestApp.click(add, R.id.grp_cw);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ChoiceRelationShipAcitivity choice = next(ChoiceRelationShipAcitivity.class);
        clickText(choice.getWindow().getDecorView(), "爷爷");
        shadowOf(add).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        System.out.println("DBG cw=" + ((TextView) add.findViewById(R.id.tv_cw)).getText() + " choice=" + texts(choice));
        TestApp.click(add, R.id.nav_more);
        ShadowLooper.idleMainLooper(); Thread.sleep(2000); ShadowLooper.idleMainLooper(); System.out.println("DBG dialog=" + dialogTexts() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> dialogTexts().contains("添加成功."));
        clickDialog("确定");
        assertTrue(add.isFinishing());
        Object stored = server.table("member").values().stream().filter(m -> m.getLongValue("UID") == grandpa).findFirst().get();
        assertEquals(childMID, ((com.alibaba.fastjson.JSONObject) stored).getLongValue("ChildMID"));
        assertEquals("爷爷", ((com.alibaba.fastjson.JSONObject) stored).getString("Title"));
        TestApp.waitFor(() -> texts(members).contains("家长(2)"));
    }

    @Test
    public void addingAnUnregisteredGuardianShowsTheServersMessage() throws Exception {
        Activity members = group(12);
        longClickRow(members, "小明");
        clickDialog("添加监护人");
        AddGuardianParent add = next(AddGuardianParent.class);
        TestApp.type(add, R.id.et_tel, "13900000009");
        ((TextView) add.findViewById(R.id.tv_cw)).setText("爷爷");
        TestApp.click(add, R.id.nav_more);
        TestApp.waitFor(() -> dialogTexts().contains("该手机号尚未注册"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void searchFindsGroupsAndMembersByName() throws Exception {
        Activity home = contacts(11);
        find(home.findViewById(R.id.nav_bar), ImageButton.class, null).performClick();
        ContactSearchActivity search = next(ContactSearchActivity.class);
        ((TextView) find(search.getWindow().getDecorView(), android.widget.EditText.class, null)).setText("小");
        TestApp.click(search, R.id.nav_search);
        assertTrue(texts(search).contains("小明"));
        assertFalse(texts(search).contains("三年级一班"));
        clickRow(search, "小明");
    }

    @Test
    public void familyListsChildWithParentsAndDeletesOne() throws Exception {
        long dad = server.addMember(gid, 0, "小明爸爸", 12, childMID);
        server.table("member").get(dad).put("Title", "爸爸");
        Activity home = contacts(12);
        clickRow(home, "我的家庭");
        ContactFamilyActivity family = next(ContactFamilyActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestApp.waitFor(() -> texts(family).contains("小明爸爸"));
        assertTrue(texts(family).containsAll(java.util.Arrays.asList("我的家属", "小明", "三年级一班", "张老师")));
        longClickRow(family, "小明爸爸");
        clickDialog("删除家属");
        assertTrue(dialogTexts().contains("确定删除小明 爸爸？"));
        clickDialog("确定");
        TestApp.waitFor(() -> !texts(family).contains("小明爸爸"));
        assertNull(server.table("member").get(dad));
    }

    /** Signs in as a member of the class and opens its member list from the contacts tab. */
    private Activity group(int mTypeID) throws Exception {
        clickRow(contacts(mTypeID), "三年级一班");
        return next(ContactPersonListActivity.class);
    }

    private Activity contacts(int mTypeID) throws Exception {
        server.addMember(gid, uid, "张老师", mTypeID, mTypeID == 12 ? childMID : 0);
        TestApp.signIn(server);
        HomeActivity home = next(HomeActivity.class);
        TestApp.click(home, R.id.tab_contact);
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static java.util.List<String> texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    private static java.util.List<String> dialogTexts() {
        ShadowLooper.idleMainLooper();
        return StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void clickDialog(String text) {
        ShadowLooper.idleMainLooper();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        ShadowLooper.idleMainLooper();
    }

    private static boolean clickText(View view, String text) {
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

    /** Long-clicks the list row that shows the name. */
    private static void longClickRow(Activity activity, String name) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class, name);
        int i = position(list, name);
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
    }

    /** Clicks the list row that shows the name. */
    private static void clickRow(Activity activity, String name) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class, name);
        int i = position(list, name);
        list.performItemClick(null, i, i);
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (name.equals(item instanceof IContactBook ? ((IContactBook) item).getMainName()
                    : item instanceof UserFamilyMember ? ((UserFamilyMember) item).getName() : null)) {
                return i;
            }
        }
        return -1;
    }

    /** The first shown view of the type (a list: one with a row of the name) below the view. */
    private static <T extends View> T find(View view, Class<T> type, String name) {
        if (type.isInstance(view) && view.isShown() && (name == null || position((ListView) view, name) >= 0)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the activity the app started last, as the manifest resolves its intent. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
