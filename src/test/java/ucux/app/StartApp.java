/*
 * Start-up helpers used by every test, plus one runnable test that prints the launcher screen's
 * texts. startServer has to come before any app code that builds API services. It sets the DEF
 * environment's address to the stub server, selects DEF as the last login environment, drops
 * cached API services and rebinds UXApp.mInstance. launch rebinds too, then builds the manifest's
 * launcher activity. visibleTexts walks the view tree depth-first, collecting the texts (or hints)
 * of visible TextViews and skipping hidden subtrees. Tests use it to find rows and labels.
 */
package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvDef;
import ucux.lib.env.AppEnvType;
import ucux.mgr.cache.PBCache;

/**
 * Starts the app as the host does: Robolectric creates UXApp from the manifest, the stand-in
 * server is started and the app's own address setting (the custom address of the login screen)
 * points at it, then the manifest's launcher activity is started and the texts it shows are
 * printed. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the stand-in server and points the app's custom-address setting at it. */
    public static StubServer startServer() throws Exception {
        // Started first, because its address is needed for the setting below.
        StubServer server = StubServer.start();
        ((AppEnvDef) AppEnvBase.instance(AppEnvType.DEF)).setWEB_SITE(server.getWebSite());
        // Selects DEF, the environment whose address was just set.
        PBCache.setLastLoginAppEnv(AppEnvType.DEF);
        // as the login screen does on an address switch: API services made for an earlier server go
        DelegateManager.instance().clearApi();
        // Called last, after the address is set, so the rebound app starts against this test's
        // server.
        freshProcess();
        return server;
    }

    /** Each test is a fresh process: UXApp keeps the first app it saw, so hand it this test's app. */
    static void freshProcess() {
        // Robolectric gives each test a new application object, so a mismatch means mInstance
        // still holds an earlier test's app.
        if (UXApp.mInstance != RuntimeEnvironment.getApplication()) {
            // Unregisters the old app from the default EventBus, so events posted in this test do
            // not reach the previous test's app.
            EventBus.getDefault().unregister(UXApp.mInstance);
            UXApp.mInstance = (UXApp) RuntimeEnvironment.getApplication();
        }
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        freshProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work already posted to the main thread, so the first screen has settled before
        // callers look at it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The texts (or hints of empty fields) of every shown TextView below the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field contributes its hint, so an empty account box still shows up by its
            // prompt text.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Depth-first in child order, so the list follows the layout's order; menu tests compare
        // whole lists on this basis.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        StubServer server = startServer();
        try {
            Activity activity = launch();
            // Prints only and makes no assertions; finally stops the server even if launch throws.
            System.out.println("Started " + activity.getClass().getName() + " against " + server.getWebSite());
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
