/*
 * Gives fragments one CompositeSubscription that is emptied when the view is destroyed, and a
 * startActivity(Class) shortcut that builds an explicit Intent from the host activity.
 */
package ucux.frame.activity.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类：视图销毁时取消未完成的订阅
 */
public class BaseFragment extends Fragment {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes everything added so far but leaves the composite usable, so
        // subscriptions added after the view is recreated are still tracked.
        mSubscriptions.clear();
        super.onDestroyView();
    }
}
