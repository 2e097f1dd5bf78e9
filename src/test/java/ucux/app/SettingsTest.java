/*
 * Tests the message settings screen, quiet hours and the feedback screen through the path a user
 * takes. Each test signs in and opens the home screen, taps the head picture to reach "我的", and
 * picks an item by its text. pushArrives calls the push receiver directly and returns the active
 * notifications. Counting notifications before and after a save shows whether quiet hours took
 * effect. The server's "setting" and "applog" tables, and the local UserCache, show what the app
 * saved.
 */
package ucux.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import server.StubServer;
import ucux.app.activitys.FeedbackLogActivity;
import ucux.app.activitys.MineActivity;
import ucux.app.activitys.setting.MsgPushTimeActivity;
import ucux.app.activitys.user.MsgSettingActivity;
import ucux.app.push.XGMessageReceiver;
import ucux.mgr.cache.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingsTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        uid = TestApp.addAccount(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens "我的" from the home screen's head picture, then its item of that text. */
    private <T extends Activity> T openFromMine(String item, Class<T> type) throws Exception {
        HomeTest.openHome(server).findViewById(R.id.img_mine).performClick();
        MineActivity mine = HomeTest.next(MineActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        View row = HomeTest.row(list, item);
        // The row is found by its text, so its position comes from the list rather than from a
        // fixed index.
        list.performItemClick(row, list.getPositionForView(row), 0);
        return HomeTest.next(type);
    }

    /**
     * Item 0 sets the start of quiet hours and item 1 the end. The dialog takes the hour and
     * minute of at and is confirmed with its positive button.
     */
    private static void pickTime(MsgPushTimeActivity times, int item, Calendar at) {
        ((ListView) times.findViewById(R.id.list_view)).performItemClick(null, item, 0);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String hhmm(Calendar at) {
        // Zero-padded to match the stored form: 9:05 becomes "09:05".
        return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    private MsgSettingActivity openMsgSettings() throws Exception {
        MsgSettingActivity settings = openFromMine("消息设置", MsgSettingActivity.class);
        // The header's right-hand text is the save control the tests click, so wait until it is
        // shown.
        TestApp.waitFor(() -> settings.findViewById(R.id.headRightTxt).getVisibility() == View.VISIBLE);
        return settings;
    }

    @Test
    public void messageSettingsAreSavedAndQuietHoursSilencePushes() throws Exception {
        // Stored with sound off, so the screen must open with the voice box unticked.
        server.put("setting", "UID", "UID", uid, "IsAllowVoice", "false");
        MsgSettingActivity settings = openMsgSettings();
        assertFalse(((CompoundButton) settings.findViewById(R.id.voiceAllowCheck)).isChecked());
        // With no quiet hours yet, one push gives one notification.
        assertEquals(1, pushArrives().length);
        // Clears that notification so the later count starts from zero.
        XGMessageReceiver.cancelXGMsgNotification(settings);

        TestApp.click(settings, R.id.pushTimeRLot);
        MsgPushTimeActivity times = HomeTest.next(MsgPushTimeActivity.class);
        // Quiet hours run from now until two hours later, so the push at the end falls inside
        // them. A start of 23:10 gives an end of 01:10, across midnight.
        Calendar begin = Calendar.getInstance(), end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 2);
        pickTime(times, 0, begin);
        pickTime(times, 1, end);
        TestApp.click(times, R.id.nav_more);
        // The check below expects IsAllowVibra "false", so this click turns vibration off.
        TestApp.click(settings, R.id.vibrateAllowCheck);
        TestApp.click(settings, R.id.headRightTxt);
        // The screen closes once the save has gone through.
        TestApp.waitFor(settings::isFinishing);

        JSONObject stored = server.table("setting").get(uid);
        assertEquals("false", stored.getString("IsAllowVibra"));
        assertEquals(hhmm(begin), stored.getString("PushBeginTime"));
        // The begin time is checked on the server and the end time in the local cache, so both
        // copies are covered.
        assertEquals(hhmm(end), UserCache.loadUserMsgSetting(uid).getPushEndTime());
        // The push now falls inside quiet hours, so no notification is shown.
        assertEquals(0, pushArrives().length);
    }

    /** The host's push service hands a message to the app; returns the notifications shown. */
    private static StatusBarNotification[] pushArrives() {
        Context app = RuntimeEnvironment.getApplication();
        new XGMessageReceiver().onReceive(app, new Intent().putExtra("content", "新通知"));
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    @Test
    public void aFailedSaveKeepsTheScreenAndTheLocalSettings() throws Exception {
        MsgSettingActivity settings = openMsgSettings();
        // The check below expects IsAllowNotifi to stay true, so this unsaved change must not
        // reach the local settings.
        TestApp.click(settings, R.id.pushAllowCheck);
        // With the server stopped, the save request fails.
        server.stop();
        TestApp.click(settings, R.id.headRightTxt);

        // The failure dialog text starts with this prefix, followed by the error's detail.
        TestApp.waitFor(() -> StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .stream().anyMatch(t -> t.startsWith("保存设置失败:")));
        assertFalse(settings.isFinishing());
        assertTrue(UserCache.loadUserMsgSetting(uid).isIsAllowNotifi());
    }

    @Test
    public void feedbackIsSentWithTheUploadedLog() throws Exception {
        // A log in the app's files directory named crash.log; the test expects its content among
        // the uploaded files.
        File crash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log");
        Files.write(crash.toPath(), "NullPointerException".getBytes());
        FeedbackLogActivity feedback = openFromMine("意见反馈", FeedbackLogActivity.class);
        TestApp.type(feedback, R.id.et_desc, "打不开相册");
        TestApp.type(feedback, R.id.et_tel, "13900000000");
        TestApp.click(feedback, R.id.nav_more);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定"));

        assertTrue(feedback.isFinishing());
        // Only one feedback was sent, so the table's first value is it.
        JSONObject log = server.table("applog").values().iterator().next();
        assertEquals("打不开相册", log.getString("Desc"));
        assertEquals("13900000000", log.getString("Tel"));
        // LogFiles holds links to the uploaded files on the stub server, and reading the first one
        // returns the log's bytes.
        try (InputStream in = new URL(log.getJSONArray("LogFiles").getString(0)).openStream()) {
            assertEquals("NullPointerException", new String(in.readAllBytes()));
        }
    }

    @Test
    public void feedbackWithoutADescriptionIsRefused() throws Exception {
        FeedbackLogActivity feedback = openFromMine("意见反馈", FeedbackLogActivity.class);
        TestApp.click(feedback, R.id.nav_more);

        assertEquals("请输入问题的描述信息.", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request, so nothing reaches the server.
        assertTrue(server.table("applog").isEmpty());
    }
}
