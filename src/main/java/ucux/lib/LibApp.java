/*
 * Base Application class. It stores itself as a static singleton in onCreate, creates a Handler on
 * the main Looper, and copies isDebuggable into AppConfig. Subclasses supply the debug flag and
 * the day and night theme resources.
 */
package ucux.lib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import ucux.lib.config.AppConfig;

/**
 * 应用基类：保存单例与主线程Handler，提供日/夜间主题
 */
public abstract class LibApp extends Application {

    private static LibApp sInstance;
    private Handler mHandler;

    public static LibApp instance() {
        // Returns null until onCreate has run.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Callbacks posted to this Handler run on the main thread from any calling thread.
        // LogFileUploader uses it for progress.
        mHandler = new Handler(Looper.getMainLooper());
        // Runs in onCreate, so AppConfig.isDebuggable keeps its false default until then.
        AppConfig.isDebuggable = isDebuggable();
    }

    public Handler getHandler() {
        return mHandler;
    }

    protected abstract boolean isDebuggable();

    public abstract int getDayTheme();

    public abstract int getNightTheme();
}
