/*
 * Tests update and sub-app APK downloads against files stored on the stub server. setUp grants
 * external-storage write permission. The tests publish a version or an APK record, open
 * DownloadActivity or DownloadActivity2, confirm the non-Wifi dialog and wait for "立即安装". They
 * then compare the saved bytes and the install intent. Other tests cover the "已安装" and
 * latest-version states, plus a StateLayout with no loading page.
 */
package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import me.welrobex.statelayout.StateLayout;
import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.managers.uri.UriResolver;
import ucux.app.v4.activitys.DownloadActivity;
import ucux.app.v4.activitys.DownloadActivity2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        // Needed for writing to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theNewVersionIsDownloadedForInstall() throws Exception {
        // 100 KiB of bytes seeded with 7, so the content is the same on every run and can be
        // compared byte for byte after the download.
        byte[] apk = new byte[100 * 1024];
        new Random(7).nextBytes(apk);
        // The test expects sign-in to offer "立即更新" for this version.
        server.publishAppVersion("10.0.0", "3.0.0", "新增群文件", "");
        // The version record's Url points at the stored file.
        server.put("apkver", "ID", "ID", 1L, "Url", server.storeFile("ucux-10.0.0.apk", apk));
        TestApp.addAccount(server);
        // Signs in by hand rather than with TestApp.signIn, because the next step is the update
        // dialog, not waiting for the sign-in screen to finish.
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.type(login, R.id.psdETxt, TestApp.PASSWORD);
        TestApp.click(login, R.id.loginTxtV);
        TestApp.waitFor(() -> TestApp.clickInDialog("立即更新"));

        // The update screen is built from the intent the sign-in screen started.
        Activity update = Robolectric.buildActivity(DownloadActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Waits until the download control is present before looking it up.
        TestApp.waitFor(() -> update.findViewById(R.id.downloadWrapper) != null);
        TextView state = update.findViewById(R.id.downloadText);
        TestApp.click(update, R.id.downloadWrapper);
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 非Wifi网络下继续下载
        TestApp.waitFor(() -> "立即安装".equals(state.getText().toString()));

        // Saved under UCUX/APK and named after the version: 10.0.0 gives 10.0.0.apk.
        File file = new File(Environment.getExternalStoragePublicDirectory("UCUX/APK"), "10.0.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        TestApp.click(update, R.id.downloadWrapper);
        // A second tap on the same control, now labelled for install, starts the install intent.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file.
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void aSubAppApkIsDownloadedForInstall() throws Exception {
        // A three-byte file is enough, since only the bytes are compared.
        byte[] apk = "apk".getBytes("UTF-8");
        LoginActivity login = TestApp.signIn(server);
        long apkId = server.put("apk", "ApkID", "ApkName", "课堂助手", "PackageName", "com.example.helper", "CurAppVer", "2.0",
                "Url", server.storeFile("helper-2.0.apk", apk));

        // newIntent carries the APK record's id.
        Activity screen = Robolectric.buildActivity(DownloadActivity2.class, DownloadActivity2.newIntent(login, apkId)).setup().get();
        TestApp.waitFor(() -> TestApp.clickInDialog("确定")); // 非Wifi网络下继续下载
        TextView state = screen.findViewById(R.id.tv_download);
        TestApp.waitFor(() -> "立即安装".equals(state.getText().toString()));

        assertTrue(StartApp.visibleTexts(screen.getWindow().getDecorView()).contains("课堂助手"));
        state.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the install intent's path holds the stored bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void anInstalledSubAppIsNotDownloaded() throws Exception {
        // Installed as 10.0 while the server offers 9.0; the screen must show "已安装", with no
        // download and no non-Wifi dialog.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.helper";
        installed.versionName = "10.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        LoginActivity login = TestApp.signIn(server);
        long apkId = server.put("apk", "ApkID", "ApkName", "课堂助手", "PackageName", "com.example.helper", "CurAppVer", "9.0",
                "Url", server.storeFile("helper-9.0.apk", "apk".getBytes("UTF-8")));

        Activity screen = Robolectric.buildActivity(DownloadActivity2.class, DownloadActivity2.newIntent(login, apkId)).setup().get();
        TextView state = screen.findViewById(R.id.tv_download);
        TestApp.waitFor(() -> "已安装".equals(state.getText().toString()));
    }

    /** A state layout given no loading page can still show and hide loading. */
    @Test
    public void loadingWithoutALoadingPageHidesQuietly() {
        Context context = RuntimeEnvironment.getApplication();
        // The instance initializer adds one plain child and calls onFinishInflate as inflation
        // would, leaving the layout with no loading page.
        StateLayout layout = new StateLayout(context) {
            {
                addView(new TextView(context));
                onFinishInflate();
            }
        };
        layout.showLoading();
        layout.hideLoading();
        // After hiding, the test expects state 2.
        assertEquals(2, layout.getState());
    }

    @Test
    public void theInstalledVersionIsNotDownloadedAgain() throws Exception {
        // The test expects the update screen to report the latest version and disable its control.
        server.publishAppVersion("4.0.0", "3.0.0", "", "");
        LoginActivity login = TestApp.signIn(server);
        // The gotoupdate event starts DownloadActivity, and the wait peeks until that intent
        // appears.
        UriResolver.resolver(login, "ucux://event?action=gotoupdate");
        TestApp.waitFor(() -> DownloadActivity.class.equals(TestApp.nextStarted()));

        // This takes the intent that nextStarted only peeked at.
        Activity update = Robolectric.buildActivity(DownloadActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> update.findViewById(R.id.downloadWrapper) != null);
        assertEquals("当前已是最新版本", ((TextView) update.findViewById(R.id.downloadText)).getText().toString());
        assertFalse(update.findViewById(R.id.downloadWrapper).isEnabled());
    }
}
