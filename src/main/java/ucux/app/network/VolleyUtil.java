/*
 * Holds one process-wide Volley RequestQueue and wraps enqueueing and cancellation around it. The
 * sync helpers build APITRequest or APIListTRequest with a RequestFuture acting as both listeners
 * and block until that future completes.
 */
package ucux.app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.List;

import ucux.lib.LibApp;

/**
 * 全局唯一的 Volley 请求队列
 */
public class VolleyUtil {
    private static VolleyUtil sInstance;

    private final RequestQueue mQueue;

    private VolleyUtil(Context context) {
        // The application context is kept so the singleton never holds on to an Activity passed by
        // the first caller.
        mQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
    }

    /**
     * Lazy and synchronized, so concurrent first calls still create only one queue.
     */
    public static synchronized VolleyUtil getInstance(Context context) {
        if (sInstance == null) sInstance = new VolleyUtil(context);
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mQueue;
    }

    public static void addToQueue(Context context, Request<?> request) {
        getInstance(context).mQueue.add(request);
    }

    /**
     * Same as addToQueue.
     */
    public static void start(Context context, Request<?> request) {
        addToQueue(context, request);
    }

    /**
     * Cancels every queued or running request whose tag equals the given object.
     */
    public static void cancleRequest(Context context, Object tag) {
        getInstance(context).mQueue.cancelAll(tag);
    }

    /**
     * 在后台线程同步 GET，Data 为对象
     */
    public static <T> T getSync(String url, Class<T> c) throws Exception {
        // The future serves as both the success and the error listener; an error makes get() throw
        // an ExecutionException that wraps the VolleyError.
        RequestFuture<T> future = RequestFuture.newFuture();
        addToQueue(LibApp.instance(), new APITRequest<>(url, null, c, future, future));
        // Blocks with no timeout; the request's own 30 s no-retry policy is what eventually ends
        // the wait. Volley delivers results on the main thread, so calling this there would never
        // return.
        return future.get();
    }

    /**
     * 在后台线程同步 GET，Data 为数组
     */
    public static <T> List<T> getListSync(String url, Class<T> c) throws Exception {
        // Same as getSync, but the list request decodes Data into List<T>.
        RequestFuture<List<T>> future = RequestFuture.newFuture();
        addToQueue(LibApp.instance(), new APIListTRequest<>(url, null, c, future, future));
        return future.get();
    }
}
