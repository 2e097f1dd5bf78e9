/*
 * Robolectric tests of sign-in, update prompts, token expiry, relogin, password reset,
 * registration and region picking, each run against a fresh StubServer that setUp starts and
 * tearDown stops. Screens are driven through the TestApp and StartApp helpers. Dialogs are read
 * from the latest ShadowDialog. Each screen the app starts is followed by building its started
 * intent into a real activity. Results that arrive after a server call are polled with
 * TestApp.waitFor rather than asserted at once. Private helpers at the end find views by type and
 * text in a window's view tree.
 */
package ucux.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.List;

import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.app.activitys.ResetPstActivity;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.v4.activitys.DownloadActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.user.findpsd.FindPsdActivity;
import ucux.app.v4.activitys.user.register.RegisterTypeChoiceActivity;
import ucux.frame.api.BaseApi;
import ucux.frame.manager.EventCenter;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server for the current test; a new one per test keeps users and published versions from
     * carrying over between tests.
     */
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

        // A successful sign-in shows three results: home is the next started screen, the account
        // is remembered as the last login, and a positive user ID is stored.
        assertEquals(HomeActivity.class, TestApp.nextStarted());
        assertEquals(TestApp.ACCOUNT, PBCache.getLastLoginUserCode());
        assertTrue(AppDataCache.instance().getUID() > 0);
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        // No server user is added, because only the prompts shown for empty fields are checked.
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.click(login, R.id.loginTxtV);
        assertTrue(dialogTexts().contains("请输入账号"));

        // Once the account is filled, the refusal moves on to the password, and the sign-in screen
        // stays open.
        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.click(login, R.id.loginTxtV);
        assertTrue(dialogTexts().contains("请输入密码"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // typeAccount registers the real password on the server, so the server rejects the typed
        // "wrong".
        LoginActivity login = typeAccount("wrong");
        TestApp.click(login, R.id.loginTxtV);

        // Joining the texts lets the message match as a substring anywhere in the dialog, not only
        // as the whole text of one view.
        TestApp.waitFor(() -> String.join("", dialogTexts()).contains("账号或密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void longPressOnTheLogoSetsTheServerAddress() throws Exception {
        signInAndLeave();
        // As a baseline, the default server reports "0" as the current version before the second
        // server is involved.
        assertEquals("0", BaseApi.getUpdateVersAsync().toBlocking().single().getCurAppVer());
        StubServer other = StubServer.start();
        try {
            // The second server gets the same account so that signing in there can succeed.
            other.addUser(TestApp.ACCOUNT, TestApp.PASSWORD, "张老师", TestApp.ACCOUNT);
            other.publishAppVersion("4.0.0", "4.0.0", "另一台服务器", "");
            LoginActivity login = (LoginActivity) StartApp.launch();
            // Only the password is typed; the account field is left as the earlier sign-in left
            // it.
            TestApp.type(login, R.id.psdETxt, TestApp.PASSWORD);

            // Long-pressing the logo opens a dialog whose text field takes the new server address;
            // after confirming, the sign-in button shows that address.
            login.findViewById(R.id.logoImgV).performLongClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText(other.getWebSite());
            clickDialog("确定");
            assertEquals("登录" + other.getWebSite(), ((TextView) login.findViewById(R.id.loginTxtV)).getText().toString());

            TestApp.click(login, R.id.loginTxtV);
            TestApp.waitFor(login::isFinishing);
            // The version words now come from the second server, which shows that later API calls
            // go to the new address.
            assertEquals("另一台服务器", BaseApi.getUpdateVersAsync().toBlocking().single().getCurVerWords());
        } finally {
            // The second server is stopped here even when an assertion fails, because tearDown
            // only stops the server from setUp.
            other.stop();
        }
    }

    @Test
    public void aSuggestedUpdateCanBePutOff() throws Exception {
        // Taken together, the tests imply the app's version is at least 3.0.0 and below 4.0.1:
        // here the lowest is met and the newest is not, so the prompt is only a suggestion.
        server.publishAppVersion("4.1.0", "3.0.0", "新增相册", "");
        LoginActivity login = typeAccount(TestApp.PASSWORD);
        TestApp.click(login, R.id.loginTxtV);

        TestApp.waitFor(() -> dialogTexts().contains("新增相册"));
        assertTrue(dialogTexts().contains("发现新版本"));
        // Putting the update off lets the sign-in finish and open the home screen.
        clickDialog("以后再说");
        TestApp.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, TestApp.nextStarted());
    }

    @Test
    public void aForcedUpdateKeepsTheUserOut() throws Exception {
        // A lowest version of 10.0.0 is above the app's version, so the update is forced: no
        // put-off button appears and the lowest-version words are shown.
        server.publishAppVersion("10.0.0", "10.0.0", "", "旧版已停用");
        LoginActivity login = typeAccount(TestApp.PASSWORD);
        TestApp.click(login, R.id.loginTxtV);

        TestApp.waitFor(() -> dialogTexts().contains("旧版已停用"));
        assertFalse(dialogTexts().contains("以后再说"));
        // Choosing to update opens the download screen while the sign-in screen stays open.
        clickDialog("立即更新");
        assertEquals(DownloadActivity.class, TestApp.nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aForcedUpdateWhileSignedInReturnsToTheNotice() throws Exception {
        // A lowest version of 4.0.1 is already above the app's version, so even with a newest of
        // 4.1.0 the update is forced and the user is signed out.
        signOutForUpdate("4.1.0", "4.0.1", "", "旧版已停用");
        assertTrue(dialogTexts().contains("旧版已停用"));
        assertFalse(AppDataCache.instance().isLogin());
    }

    @Test
    public void anUpdateSuggestedAfterSignOutCanBePutOff() throws Exception {
        // Here the lowest version of 3.0.0 is met, so after sign-out the prompt is only a
        // suggestion.
        LoginActivity login = signOutForUpdate("10.0.0", "3.0.0", "新增相册", "");
        assertTrue(dialogTexts().contains("新增相册"));
        clickDialog("以后再说");
        // waitFor keeps calling clickInDialog until it reports true, which covers the delay before
        // the second prompt appears.
        TestApp.waitFor(() -> TestApp.clickInDialog("以后再说")); // asked again once signed in
        TestApp.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, TestApp.nextStarted());
    }

    @Test
    public void anInvalidTokenReturnsToSignIn() throws Exception {
        signInAndLeave();
        // The server is told to reject the stored token for this user's ID.
        server.expireTokens(AppDataCache.instance().getUID());

        // The call completes without a value, so singleOrDefault gives null; the app then sends
        // the user back to sign-in and clears the login.
        assertNull(BaseApi.getUpdateVersAsync().toBlocking().singleOrDefault(null));
        TestApp.waitFor(() -> TestApp.nextStarted() == LoginActivity.class);
        assertFalse(AppDataCache.instance().isLogin());
        // The started intent is built into a real activity so that its opening dialog and its
        // prefilled account can be checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextIntent()).setup().get();
        assertTrue(dialogTexts().contains("凭证失效，请重新登录"));
        assertEquals(TestApp.ACCOUNT, ((TextView) login.findViewById(R.id.accETxt)).getText().toString());
    }

    @Test
    public void reLoginSignsInAgainWithTheSavedAccount() throws Exception {
        signInAndLeave();

        // After the relogin event, the sign-in screen signs in by itself with the saved account
        // and nothing typed.
        EventCenter.OtherEvent.postRelogin();
        TestApp.waitFor(() -> TestApp.nextStarted() == LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextIntent()).setup().get();
        TestApp.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, TestApp.nextStarted());
        assertTrue(AppDataCache.instance().isLogin());
    }

    @Test
    public void findPasswordResetsItWithTheTextedCode() throws Exception {
        server.addUser(TestApp.ACCOUNT, TestApp.PASSWORD, "张老师", TestApp.ACCOUNT);
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        // Each screen in the chain is built from the intent the previous screen started, so its
        // extras are exactly the ones the app set.
        TestApp.click(login, R.id.forgetTxtV);
        Activity find = Robolectric.buildActivity(FindPsdActivity.class, nextIntent()).setup().get();
        // issueVerifyCode returns the code the server sent, which is typed in as if it had been
        // received.
        TestApp.type(find, R.id.et_code, server.issueVerifyCode(TestApp.ACCOUNT));
        TestApp.click(find, R.id.btn_next);
        Activity reset = Robolectric.buildActivity(ResetPstActivity.class, nextIntent()).setup().get();
        TestApp.type(reset, R.id.psdEdit, "newpass");
        TestApp.type(reset, R.id.psdConfirmEdit, "newpass");
        TestApp.click(reset, R.id.headRightTxt);

        TestApp.waitFor(() -> dialogTexts().contains("重置密码成功"));
        assertFalse(PBCache.getLastLoginPsd().contains("newpass"));
        clickDialog("重新登录");
        login = Robolectric.buildActivity(LoginActivity.class, nextIntent()).setup().get();
        // The sign-in screen opened from the success dialog is clicked with nothing typed and
        // still reaches home, so it starts prefilled.
        TestApp.click(login, R.id.loginTxtV);
        TestApp.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, TestApp.nextStarted());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        server.addUser(TestApp.ACCOUNT, TestApp.PASSWORD, "张老师", TestApp.ACCOUNT);
        server.issueVerifyCode(TestApp.ACCOUNT);
        StartApp.launch();
        // The reset screen is started directly with the phone number and a code the server did not
        // issue, which skips the find-password step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPstActivity.class)
                .putExtra("EXTRA_PHONE_NUMBER", TestApp.ACCOUNT).putExtra("extra_string", "000000");
        Activity reset = Robolectric.buildActivity(ResetPstActivity.class, intent).setup().get();
        TestApp.type(reset, R.id.psdEdit, "newpass");
        TestApp.type(reset, R.id.psdConfirmEdit, "newpass");
        TestApp.click(reset, R.id.headRightTxt);

        TestApp.waitFor(() -> dialogTexts().contains("验证码错误或已失效"));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void registerOpensWithTheTypedPhone() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.click(login, R.id.registTxtV);

        Activity register = Robolectric.buildActivity(RegisterTypeChoiceActivity.class, nextIntent()).setup().get();
        // The register screen shows the typed phone number in its text.
        assertTrue(StartApp.visibleTexts(register.getWindow().getDecorView()).contains("注册 " + TestApp.ACCOUNT));
    }

    @Test
    public void selectRegionReturnsThePickedPath() throws Exception {
        // put returns the new row's ID, which becomes the PID of child regions; a PID of 0 puts a
        // region at the top level.
        long gd = server.put("region", "ID", "Name", "广东省", "PID", 0L);
        server.put("region", "ID", "Name", "北京市", "PID", 0L);
        server.put("region", "ID", "Name", "深圳市", "PID", gd);
        // The inner put adds Guangzhou under Guangdong and returns its ID as the parent of
        // Nanshan, so nanshan holds the district's ID for the final check.
        long nanshan = server.put("region", "ID", "Name", "南山区", "PID", server.put("region", "ID", "Name", "广州市", "PID", gd));
        Activity activity = Robolectric.buildActivity(SelectRegionActivity.class,
                SelectRegionActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class, null);

        // Both top-level regions load first; picking the first opens its children and puts its
        // name in the title.
        TestApp.waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        TestApp.waitFor(() -> "广东省".equals(((TextView) activity.findViewById(R.id.appTitle)).getText().toString()));
        // Shenzhen was added before Guangzhou, so it sits at index 0 and index 1 is Guangzhou.
        assertEquals("深圳市", list.getItemAtPosition(0));
        list.performItemClick(null, 1, 0);
        // Guangzhou has one district, and picking that district finishes the screen.
        TestApp.waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);

        TestApp.waitFor(activity::isFinishing);
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The result joins the picked names with spaces and carries the ID of the last pick.
        assertEquals("广东省 广州市 南山区", result.getStringExtra("extra_data"));
        assertEquals(nanshan, result.getLongExtra("extra_id", 0));
    }

    @Test
    public void directReturnTakesTheFirstPick() throws Exception {
        long bj = server.put("region", "ID", "Name", "北京市", "PID", 0L);
        server.put("region", "ID", "Name", "朝阳区", "PID", bj);
        Activity activity = Robolectric.buildActivity(SelectRegionActivity.class,
                SelectRegionActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class, null);
        // With direct return, picking Beijing finishes the screen even though Beijing has a child
        // district.
        TestApp.waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);

        // No waitFor is needed, because the screen is already finishing when the click returns.
        assertTrue(activity.isFinishing());
        assertEquals("北京市", Shadows.shadowOf(activity).getResultIntent().getStringExtra("extra_data"));
    }

    private LoginActivity typeAccount(String password) throws Exception {
        // Adds the user with the real password, opens sign-in and fills the account and the given
        // password, but does not click.
        server.addUser(TestApp.ACCOUNT, TestApp.PASSWORD, "张老师", TestApp.ACCOUNT);
        LoginActivity login = (LoginActivity) StartApp.launch();
        TestApp.type(login, R.id.accETxt, TestApp.ACCOUNT);
        TestApp.type(login, R.id.psdETxt, password);
        return login;
    }

    /** Signs in; the finished sign-in screen is destroyed as Android does. */
    private void signInAndLeave() throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(TestApp.signIn(server));
        // Clearing the started list means later nextStarted or nextIntent calls see only screens
        // opened afterward.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Signs in and leaves; then the server publishes the versions and the app, told of an update
     * that it must take, signs out. Returns the sign-in screen it opens.
     */
    private LoginActivity signOutForUpdate(String newest, String lowest, String newWords, String lowestWords) throws Exception {
        signInAndLeave();
        server.publishAppVersion(newest, lowest, newWords, lowestWords);
        // The fetched versions are posted as a forced-update event, which signs the user out; the
        // helper then waits for the sign-in screen and builds it.
        EventCenter.OtherEvent.postUpdateVersionForced(BaseApi.getUpdateVersAsync().toBlocking().single());
        TestApp.waitFor(() -> TestApp.nextStarted() == LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, nextIntent()).setup().get();
    }

    private static void clickDialog(String button) {
        // Clicks the button with exactly this text in the latest dialog only.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, button).performClick();
    }

    private static Intent nextIntent() {
        // Takes the next queued started intent, so each call moves on to the one after it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<String> dialogTexts() {
        // Reads only the latest dialog; earlier dialogs are not searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return StartApp.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The first view of the type (with the text, if given) below root. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Search is depth-first and checks a parent before its children, returning null when
        // nothing matches; a non-null text needs a TextView type, because the view is cast before
        // its text is compared.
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
