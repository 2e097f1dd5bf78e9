// Stand-in for the WeChat SDK: an in-process IWXAPI with no WeChat behind it; nothing is paid unless a test calls StandIn.respondPaid().
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandIn();
    }

    public static class StandIn implements IWXAPI {
        /** 微信是否已安装,只有测试可置为 true */
        public static boolean installed;
        public static String appId;
        public static BaseReq lastReq;
        static IWXAPIEventHandler sHandler;

        /** 测试钩子:向 handleIntent 登记的 handler 送出支付成功 */
        public static void respondPaid() {
            PayResp resp = new PayResp();
            resp.errCode = 0;
            sHandler.onResp(resp);
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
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
            lastReq = req;
            return true;
        }

        /** 只登记 handler;意图里没有微信的回应 */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            sHandler = handler;
            return false;
        }
    }
}
