/*
 * Holds the default token-invalidation handler, which forwards a prompt to DelegateManager, using
 * the server message or a fixed fallback when it is empty, and drops repeats within 100 ms.
 */
package ucux.frame.network;

import android.text.TextUtils;

import ucux.frame.delegate.DelegateManager;

/**
 * Desc: 接口配置
 */
public class ApiConfig {
    public static final IApiTokenInvalidateListener RET_DEF_HANDLER = new IApiTokenInvalidateListener() {

        long lastExecuteTime = 0;

        @Override
        public void onApiTokenInvalidate(ApiResult apiResult) {
            // Example: calls at 0, 50 and 120 ms run, skip, then run.
            if ((System.currentTimeMillis() - lastExecuteTime) >= 100) {
                String tips = TextUtils.isEmpty(apiResult.getMsg()) ? "凭证失效，请重新登陆。" : apiResult.getMsg();
                //通知账户需要重新登陆
                DelegateManager.instance().onTokenInvalidate(tips);
                lastExecuteTime = System.currentTimeMillis();
            }
        }
    };
}
