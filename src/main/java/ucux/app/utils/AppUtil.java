/*
 * Adds toast, EventBus, load-error and logging helpers on top of the frame AppUtil, mostly by
 * delegating to its inherited methods.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import org.simple.eventbus.EventBus;

/**
 * 应用层工具：在frame层AppUtil之上增加Toast、事件总线注册与页面加载失败处理
 */
public class AppUtil extends ucux.frame.util.AppUtil {

    /**
     * Same as the inherited showToast.
     */
    public static void showTostMsg(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showTostMsg(Context context, Throwable exception) {
        showToast(context, exception);
    }

    /**
     * 在Fragment中提示异常，使用其所在的页面
     */
    public static void showExceptionMsg(Fragment fragment, Throwable exception) {
        // Uses the fragment's current activity as the context for the message.
        showExceptionMsg(fragment.getActivity(), exception);
    }

    public static void registEventBus(Object subscriber) {
        // Registers with the default EventBus instance; pair each call with unregistEventBus.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregistEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 页面加载失败：提示原因
     */
    public static void screenLoadError(Activity activity, Exception e) {
        onActivityLoadError(activity, e);
    }

    /**
     * Logs the exception under the given tag before the usual load-error handling.
     */
    public static void screenLoadError(Activity activity, String tag, Exception e) {
        Log.e("screenLoadError", tag, e);
        onActivityLoadError(activity, e);
    }

    /**
     * 记录异常信息
     */
    public static void uploadMsg(Context context, String msg) {
        // Only writes the message to logcat at error level.
        Log.e("uploadMsg", msg);
    }
}
