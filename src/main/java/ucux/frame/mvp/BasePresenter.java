/*
 * Base class for presenters. attachView stores the view, detachView drops it, and
 * checkViewAttached guards calls made while no view is attached.
 */
package ucux.frame.mvp;

/**
 * Presenter基类：持有attach的View，detach后为null
 */
public class BasePresenter<V extends MvpView> {
    private V mMvpView;

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    /**
     * Throws IllegalStateException when no view is attached, whether before attachView or after
     * detachView.
     */
    public void checkViewAttached() {
        if (mMvpView == null)
            throw new IllegalStateException("请先调用attachView(MvpView)再请求数据");
    }
}
