/*
 * Runs a pull-to-refresh paged list. Subclasses supply the content view, refresh view, adapter and
 * two request factories; this class picks the page and applies the result to the adapter. The root
 * view is built once, and page 1 is requested on the first onCreateView. Only one request runs at
 * a time: it is held in mSubs and cancelled before each new load and in onDestroy.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import ms.view.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.pb.PageViewModel;

/**
 * 分页列表Fragment:下拉重新加载第1页,上拉加载下一页
 */
public abstract class BasePageViewModelFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private View mRootView;
    /** 已加载到的页码 */
    private int mPageIndex = 0;
    private Subscription mSubs;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract PullToRefreshAdapterViewBase getRefreshView();

    protected abstract QuickAdapter<T> getRefreshViewAdapter();

    protected abstract Observable<? extends PageViewModel<? extends T>> createDownFreshRequest(int pageNext);

    protected abstract Observable<? extends PageViewModel<? extends T>> createUpFreshRequest(int pageNext);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. A reused view is first detached from its
        // old parent, since a view can have only one parent, and no reload happens.
        if (mRootView == null) {
            mRootView = createContentView(inflater, container, savedInstanceState);
            // BOTH enables pulling down and pulling up, which arrive as onPullDownToRefresh and
            // onPullUpToRefresh.
            getRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
            getRefreshView().setOnRefreshListener(this);
            loadPage(true);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubs != null) mSubs.unsubscribe();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadPage(false);
    }

    private void loadPage(final boolean isDown) {
        // Cancelling the earlier request stops its late response from replacing or appending to
        // the list after a newer load has started.
        if (mSubs != null) mSubs.unsubscribe();
        // Pull-down always asks for page 1. Pull-up asks for mPageIndex + 1: with pages 1 and 2
        // loaded, mPageIndex is 2 and page 3 is requested.
        final int page = isDown ? 1 : mPageIndex + 1;
        Observable<? extends PageViewModel<? extends T>> request = isDown ? createDownFreshRequest(page) : createUpFreshRequest(page);
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // adapter and refresh view may be touched.
        mSubs = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PageViewModel<? extends T>>() {
                    @Override
                    public void onCompleted() {
                        getRefreshView().onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getRefreshView().onRefreshComplete();
                        AppUtil.showToast(getActivity(), e);
                    }

                    @Override
                    public void onNext(PageViewModel<? extends T> data) {
                        // A null page or a null list is treated as an empty list.
                        List<T> list = new ArrayList<>();
                        if (data != null && data.getViewModelList() != null) list.addAll(data.getViewModelList());
                        // Pull-down replaces everything and resets the index to 1. An empty
                        // pull-up leaves the list and mPageIndex unchanged, so the same page is
                        // asked for next time. A non-empty pull-up appends and moves mPageIndex to
                        // the page just loaded.
                        if (isDown) {
                            getRefreshViewAdapter().replaceAll(list);
                            mPageIndex = 1;
                        } else if (list.isEmpty()) {
                            AppUtil.showToast(getActivity(), "没有更多了");
                        } else {
                            getRefreshViewAdapter().addAll(list);
                            mPageIndex = page;
                        }
                    }
                });
    }
}
