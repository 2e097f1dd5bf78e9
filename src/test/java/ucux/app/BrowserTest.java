package ucux.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;
import ucux.app.browser.InnerBrowser;
import ucux.app.browser.JsMethodInterface;
import ucux.app.browser.WebViewJsBL;
import ucux.app.info.InfoSendActivity;
import ucux.app.pbcoms.imagescan.ImageScanDetailActivity;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.share.ShareDialog;
import ucux.entity.base.WebViewJsBridge;
import ucux.entity.session.sd.Info;
import ucux.frame.bean.ScanEntity;
import ucux.frame.bean.ScanItem;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        server.addMember(server.addGroup("实验小学", 1), TestApp.addAccount(server), "张老师", 10, 0);
        TestApp.signIn(server);
        // Sign-in starts activities of its own; clearing them makes each test's first
        // getNextStartedActivity the one it started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the url in the in-app browser as the app does. */
    static InnerBrowser open(String url) {
        // runInnerBrowser only starts the intent; building it with setup runs the browser through
        // resume.
        PBIntentUtl.runInnerBrowser(RuntimeEnvironment.getApplication(), url);
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(InnerBrowser.class, it).setup().get();
    }

    static WebView web(InnerBrowser browser) {
        // The WebView is the first child of wvContainer, so the lookup goes by position.
        return (WebView) ((ViewGroup) browser.findViewById(R.id.wvContainer)).getChildAt(0);
    }

    /** Clicks the shown text below the view. */
    static void press(View view, String text) {
        // Keeps searching after a match, clicking every TextView with the text whether shown or
        // not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            press(((ViewGroup) view).getChildAt(i), text);
        }
    }

    static String shown(WebView web) {
        // valueOf turns a missing last url into the text null, so string checks never throw.
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void trustedPageGetsTheTokenAndTheBridgeAnswers() throws Exception {
        String token = AppDataCache.instance().getToken();
        // For this page on the stub server's site, {token} in the url becomes the cached token;
        // the load can come later, hence the wait.
        InnerBrowser browser = open(server.getWebSite() + "/h5/app.html?t={token}");
        WebView web = web(browser);
        TestApp.waitFor(() -> shown(web).endsWith("/h5/app.html?t=" + token));
        // The test calls the chrome client itself, and the browser's title view follows it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "班级应用");
        assertEquals("班级应用", ((TextView) browser.findViewById(R.id.appTitle)).getText().toString());

        // the page asks for the app's info through a ucux:// link and gets it in its callback
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ucux://getappinfo?callback=onInfo");
        // The answer is a javascript: url calling onInfo with data that includes the token.
        TestApp.waitFor(() -> shown(web).startsWith("javascript:onInfo("));
        assertTrue(shown(web).contains(token));

        // it asks for a scanned code: the scanner's text comes back to its callback
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ucux://getqrcode?callback=onCode");
        // The link starts a scanner for a result; the test returns A-1 for it, and the browser
        // passes it JSON-quoted to onCode.
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "A-1"));
        TestApp.waitFor(() -> shown(web).equals("javascript:onCode(\"A-1\")"));

        // A close action finishes the browser at once, with no wait.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ucux://webview?action=close");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void closingDuringTheTrustCheckDropsItAndItsDialog() {
        // The url's host is not the stub site; the browser is destroyed right after setup while
        // its latest dialog is the loading one, and that dialog must no longer be showing.
        PBIntentUtl.runInnerBrowser(RuntimeEnvironment.getApplication(), "http://late.example/a?u={uid}");
        ActivityController<InnerBrowser> page = Robolectric.buildActivity(InnerBrowser.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        page.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void bridgeParsedAtOnceCarriesTheAppInfo() {
        // getJsMethod parses the link for the given page url in one call, and its callback value
        // already contains the token.
        WebViewJsBridge bridge = WebViewJsBL.getJsMethod(RuntimeEnvironment.getApplication(),
                "ucux://getappinfo?callback=onInfo", server.getWebSite() + "/h5/app.html");
        assertTrue(String.valueOf(bridge.getCallBackJsonValue()).contains(AppDataCache.instance().getToken()));
    }

    @Test
    public void pageOpensANewWindowThatIsShown() {
        WebView web = web(open(server.getWebSite() + "/h5/act.html"));
        // A transport carried in a Message bound to the main looper is what onCreateWindow
        // receives; returning true with a WebView placed in the page's parent shows the new window
        // was added beside the page.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        assertEquals(web.getParent(), transport.getWebView().getParent());
    }

    @Test
    public void untrustedHostGetsNoUserIdAndIsCachedByHost() throws Exception {
        // A host absent from the server's trusthost table gets {uid} replaced by the literal text
        // uid instead of the account id.
        WebView web = web(open("http://other.example/a?u={uid}"));
        TestApp.waitFor(() -> shown(web).equals("http://other.example/a?u=uid"));
        // later trusted by the backend: the host's answer is kept for this run
        server.put("trusthost", "ID", "Host", "other.example");
        // A second page on the same host still gets uid after the row is added, so the first
        // answer for that host is reused.
        WebView again = web(open("http://other.example/b?u={uid}"));
        TestApp.waitFor(() -> shown(again).equals("http://other.example/b?u=uid"));
    }

    /** 转发/分享 from the browser's menu: the page's share content in the share dialog. */
    private Dialog shareFromMenu(String page) throws Exception {
        InnerBrowser browser = open(page);
        WebView web = web(browser);
        TestApp.click(browser, R.id.moreBtn);
        // The popup's content is a ViewGroup whose first child is the menu list; its items are
        // plain strings searched by text, and a missing item runs past the end and throws.
        ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        int forward = 0;
        while (!"转发/分享".equals(menu.getAdapter().getItem(forward))) forward++;
        menu.performItemClick(null, forward, forward);
        // Choosing share makes the browser load a javascript: url that asks the page script for
        // its content through the insight interface.
        assertTrue(shown(web).startsWith("javascript:try{insight.ShareWebPageContent(uxShare.GetWebPageContent())"));
        // the page's script answers through the bridge with its share content
        ((JsMethodInterface) shadowOf(web).getJavascriptInterface("insight")).ShareWebPageContent(
                "{\"Url\":\"" + page + "\",\"Title\":\"运动会\",\"ThumbImg\":\"" + page + ".png\"}");
        // The share dialog appears only after the content arrives; its texts include the page
        // title.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.visibleTexts(share.getWindow().getDecorView()).contains("运动会"));
        return share;
    }

    @Test
    public void menuSharesThePageToANotice() throws Exception {
        // WeChat is installed, with its share screen
        ComponentName wxShare = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // An ACTION_SEND text/plain filter on that component lets the package manager resolve the
        // share to it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(wxShare);
        packages.addIntentFilterForActivity(wxShare, filter);
        String page = server.getWebSite() + "/h5/act.html";
        Dialog share = shareFromMenu(page);

        // The first target starts an activity in that package with EXTRA_TEXT containing the page
        // url.
        share.findViewById(R.id.share_weixin_img).performClick();
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertTrue(wx.getStringExtra(Intent.EXTRA_TEXT).contains(page));
        // The notice target starts InfoSendActivity with an Info whose content contains the page
        // url.
        share.findViewById(R.id.share_info_img).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoSendActivity.class.getName(), send.getComponent().getClassName());
        assertTrue(((Info) send.getParcelableExtra("extra_data")).getCont().contains(page));
    }

    @Test
    public void shareToWeChatWithoutWeChatTellsTheUser() throws Exception {
        // Without the component registered above, tapping the target only shows a toast and starts
        // nothing.
        shareFromMenu(server.getWebSite() + "/h5/act.html").findViewById(R.id.share_weixin_img).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void imageViewerPagesAndDeletes() throws Exception {
        // Two items with deletion allowed; the indicator reads position over count.
        ScanEntity entity = new ScanEntity();
        entity.setCanDel(true);
        entity.setItems(new ArrayList<>(Arrays.asList(new ScanItem(0, null, server.getWebSite() + "/a.png", 0),
                new ScanItem(0, null, server.getWebSite() + "/b.png", 0))));
        PBIntentUtl.runImageScan(RuntimeEnvironment.getApplication(), entity);
        ImageScanDetailActivity viewer = Robolectric.buildActivity(ImageScanDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView indicator = viewer.findViewById(R.id.tv_indicator);
        assertEquals("1/2", indicator.getText().toString());
        // The pager is the first child of grp_content; moving to item 1 updates the indicator at
        // once.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.grp_content)).getChildAt(0);
        pager.setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());

        TestApp.click(viewer, R.id.btn_delete);
        // After confirming, the item count drops to one and the indicator reads 1/1.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.waitFor(() -> indicator.getText().toString().equals("1/1"));
    }
}
