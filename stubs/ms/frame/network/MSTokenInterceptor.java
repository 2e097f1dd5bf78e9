// Stand-in for the ms.frame library: OkHttp interceptor that puts the token into a request header.
package ms.frame.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MSTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        willRequestUrl(request.url().toString());
        String value = getTokenValue();
        if (value != null && value.length() > 0)
            request = request.newBuilder().header(getTokenKey(), value).build();
        return chain.proceed(request);
    }

    /** 请求发出前的回调 */
    public void willRequestUrl(String url) {
    }

    public abstract String getTokenKey();

    public abstract String getTokenValue();
}
