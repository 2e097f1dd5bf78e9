/*
 * Helpers shared by the tests. waitFor drives the main looper until a condition holds, and the
 * view helpers type, click and press dialog buttons. signIn chains addAccount, launch, typing,
 * clicking and waitFor into one sign-in. ACCOUNT and PASSWORD are used by both addAccount and
 * signIn, so the seeded user and the typed one always match.
 */
package ucux.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import ucux.app.activitys.LoginActivity;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.fail;

/**
 * What the tests share: waiting for the app's background work, and signing in through the
 * sign-in screen against the stand-in server.
 */
public class TestApp {

    /**
     * Also passed to addUser as its last argument.
     */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "secret1";

    /**
     * Runs the main looper until the condition holds (background threads post to it); time goes
     * on a frame at a time meanwhile, so animations and delayed work run as on a device.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop fails once i passes 1000, after 1001 rounds: about 16 s of looper time and at
        // least 10 s of real time. The real sleep gives background threads time to post their
        // results.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) {
                fail("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        // A final idle runs anything posted at the current time after the condition became true.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last. */
    public static Class<?> nextStarted() {
        // peek leaves the intent in place, so a caller can still take it with
        // getNextStartedActivity, as the update test does after waiting on this.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Null when nothing was started or when the intent names no component.
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped so callers need not handle a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the shown button of that text in the dialog shown last; false while there is none. */
    public static boolean clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog exists or it is hidden, so waitFor(() -> clickInDialog(...)) keeps
        // looping until the dialog appears.
        return dialog != null && dialog.isShowing() && clickText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean clickText(View view, String text) {
        // Only a visible Button whose text equals the given text exactly; the result of
        // performClick is passed back.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // Depth-first, stopping at the first button clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the test account to the server (to seed its groups before signIn); returns its UID. */
    public static long addAccount(StubServer server) {
        return server.addUser(ACCOUNT, PASSWORD, "张老师", ACCOUNT);
    }

    /**
     * Adds the test account to the server (unless added) and signs in with it on the sign-in screen; returns
     * the sign-in screen once the app has the token and has opened the home screen.
     */
    public static LoginActivity signIn(StubServer server) throws Exception {
        // Matches on UserCode, so calling signIn after addAccount does not add the account twice.
        if (server.table("user").values().stream().noneMatch(u -> ACCOUNT.equals(u.getString("UserCode")))) {
            addAccount(server);
        }
        LoginActivity login = (LoginActivity) StartApp.launch();
        type(login, R.id.accETxt, ACCOUNT);
        type(login, R.id.psdETxt, PASSWORD);
        click(login, R.id.loginTxtV);
        // The sign-in screen finishes when the app moves on, and the login check after it confirms
        // the app really has a session.
        waitFor(login::isFinishing);
        if (!AppDataCache.instance().isLogin()) {
            fail("not signed in");
        }
        return login;
    }
}
