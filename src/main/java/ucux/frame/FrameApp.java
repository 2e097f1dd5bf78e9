/*
 * Base Android application that keeps a lock-guarded list of registered activities so shared code
 * can finish them all at once or fetch the latest one, and declares abstract delegate getters plus
 * a typed accessor for the app instance.
 */
package ucux.frame;

import android.app.Activity;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.IUxLiveDelegate;
import ucux.lib.LibApp;

public abstract class FrameApp extends LibApp {

    private List<Activity> mActivityList;
    private Object lockObj = new Object();

    @Override
    public void onCreate() {
        super.onCreate();

        // The list exists only after onCreate, so addActivity and the other list methods must not
        // run before it.
        this.mActivityList = new ArrayList<>();
    }

    public void addActivity(Activity activity) {
        synchronized (lockObj) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (lockObj) {
            mActivityList.remove(activity);
        }
    }

    public void closeAllActivitys() {
        synchronized (lockObj) {
            for (Activity item : mActivityList) {
                item.finish();
            }
            mActivityList.clear();
        }
    }

    public Activity getTopActivity() {
        return ListUtil.getLast(this.mActivityList);
    }

    public abstract IUxDelegate getUxDelegate();

    public abstract IUxLiveDelegate getUxLiveDelegate();

    public static FrameApp instance() {
        // The cast assumes the LibApp instance is a FrameApp subclass; any other type throws
        // ClassCastException.
        return (FrameApp) LibApp.instance();
    }
}
