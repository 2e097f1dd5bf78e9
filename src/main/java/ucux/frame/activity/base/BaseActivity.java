/*
 * Base activity that applies FrameApp's day theme and registers itself with FrameApp on create,
 * then unregisters on destroy. It tracks window focus in isFocus. Rx subscriptions are collected
 * in one CompositeSubscription, which is cleared in onDestroy before unregistering.
 */
package ucux.frame.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import ucux.frame.FrameApp;

/**
 * 页面基类：创建时登记到FrameApp的页面列表，销毁时移除并取消未完成的订阅
 */
public class BaseActivity extends AppCompatActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected BaseActivity mActivity;
    /** 页面当前是否拥有焦点（在前台） */
    protected boolean isFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        // Must come before super.onCreate so the theme is in place before any view is inflated.
        setTheme(FrameApp.instance().getDayTheme());
        super.onCreate(savedInstanceState);
        FrameApp.instance().addActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isFocus = hasFocus;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 打开页面，extras作为Intent的附加数据
     */
    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 页面销毁时取消的订阅
     */
    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // clear unsubscribes everything added so far but leaves the composite usable, unlike
        // unsubscribe.
        mSubscriptions.clear();
        FrameApp.instance().removeActivity(this);
        super.onDestroy();
    }
}
