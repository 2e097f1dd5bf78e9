package ucux.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvDef;
import ucux.lib.env.AppEnvType;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInOpensTheHomeScreen() throws Exception {
        TestApp.signIn(server);

        assertEquals(HomeActivity.class, TestApp.nextStarted());
        assertEquals(TestApp.ACCOUNT, PBCache.getLastLoginUserCode());
        assertTrue(AppDataCache.instance().getUID() > 0);
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.click(login, R.id.loginTxtV);
        assertTrue(dialogTexts().contains("请输入账号"));

        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.click(login, R.id.loginTxtV);
        assertTrue(dialogTexts().contains("请输入密码"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.addUser(TestApp.ACCOUNT, TestApp.PASSWORD, "张老师", TestApp.ACCOUNT);
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.type(login, R.id.psdETxt, "wrong");
        TestApp.click(login, R.id.loginTxtV);

        TestApp.waitFor(() -> String.join("", dialogTexts()).contains("账号或密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void longPressOnTheLogoSetsTheServerAddress() throws Exception {
        ((AppEnvDef) AppEnvBase.instance(AppEnvType.DEF)).setWEB_SITE("http://127.0.0.1:9");
        server.addUser(TestApp.ACCOUNT, TestApp.PASSWORD, "张老师", TestApp.ACCOUNT);
        LoginActivity login = (LoginActivity) StartApp.launch();

        login.findViewById(R.id.logoImgV).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(server.getWebSite());
        find(dialog.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertEquals("登录" + server.getWebSite(), ((TextView) login.findViewById(R.id.loginTxtV)).getText().toString());

        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.type(login, R.id.psdETxt, TestApp.PASSWORD);
        TestApp.click(login, R.id.loginTxtV);
        TestApp.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, TestApp.nextStarted());
    }

    @Test
    public void anInvalidTokenReturnsToSignIn() throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(TestApp.signIn(server));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server.expireTokens(AppDataCache.instance().getUID());
        Intent home = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 首页下拉刷新的动画结束，开始拉取推送

        TestApp.waitFor(() -> TestApp.nextStarted() == LoginActivity.class);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(AppDataCache.instance().isLogin());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(dialogTexts().contains("凭证失效，请重新登录"));
        assertEquals(TestApp.ACCOUNT, ((TextView) login.findViewById(R.id.accETxt)).getText().toString());
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return StartApp.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The first view of the type (with the text, if given) below root. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
