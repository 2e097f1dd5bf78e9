/*
 * Holds one lazily built Retrofit instance. It sends every request through AuthTokenInterceptor,
 * parses bodies with fastjson and returns RxJava observables.
 */
package ucux.frame.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import ucux.mgr.cache.AppDataCache;

/**
 * Retrofit客户端，地址取当前运行环境的站点地址
 */
public class ApiClient {

    private static final ApiClient sInstance = new ApiClient();

    private Retrofit mRetrofit;

    public static ApiClient getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthTokenInterceptor())
                    .build();
            // The base URL is read from AppDataCache only when the instance is built. A later
            // environment change takes effect only after clear().
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppDataCache.instance().getBaseUrl())
                    .client(client)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 环境切换后重建
     */
    public synchronized void clear() {
        // The next getRetrofit call builds a new client with the current base URL.
        mRetrofit = null;
    }
}
