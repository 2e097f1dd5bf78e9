/*
 * The view-side contract presenters call: loading display, error message display and access to a
 * Context.
 */
package ucux.frame.mvp;

import android.content.Context;

/**
 * MVP中View的公共部分，由Presenter在主线程调用
 */
public interface MvpView {
    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);

    Context context();
}
