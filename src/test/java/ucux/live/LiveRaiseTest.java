/*
 * Tests for the lecturer's own live-course flows: listing courses to go live, streaming a section,
 * creating a course with its sections and updating one with a rejection message. Each test seeds
 * the StubServer's course and section tables for the signed-in account and drives the screens with
 * the helpers borrowed from LiveCourseTest. It then checks either the shown texts or the rows the
 * app wrote back. A screen started for a result only sees that result after returnResult passes it
 * from child to parent.
 */
package ucux.live;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import ucux.app.StartApp;
import ucux.app.TestApp;
import ucux.live.bean.temp.CourseSave;
import ucux.live.manager.LiveEvent;
import ucux.live.util.IntentUtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ucux.live.LiveCourseTest.click;
import static ucux.live.LiveCourseTest.dialog;
import static ucux.live.LiveCourseTest.open;
import static ucux.live.LiveCourseTest.returnResult;
import static ucux.live.LiveCourseTest.root;
import static ucux.live.LiveCourseTest.start;
import static ucux.live.LiveCourseTest.tap;
import static ucux.live.LiveCourseTest.texts;
import static ucux.live.LiveCourseTest.waitText;

@RunWith(RobolectricTestRunner.class)
public class LiveRaiseTest {

    StubServer server;
    long uid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
        LiveCourseTest.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a course owned by the signed-in account with st as its ST. The tests use 2 for a course
     * that can go live, 1 for one still under review and 3 for one carrying a rejection message.
     */
    long course(String title, int st) {
        return server.put("course", "CourseID", "UID", uid, "Title", title, "Price", 0, "ST", st);
    }

    /**
     * Adds section number 1 with ST 1 to the course and returns the section's id.
     */
    long section(long course, String title) {
        return server.put("section", "SectionID", "CourseID", course, "Title", title, "ST", 1, "SNO", 1);
    }

    @Test
    public void originateLiveStreamsASection() throws Exception {
        long s = section(course("数学课", 2), "第一讲");
        section(course("待审课", 1), "第二讲");
        Activity list = open("ucux://course/raiselist");
        waitText(root(list), "第一讲");
        assertTrue(texts(root(list)).containsAll(Arrays.asList("发起直播", "数学课", "开播", "审核中")));
        click(root(list), "开播");
        click(dialog("当前处于非Wifi网络状态,播放会消耗较多流量,是否继续?"), "继续");
        Activity push = start();
        // Opening the push screen alone moves the section to ST 3. Ending the stream moves it to
        // 4, after which the list offers to continue.
        assertEquals(3, server.table("section").get(s).getIntValue("ST"));
        click(root(push), "开始直播");
        click(root(push), "结束直播");
        click(dialog("确定结束直播?"), "结束");
        dialog("直播已结束");
        assertEquals(4, server.table("section").get(s).getIntValue("ST"));
        waitText(root(list), "继续");
        IntentUtl.startHistoryLiveCourseActivity(list);
        Activity history = start();
        waitText(root(history), "第一讲");
        click(root(history), "第一讲");
        PLVideoTextureView video = start().findViewById(R.id.pl_video_view);
        assertTrue(video.isPlaying());
        assertTrue(video.getVideoPath().endsWith("/live/" + s));
    }

    @Test
    public void courseChangeReloadsTheLiveList() throws Exception {
        section(course("数学课", 2), "第一讲");
        Activity list = open("ucux://course/raiselist");
        waitText(root(list), "第一讲");
        // The emptied table only shows on screen after the course-changed event makes the list
        // reload.
        server.table("section").clear();
        LiveEvent.postCourseInfoChanged(new CourseSave());
        TestApp.waitFor(() -> !texts(root(list)).contains("第一讲"));
        // The second reload fails against the stopped server. The sleep lets that failure arrive,
        // idling runs its callbacks, and the test counts a crash.log in the files dir as a crash.
        server.stop(); // the next reload fails
        LiveEvent.postCourseInfoChanged(new CourseSave());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(new File(list.getFilesDir(), "crash.log").exists());
    }

    @Test
    public void createCourseWithSections() throws Exception {
        long subject = server.put("coursetag", "TagID", "Name", "学科", "SNO", 1);
        server.put("coursetag", "TagID", "Name", "数学", "ParentID", subject, "SNO", 1);
        Activity list = open("ucux://course/raiselist");
        tap(list, R.id.grp_bottom_root);
        Activity create = start();
        TestApp.type(create, R.id.et_name, "几何入门");
        TestApp.type(create, R.id.et_price, "19.9");
        tap(create, R.id.btn_next);
        // Next is refused with this toast while no category is chosen.
        TestApp.waitFor(() -> "请选择课程分类.".equals(ShadowToast.getTextOfLatestToast()));

        tap(create, R.id.grp_course_category);
        Activity category = start();
        waitText(root(category), "学科 / 数学");
        click(root(category), "学科 / 数学");
        tap(category, R.id.nav_more);
        // The category and description screens only reach the form through returnResult, after
        // their own save button has set the result.
        returnResult(create, category);
        tap(create, R.id.grp_course_info);
        Activity info = start();
        TestApp.type(info, R.id.et_input, "平面几何");
        tap(info, R.id.nav_more);
        returnResult(create, info);
        assertTrue(texts(root(create)).containsAll(Arrays.asList("数学", "平面几何")));

        tap(create, R.id.btn_next);
        Activity sections = start();
        tap(sections, R.id.grp_bottom_root);
        Activity section = start();
        TestApp.type(section, R.id.et_name, "三角形");
        // Ticking the charge box is what makes the stored section's IsCharge true.
        tap(section, R.id.cb_charge);
        tap(section, R.id.btn_commit);
        returnResult(sections, section);
        waitText(root(sections), "三角形");
        tap(sections, R.id.btn_commit);
        click(dialog("退出"), "退出");
        JSONObject saved = server.table("course").values().iterator().next();
        assertEquals("几何入门", saved.getString("Title"));
        // A newly created course is stored with ST 1, the state the raise list shows as under
        // review.
        assertEquals(1, saved.getIntValue("ST"));
        List<JSONObject> stored = new ArrayList<>(server.table("section").values());
        assertEquals("三角形", stored.get(0).getString("Title"));
        assertTrue(stored.get(0).getBooleanValue("IsCharge"));
        waitText(root(list), "三角形");
    }

    @Test
    public void updateCourseFromTheList() throws Exception {
        long c = course("旧课名", 3);
        // The stored course carries a rejection message, a description and one tag, so the update
        // form opens prefilled and shows the message.
        server.table("course").get(c).putAll(JSONObject.parseObject("{RejectMsg:'封面不清晰',Desc:'代数',Tags:[{TagID:1,Name:'数学'}]}"));
        section(c, "第一讲");
        section(course("另一课", 2), "第九讲");
        Activity list = open("ucux://course/raiselist");
        waitText(root(list), "旧课名");
        click(root(list), "旧课名");
        Activity update = start();
        waitText(root(update), "未通过:封面不清晰");
        TestApp.type(update, R.id.et_name, "新课名");
        tap(update, R.id.btn_next);
        Activity sections = start();
        waitText(root(sections), "第一讲");
        tap(sections, R.id.btn_commit);
        click(dialog("退出"), "退出");
        assertEquals("新课名", server.table("course").get(c).getString("Title"));
        // Saving the update removes RejectMsg from the stored course.
        assertFalse(server.table("course").get(c).containsKey("RejectMsg"));
    }
}
