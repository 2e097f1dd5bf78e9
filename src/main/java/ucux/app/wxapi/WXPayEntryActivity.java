/*
 * Receives payment results from the IWXAPI SDK. A fresh launch and a relaunch through onNewIntent
 * both hand the intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * passes the error code of pay-type responses to PayManager and closes the screen whatever the
 * response type, so the activity never stays open after a response.
 */
package ucux.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ucux.app.managers.pay.PayManager;
import ucux.frame.activity.base.BaseActivity;

/**
 * 微信支付结果回调页面，把结果交给PayManager后关闭
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, null);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery instead of the launch intent.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayManager.activeWxCallBackListener(this, resp.errCode);
        }
        finish();
    }
}
