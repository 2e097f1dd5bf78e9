/*
 * Tests the personal app menu: ticking apps on the add screen, the rule that at least three must
 * be chosen, and a push that marks a found app new. setUp seeds four sub-apps whose SNO follows
 * the order of names. openAdd waits for the "添加" entry in the home menu, taps it and waits until
 * the catalogue shows the last name. save ticks rows by index, saves, and reads back the single
 * "usersubapps" record's List. Tests compare it and the home menu's visible texts with names.
 */
package ucux.app;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import ucux.app.activitys.subapp.SubAppAddListActivity;
import ucux.app.biz.SubAppBiz;
import ucux.app.v4.activitys.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SubAppTest {

    private StubServer server;
    /**
     * SNO follows this order, and the checks expect catalogue rows and saved lists in it: ticking
     * rows 3, 0, 2 saves names 0, 2, 3.
     */
    private final String[] names = {"班级相册", "扫一扫", "通知", "作业"};

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        for (int i = 0; i < names.length; i++) {
            server.put("subapp", "SubAppID", "Name", names[i], "EntrType", 1, "ActType", 1, "Type", 1,
                    "SNO", i, "Action", "ucux://album");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the add screen from the "添加" item of the home app menu; waits for the catalog. */
    private SubAppAddListActivity openAdd(HomeActivity home) throws Exception {
        ViewGroup menu = home.findViewById(R.id.vp_menu_groups);
        TestApp.waitFor(() -> StartApp.visibleTexts(menu).contains("添加"));
        ((AdapterView<?>) menu.getChildAt(0)).performItemClick(null, 0, 0);
        SubAppAddListActivity add = HomeTest.next(SubAppAddListActivity.class);
        TestApp.waitFor(() -> StartApp.visibleTexts(add.findViewById(R.id.lv)).contains(names[3]));
        return add;
    }

    private static void check(SubAppAddListActivity add, int... rows) {
        RecyclerView list = add.findViewById(R.id.lv);
        for (int row : rows) {
            // getChildAt counts laid-out rows only. The tall h1000dp screen from @Config keeps all
            // four catalogue rows laid out.
            list.getChildAt(row).findViewById(R.id.check_box).performClick();
        }
    }

    /** Ticks/unticks the rows, saves, and returns the names the server stored for the user. */
    private List<String> save(SubAppAddListActivity add, int... rows) throws Exception {
        check(add, rows);
        TestApp.click(add, R.id.nav_more);
        TestApp.waitFor(add::isFinishing);
        List<String> saved = new ArrayList<>();
        // Reads the first stored record, taking it to be the only one for the user.
        for (Object app : server.table("usersubapps").values().iterator().next().getJSONArray("List")) {
            saved.add(((JSONObject) app).getString("Name"));
        }
        return saved;
    }

    @Test
    public void appsTickedOnTheAddScreenJoinTheHomeMenuAndUntickedOnesLeave() throws Exception {
        HomeActivity home = HomeTest.openHome(server);
        // Rows ticked out of order are still saved in catalogue order.
        assertEquals(List.of(names[0], names[2], names[3]), save(openAdd(home), 3, 0, 2));
        ViewGroup menu = home.findViewById(R.id.vp_menu_groups);
        TestApp.waitFor(() -> StartApp.visibleTexts(menu).contains(names[2]));
        assertEquals(List.of(names[0], names[2], names[3], "添加"), StartApp.visibleTexts(menu));

        ((AdapterView<?>) menu.getChildAt(0)).performItemClick(null, 3, 0);
        SubAppAddListActivity add = HomeTest.next(SubAppAddListActivity.class);
        TestApp.waitFor(() -> StartApp.visibleTexts(add.findViewById(R.id.lv)).contains(names[1]));
        // Row 0 is ticked from the last save, so clicking it unticks it and row 1 is ticked: 0, 2,
        // 3 becomes 1, 2, 3.
        assertEquals(List.of(names[1], names[2], names[3]), save(add, 0, 1));
        // Waits for the removed app to leave the menu before comparing the whole list.
        TestApp.waitFor(() -> !StartApp.visibleTexts(menu).contains(names[0]));
        assertEquals(List.of(names[1], names[2], names[3], "添加"), StartApp.visibleTexts(menu));
    }

    @Test
    public void fewerThanThreePersonalAppsAreRefused() throws Exception {
        SubAppAddListActivity add = openAdd(HomeTest.openHome(server));
        check(add, 0, 1);
        TestApp.click(add, R.id.nav_more);

        // Two ticks are refused: the screen stays open and nothing is stored.
        assertEquals("个人应用最少需要选择3个。", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(server.table("usersubapps").values().stream().findFirst().orElse(null));
    }

    @Test
    public void aFoundAppPushMarksTheStoredFoundAppNew() throws Exception {
        // Seeded before addAccount and the home screen, so it is in the app's found-app list when
        // the push arrives.
        long found = server.put("subapp", "SubAppID", "Name", "发现", "EntrType", 3, "ActType", 2, "Icon", "");
        long uid = TestApp.addAccount(server);
        HomeTest.openHome(server);
        // Command 2005 with the raw JSON naming the found app.
        server.push(uid, 2005, "{\"SubAppID\":" + found + "}");
        HomeTest.pull();

        assertTrue(SubAppBiz.getFoundSubApps().get(0).getIsNew());
    }
}
