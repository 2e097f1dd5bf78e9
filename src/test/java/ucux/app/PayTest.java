package ucux.app;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import ucux.app.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private StubServer server;

    @After
    public void tearDown() {
        // installed is static, so without this reset a later test in the same JVM would start with
        // WeChat present.
        WXAPIFactory.StandIn.installed = false;
        server.stop();
    }

    @Test
    public void pagePaysOnlyWhenWeChatAnswersPaid() throws Exception {
        server = StartApp.startServer();
        long uid = TestApp.addAccount(server);
        long order = server.put("order", "OrderID", "UID", uid, "No", "T1", "ST", 1);
        long pay = server.put("uxpay", "UxPayID", "UID", uid, "OrderID", order, "PayType", 1, "Paid", false);
        TestApp.signIn(server);
        WebView web = BrowserTest.web(BrowserTest.open(server.getWebSite() + "/h5/order.html"));
        // The link carries the pay record's id, and the prepayId check below expects "wx" before
        // that id: pay 5 gives "wx5".
        String link = "ucux://pay?uxpayid=" + pay;

        // no WeChat on the phone: the request is refused
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        TestApp.waitFor(() -> "无法进行支付,请检查是否安装微信或已登陆微信.".equals(ShadowToast.getTextOfLatestToast()));

        WXAPIFactory.StandIn.installed = true;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        TestApp.waitFor(() -> WXAPIFactory.StandIn.lastReq != null);
        assertEquals("wx" + pay, ((PayReq) WXAPIFactory.StandIn.lastReq).prepayId);
        // Sending the request must not report success by itself; only WeChat's answer may.
        assertNotEquals("支付成功.", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.StandIn.respondPaid();
        // respondPaid leaves an intent for WXPayEntryActivity. Robolectric records started
        // activities without creating them, so the test builds the activity from that intent
        // itself.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        assertEquals("支付成功.", ShadowToast.getTextOfLatestToast());
    }
}
