/*
 * FrameLayout that switches between a content child and optional empty, loading and error pages,
 * numbered as states 1 to 4. init reads attributes that choose the page layouts, the animations
 * and the default texts and drawables. onFinishInflate then wraps the first XML child as content,
 * inflates each configured page as GONE and sets state 1. Each showX call has the page of the
 * current state run the switch, passing a fresh StateInfo, after setState records the previous
 * state and brings the target page to the front.
 */
package me.welrobex.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class StateLayout extends FrameLayout {

    private static final boolean DEFAULT_ANIM_ENABLED = true;
    private static final int DEFAULT_IN_ANIM = android.R.anim.fade_in;
    private static final int DEFAULT_OUT_ANIM = android.R.anim.fade_out;

    //各种状态的布局
    private int mEmptyViewRes;
    /**
     * A value of -1 in any of the three layout fields means the attribute was absent, so
     * onFinishInflate creates no page for that state.
     */
    private int mLoadingViewRes;
    private int mErrorViewRes;

    //切换动画
    private int mInAnimation;
    private int mOutAnimation;
    private boolean isAnimationEnabled;

    private ContentPage mContentPage;
    private EmptyPage mEmptyPage;
    private ErrorPage mErrorPage;
    private LoadingPage mLoadingPage;

    //状态：1内容，2加载，3空，4错误
    private int mPreState = 0;
    /**
     * This is 0 before inflation, so the first setState(1) stores 0 in mPreState.
     */
    private int mCurrentState = 0;
    /**
     * When false, dismissLoadingPage leaves the loading page up instead of returning to the
     * earlier state.
     */
    private boolean mLoadingCancelable = true;
    /**
     * If this is still false when the view is attached to a window, onAttachedToWindow throws, so
     * a StateLayout built only in code fails.
     */
    private boolean isInflateFromXml = false;

    private String mEmptyMessage;
    private int mEmptyDrawRes;
    private String mErrorMessage;
    private int mErrorDrawRes;
    private String mLoadingMessage;
    private int mLoadingDrawRes;
    private String mRetryText;
    private View.OnClickListener mRetryClickListener;

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read here, before any children exist. The pages themselves are built
        // later in onFinishInflate.
        init(attrs, defStyle);
    }


    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StateLayout, defStyle, 0);

        mEmptyViewRes = a.getResourceId(R.styleable.StateLayout_empty, -1);
        mLoadingViewRes = a.getResourceId(R.styleable.StateLayout_loading, -1);
        mErrorViewRes = a.getResourceId(R.styleable.StateLayout_error, -1);
        mInAnimation = a.getResourceId(R.styleable.StateLayout_animationIn, DEFAULT_IN_ANIM);
        mOutAnimation = a.getResourceId(R.styleable.StateLayout_animationOut, DEFAULT_OUT_ANIM);
        isAnimationEnabled = a.getBoolean(R.styleable.StateLayout_animationEnable, DEFAULT_ANIM_ENABLED);
        mEmptyMessage = a.getString(R.styleable.StateLayout_emptyMessage);
        // When the attribute is absent, each drawable falls back to a bundled default, so pages
        // show an image unless a caller passes 0.
        mEmptyDrawRes = a.getResourceId(R.styleable.StateLayout_emptyDrawRes,R.drawable.state_empty);
        mErrorMessage = a.getString(R.styleable.StateLayout_errorMessage);
        mErrorDrawRes = a.getResourceId(R.styleable.StateLayout_errorDrawRes,R.drawable.state_error);
        mLoadingMessage = a.getString(R.styleable.StateLayout_loadingMessage);
        mLoadingDrawRes = a.getResourceId(R.styleable.StateLayout_loadingDrawRes,R.drawable.default_loading);
        mRetryText = a.getString(R.styleable.StateLayout_retryText);

        // The TypedArray must be recycled once every value has been copied into fields.
        a.recycle();
    }

    /**
     * The builder-style setters only store values. They take effect on the next showX call, which
     * builds a new StateInfo, and do not change a page that is already showing.
     */
    public StateLayout loadingMessage(String loadingMsg) {
        this.mLoadingMessage = loadingMsg;
        return this;
    }

    public StateLayout loadingDrawRes(@DrawableRes int loadingDrawRes) {
        this.mLoadingDrawRes = loadingDrawRes;
        return this;
    }

    public StateLayout emptyDrawRes(@DrawableRes int emptyRes) {
        this.mEmptyDrawRes = emptyRes;
        return this;
    }

    public StateLayout emptyMessage(String emptyMsg) {
        this.mEmptyMessage = emptyMsg;
        return this;
    }

    public StateLayout errorDrawRes(@DrawableRes int errorRes) {
        this.mErrorDrawRes = errorRes;
        return this;
    }

    public StateLayout errorMessage(String errorMsg) {
        this.mErrorMessage = errorMsg;
        return this;
    }

    public StateLayout retryText(String retryText) {
        this.mRetryText = retryText;
        return this;
    }


    public StateLayout retryClickListener(View.OnClickListener listener) {
        this.mRetryClickListener = listener;
        return this;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag can only be set by onFinishInflate, which runs during XML inflation.
        if (!isInflateFromXml) {
            throw new IllegalStateException(new IllegalStateException("state layout only support inflate from xml"));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isInflateFromXml = true;
        // Only child 0 becomes the content. Pages added afterwards are appended after it.
        if (getChildCount() < 1) {
            throw new IllegalStateException("you forgot to supply a content view");
        }
        View contentView = getChildAt(0);
        mContentPage = new ContentPage(contentView, this);
        if (mEmptyViewRes != -1) {
            setEmptyView(mEmptyViewRes);
        }
        if (mLoadingViewRes != -1) {
            setLoadingView(mLoadingViewRes);
        }
        if (mErrorViewRes != -1) {
            setErrorView(mErrorViewRes);
        }
        // Moves from 0 to 1 and brings the content to the front. The pages were added as GONE, so
        // only the content is visible.
        setState(1);
    }

    private void setState(int state) {
        // Returning early on a repeat keeps mPreState from being overwritten with the current
        // state.
        if (state == mCurrentState) {
            return;
        }
        mPreState = mCurrentState;
        mCurrentState = state;
        // This changes only the z-order. Visibility is left to the pages' switch methods.
        moveViewToFirst(state);
    }

    public int getState() {
        return mCurrentState;
    }

    private void showPage(int state) {
        switch (state) {
            case 1:
                showContent();
                break;
            case 2:
                showLoading();
                break;
            case 3:
                showEmpty();
                break;
            case 4:
                showError();
                break;
        }
    }

    private void moveViewToFirst(int state) {
        StatePage currentPage = getStatePage(state);
        if (currentPage != null) {
            currentPage.getView().bringToFront();
        }
    }

    public void showContent() {
        if (getState() == 1) {
            return;
        }
        // The switch is delegated to the page being left, looked up before setState changes
        // mCurrentState. If that state has no page, the call does nothing.
        StatePage currentPage = getStatePage(mCurrentState);
        if (currentPage != null) {
            setState(1);
            currentPage.switchToContent();
        }
    }

    public void showEmpty() {
        if (getState() == 3) {
            return;
        }
        StatePage currentPage = getStatePage(mCurrentState);
        if (currentPage != null) {
            setState(3);
            // A new StateInfo is built from the current fields on every call, so values set since
            // the last switch are used.
            currentPage.switchToEmpty(StateInfo.createEmptyStateInfo(mEmptyDrawRes,mEmptyMessage));
        }
    }

    public void showError() {
        if (getState() == 4) {
            return;
        }
        StatePage currentPage = getStatePage(mCurrentState);
        if (currentPage != null) {
            setState(4);
            currentPage.switchToError(StateInfo.createErrorStateInfo(mErrorDrawRes, mErrorMessage, mRetryText, mRetryClickListener));
        }
    }

    public void hideLoading() {
        // The state stays 2 after the forced hide, so getState still reports loading. Without a
        // loading page there is nothing to hide.
        if (getState() == 2) {
            StatePage currentPage = getStatePage(2);
            // getStatePage(2) returns mLoadingPage, so the cast always matches.
            if (currentPage != null)
                ((LoadingPage) currentPage).hidePageForce();
        }
    }

    public void showLoading() {
        if (getState() == 2) {
            return;
        }
        StatePage currentPage = getStatePage(mCurrentState);
        if (currentPage != null) {
            setState(2);
            currentPage.switchToLoading(StateInfo.createLoadingStateInfo(mLoadingDrawRes, mLoadingMessage));
        }
    }

    /**
     * Any other number, including 0, returns null, as does a state whose layout attribute was not
     * given.
     */
    private StatePage getStatePage(int state) {
        StatePage currentPage = null;
        switch (state) {
            case 1:
                currentPage = mContentPage;
                break;
            case 2:
                currentPage = mLoadingPage;
                break;
            case 3:
                currentPage = mEmptyPage;
                break;
            case 4:
                currentPage = mErrorPage;
                break;
        }
        return currentPage;
    }

    private View inflateView(@LayoutRes int layout) {
        // With a null root, the root tag's layout params are not applied, and addView falls back
        // to FrameLayout defaults.
        return View.inflate(getContext(), layout, null);
    }

    //内容布局
    public View getContentView() {
        return mContentPage != null ? mContentPage.getView() : null;
    }

    protected StatePage getContentPage() {
        return mContentPage;
    }

    //空布局
    private void setEmptyView(@LayoutRes int empty) {
        // Removing the earlier page first keeps only one empty view in the layout.
        if (mEmptyPage != null) {
            removeView(mEmptyPage.getView());
        }
        View view = inflateView(empty);

        // The page starts GONE so only the content shows until a switch makes it visible.
        view.setVisibility(View.GONE);
        mEmptyPage = new EmptyPage(view, this);
        addView(mEmptyPage.getView());

    }

    public View getEmptyView() {
        return mEmptyPage != null ? mEmptyPage.getView() : null;
    }

    protected StatePage getEmptyPage() {
        return mEmptyPage;
    }

    //loading
    private void setLoadingView(@LayoutRes int loading) {
        if (mLoadingPage != null) {
            removeView(mLoadingPage.getView());
        }
        View view = inflateView(loading);

        view.setVisibility(View.GONE);
        mLoadingPage = new LoadingPage(view, this);

        // The loading view gets explicit centered match-parent params, unlike the empty and error
        // pages.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mLoadingPage.getView(), layoutParams);

    }

    public View getLoadingView() {
        return mLoadingPage != null ? mLoadingPage.getView() : null;
    }

    protected StatePage getLoadingPage() {
        return mLoadingPage;
    }


    //error
    public void setErrorView(@LayoutRes int error) {
        if (mErrorPage != null) {
            removeView(mErrorPage.getView());
        }
        View view = inflateView(error);

        view.setVisibility(View.GONE);
        mErrorPage = new ErrorPage(view, this);
        addView(mErrorPage.getView());

    }

    public View getErrorView() {
        return mErrorPage != null ? mErrorPage.getView() : null;
    }

    protected StatePage getErrorPage() {
        return mErrorPage;
    }

    /**
     * Returns to the state held before loading through showPage's dispatch. For example, content
     * then loading then dismiss calls showContent, and the loading page runs that switch.
     */
    protected void dismissLoadingPage() {
        if (mCurrentState != 2) {
            return;
        }

        if (!mLoadingCancelable) {
            return;
        }
        showPage(mPreState);
    }

    protected Animation createInAnimation() {
        // A new Animation is loaded on each call. Without the attribute it is the platform
        // fade_in, and createOutAnimation likewise uses fade_out.
        return AnimationUtils.loadAnimation(getContext(), mInAnimation);
    }

    protected Animation createOutAnimation() {
        return AnimationUtils.loadAnimation(getContext(), mOutAnimation);
    }

    protected boolean isAnimationEnabled() {
        return isAnimationEnabled;
    }
}
