package ucux.app;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import server.StubServer;
import ucux.app.browser.InnerBrowser;
import ucux.app.browser.JsMethodInterface;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.share.ShareDialog;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        TestApp.signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the url in the in-app browser as the app does. */
    static InnerBrowser open(String url) {
        PBIntentUtl.runInnerBrowser(RuntimeEnvironment.getApplication(), url);
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(InnerBrowser.class, it).setup().get();
    }

    static WebView web(InnerBrowser browser) {
        return (WebView) ((ViewGroup) browser.findViewById(R.id.wvContainer)).getChildAt(0);
    }

    static String shown(WebView web) {
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void trustedPageGetsTheTokenAndTheBridgeAnswers() throws Exception {
        String token = AppDataCache.instance().getToken();
        InnerBrowser browser = open(server.getWebSite() + "/h5/app.html?t={token}");
        WebView web = web(browser);
        TestApp.waitFor(() -> shown(web).endsWith("/h5/app.html?t=" + token));

        // the page asks for the app's info through a ucux:// link and gets it in its callback
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ucux://getappinfo?callback=onInfo");
        TestApp.waitFor(() -> shown(web).startsWith("javascript:onInfo("));
        assertTrue(shown(web).contains(token));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ucux://webview?action=close");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void untrustedHostIsCachedByHostAndGetsNoToken() throws Exception {
        WebView web = web(open("http://other.example/a?u={uid}"));
        TestApp.waitFor(() -> shown(web).equals("http://other.example/a?u=uid"));
        // later trusted by the backend: the host's answer is kept for this run
        server.put("trusthost", "ID", "Host", "other.example");
        WebView again = web(open("http://other.example/b?u={uid}"));
        TestApp.waitFor(() -> shown(again).equals("http://other.example/b?u=uid"));
    }

    @Test
    public void menuSharesThePageToANotice() throws Exception {
        String page = server.storeFile("act.html", ("<html><head><title>运动会</title></head>"
                + "<body><img src=\"act.png\"></body></html>").getBytes(StandardCharsets.UTF_8));
        InnerBrowser browser = open(page);
        WebView web = web(browser);
        TestApp.click(browser, R.id.moreBtn);
        ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        int forward = 0;
        while (!"转发/分享".equals(menu.getAdapter().getItem(forward))) forward++;
        menu.performItemClick(null, forward, forward);
        assertTrue(shown(web).startsWith("javascript:try{insight.ShareWebPageContent("));
        // the page has no share script: it hands back its address
        ((JsMethodInterface) shadowOf(web).getJavascriptInterface("insight")).ShareWebPageContent(page);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        System.out.println("DBG3 " + StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) + ShadowDialog.getLatestDialog());
        assertTrue(StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("运动会"));
    }
}
