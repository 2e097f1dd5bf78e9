/*
 * Gives the base MSTokenInterceptor the token name "token" and the value cached in AppDataCache,
 * and in debuggable builds logs each requested URL. The logged form appends the token as an
 * AccessToken query parameter, joined with & or ? depending on whether the URL already has a
 * query; only the log line gets it.
 */
package ucux.frame.network;

import android.text.TextUtils;
import android.util.Log;

import ms.frame.network.MSTokenInterceptor;

import ucux.lib.config.AppConfig;
import ucux.mgr.cache.AppDataCache;

/**
 * Desc: 请求头部添加授权Token信息
 */
public class AuthTokenInterceptor extends MSTokenInterceptor {

    @Override
    public void willRequestUrl(String url) {
        super.willRequestUrl(url);
        //打印URL
        if (AppConfig.isDebuggable) {
            //添加access_token信息
            String tokenKey = "AccessToken";
            String token = AppDataCache.instance().getToken();
            if (!TextUtils.isEmpty(token)) {
                StringBuilder stringBuilder = new StringBuilder();
                if (url.contains("?"))
                    stringBuilder.append(url).append("&").append(tokenKey).append("=").append(token);
                else
                    stringBuilder.append(url).append("?").append(tokenKey).append("=").append(token);
                Log.d("URL", stringBuilder.toString());
            } else
                Log.d("URL", url);
        }
    }

    @Override
    public String getTokenKey() {
        return "token";
    }

    @Override
    public String getTokenValue() {
        // Read from the cache on each call rather than stored in a field.
        return AppDataCache.instance().getToken();
    }
}
