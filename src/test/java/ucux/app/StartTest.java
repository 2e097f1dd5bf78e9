/*
 * Checks that the launcher opens the sign-in screen with its account and password fields and "登录"
 * button, that the application is a UXApp shared with FrameApp, and that the sign-in screen is
 * recorded as the top activity.
 */
package ucux.app;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.activitys.LoginActivity;
import ucux.frame.FrameApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnTheSignInScreen() throws Exception {
        // No server is started; the test only looks at the first screen.
        Activity activity = StartApp.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof UXApp);
        assertSame(UXApp.instance(), FrameApp.instance());

        assertTrue(activity instanceof LoginActivity);
        assertSame(activity, UXApp.instance().getTopActivity());
        assertTrue(activity.findViewById(R.id.accETxt) instanceof EditText);
        assertTrue(activity.findViewById(R.id.psdETxt) instanceof EditText);
        assertEquals("登录", ((TextView) activity.findViewById(R.id.loginTxtV)).getText().toString());
    }
}
