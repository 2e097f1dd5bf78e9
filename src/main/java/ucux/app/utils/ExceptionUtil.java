/*
 * Converts an exception into a short user-facing message, checking timeout, then no connection,
 * then HTTP status, then the exception's own message.
 */
package ucux.app.utils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;

/**
 * 把异常转成可提示给用户的文字
 */
public class ExceptionUtil {

    public static String getMessage(Throwable e) {
        // Unwraps one level, so errors from RequestFuture.get() are judged by their VolleyError
        // cause.
        if (e instanceof ExecutionException && e.getCause() != null) {
            e = e.getCause();
        }
        // Timeouts are checked first, because TimeoutError is also a VolleyError.
        if (e instanceof TimeoutError || e instanceof SocketTimeoutException) {
            return "网络请求超时";
        }
        // An IOException without a message is treated as a connection failure.
        if (e instanceof NoConnectionError || (e instanceof IOException && e.getMessage() == null)) {
            return "网络连接失败";
        }
        // A Volley error with no message but an HTTP response reports the status, e.g.
        // "服务器错误：500".
        if (e instanceof VolleyError && e.getMessage() == null && ((VolleyError) e).networkResponse != null) {
            return "服务器错误：" + ((VolleyError) e).networkResponse.statusCode;
        }
        // Covers a null argument too, since the checks above are all false for null.
        if (e == null || e.getMessage() == null || e.getMessage().isEmpty()) {
            return "未知错误";
        }
        return e.getMessage();
    }
}
