// Stand-in for the WeChat SDK: an in-process IWXAPI with no WeChat behind it. WeChat counts as not
// installed (requests are refused) unless a test sets StandIn.installed; a pay request stays unpaid
// unless a test calls StandIn.respondPaid(), which answers as WeChat does: it opens the app's
// <package>.wxapi.WXPayEntryActivity with the result.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /**
     * Ignores appId, unlike the WeChat SDK, whose API is bound to the app id it is given.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        StandIn.sContext = context.getApplicationContext();
        return new StandIn();
    }

    public static class StandIn implements IWXAPI {
        private static final String ERR_CODE = "_wxapi_baseresp_errcode";
        /** 微信是否已安装,只有测试可置为 true */
        public static boolean installed;
        public static BaseReq lastReq;
        static Context sContext;

        /** 测试钩子:微信对最近的支付请求回应"已支付" */
        public static void respondPaid() {
            if (!(lastReq instanceof PayReq)) throw new IllegalStateException("no pay request");
            lastReq = null;
            sContext.startActivity(new Intent().setClassName(sContext, sContext.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public boolean registerApp(String id) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (installed) lastReq = req;
            return installed;
        }

        /** 意图里有微信的回应时交给 handler */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
            // Any reply becomes a PayResp carrying only errCode, unlike the WeChat SDK, which
            // builds the response type named in the intent.
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }
}
