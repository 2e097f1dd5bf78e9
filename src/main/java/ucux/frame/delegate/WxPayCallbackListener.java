/*
 * Receives a WeChat Pay result code together with the order it belongs to.
 */
package ucux.frame.delegate;

import ucux.entity.base.PayOrderSign;

/**
 * 微信支付结果回调，code：0成功，-1失败，-2用户取消
 */
public interface WxPayCallbackListener {
    void onWxPayCallBack(int code, PayOrderSign payOrderSign);
}
