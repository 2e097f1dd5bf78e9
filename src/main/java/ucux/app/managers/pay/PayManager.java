/*
 * Starts WeChat payments and routes the payment result back to the caller. wxPay turns the
 * server-signed order JSON into a PayReq, names WXPayEntryActivity as the result receiver and
 * sends it through the WeChat API. Only when sending succeeds does it store the listener and a
 * copy of the order in static fields. activeWxCallBackListener later reads that pair, reports the
 * result and clears it, so each payment is delivered once.
 */
package ucux.app.managers.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ucux.app.utils.PBIntentUtl;
import ucux.app.wxapi.WXPayEntryActivity;
import ucux.entity.base.PayOrderSign;
import ucux.entity.base.WxPayOrderSign;
import ucux.frame.delegate.WxPayCallbackListener;
import ucux.frame.util.AppUtil;
import ucux.util.JsonUtil;

/**
 * 支付管理类
 */

public class PayManager {

    /**
     * Static state shared by wxPay and the result handler; at most one pending payment is tracked,
     * and a newer attach overwrites it.
     */
    static WxPayCallbackListener mListener;
    static PayOrderSign mPaySign;

    public static void attachWxCallBackListener(WxPayCallbackListener listener, PayOrderSign sign) {
        mListener = listener;
        // Stores a clone rather than the caller's object; a null sign throws NullPointerException
        // here.
        mPaySign = (PayOrderSign) sign.clone();
    }

    /**
     * Prefers the registered listener; without one, it falls back to toasts. Code 0 shows success
     * and opens ReturnUrl if set, -2 shows cancel, and any other code, e.g. -1, shows "支付失败:-1".
     */
    public static void activeWxCallBackListener(Context context, int returenCode) {
        if (mListener != null) {
            mListener.onWxPayCallBack(returenCode, mPaySign);
        } else if (mPaySign != null) {
            if (returenCode == 0) {
                AppUtil.showToast(context, "支付成功.");
                if (!TextUtils.isEmpty(mPaySign.ReturnUrl))
                    PBIntentUtl.runInnerBrowser(context, mPaySign.ReturnUrl);
            } else if (returenCode == -2) {
                AppUtil.showToast(context, "取消支付.");
            } else {
                AppUtil.showToast(context, "支付失败:" + returenCode);
            }
        }
        // Runs on every path, including when nothing was attached, so a repeated call finds no
        // pending payment and does nothing.
        clearWxCallBackListener();
    }

    private static void clearWxCallBackListener() {
        mListener = null;
        mPaySign = null;
    }

    public static boolean wxPay(Context context, PayOrderSign paySign, WxPayCallbackListener listener) {
        // paySign.Sign carries the WeChat order fields as JSON, which is mapped onto
        // WxPayOrderSign.
        WxPayOrderSign orderSign = JsonUtil.parseObject(paySign.Sign, WxPayOrderSign.class);
        PayReq req = genWxPayReq(orderSign);
        // 指定支付结果回调的Activity
        Bundle bundle = new Bundle();
        // Round-trips the request through a Bundle so the extra callback class name is carried in
        // the request's options.
        req.toBundle(bundle);
        bundle.putString("_wxapi_payoptions_callback_classname", WXPayEntryActivity.class.getName());
        req.fromBundle(bundle);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(orderSign.WxAppID);
        if(!msgApi.isWXAppInstalled()){//判断手机是否安装微信
            Toast.makeText(context, "手机未安装微信", Toast.LENGTH_SHORT).show();
        }else if (!msgApi.isWXAppSupportAPI()) {//判断微信版本是否支持
            Toast.makeText(context, "微信版本不支持.", Toast.LENGTH_SHORT).show();
        }
        boolean success = msgApi.sendReq(req);
        AppUtil.startActivityAnim(context);
        // Registers for the result only after a successful send, so a failed send leaves any
        // earlier pending state untouched.
        if (success) {
            attachWxCallBackListener(listener, paySign);
        }
        if (!success) {
            Toast.makeText(context, "无法进行支付,请检查是否安装微信或已登陆微信.", Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /**
     * Copies the signed order fields one-to-one into the SDK request; no values are computed or
     * re-signed here.
     */
    public static PayReq genWxPayReq(WxPayOrderSign orderSign) {
        PayReq req = new PayReq();
        req.appId = orderSign.WxAppID;
        req.partnerId = orderSign.WxMchID;
        req.prepayId = orderSign.WxPrePayID;
        req.packageValue = orderSign.WxPackage;
        req.nonceStr = orderSign.WxNonceStr;
        req.timeStamp = orderSign.TimeStamp;
        req.sign = orderSign.WxSign;
        return req;
    }
}
