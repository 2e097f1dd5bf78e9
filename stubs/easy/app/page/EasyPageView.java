// Stand-in for the easy.app.page library: one page (content, loading, error...) of a MultiStateView, inflated when first shown.
package easy.app.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EasyPageView {
    protected Context mContext;
    protected View mContentView;
    private int mLayoutRes;
    private final int mType;
    ViewGroup mParent;

    public EasyPageView(Context context, int layoutRes, boolean inflateNow, int pageViewType) {
        mContext = context;
        mLayoutRes = layoutRes;
        mType = pageViewType;
        if (inflateNow) mContentView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    EasyPageView(View view, int pageViewType) {
        mContext = view.getContext();
        mContentView = view;
        mType = pageViewType;
    }

    public int getPageViewType() {
        return mType;
    }

    public void showPageView() {
        if (mContentView == null) mContentView = LayoutInflater.from(mContext).inflate(mLayoutRes, mParent, false);
        if (mContentView.getParent() == null && mParent != null)
            mParent.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setVisibility(View.VISIBLE);
    }

    void hidePageView() {
        if (mContentView != null) mContentView.setVisibility(View.GONE);
    }
}
