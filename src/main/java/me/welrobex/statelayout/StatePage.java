/*
 * Base for the pages a StateLayout switches between. Each page wraps one child view and asks its
 * container for the sibling pages and for the in and out animations. Subclasses supply the state
 * id and the show and hide behaviour. The animation hooks default to off, and hideOnSwitchOut
 * defaults to true.
 */
package me.welrobex.statelayout;

import android.view.View;

/**
 * One state page of a StateLayout. The page showing now hands the switch on: it hides itself, then
 * the target page takes its StateInfo and shows, each with its animation when the layout enables
 * animations.
 */
abstract class StatePage {
    protected final View mView;
    protected final StateLayout mContainer;
    /**
     * The page that switches to this one sets this just before calling showPage, so showPage can
     * read it; switchToContent passes null.
     */
    protected StateInfo mStateInfo;

    public StatePage(View child, StateLayout parent) {
        mView = child;
        mContainer = parent;
    }

    public View getView() {
        return mView;
    }

    protected abstract int getState();

    protected abstract void showPage();

    protected abstract void hidePage();

    protected boolean enableAnimationIn() {
        return false;
    }

    protected boolean enableAnimationOut() {
        return false;
    }

    protected boolean hideOnSwitchOut() {
        return true;
    }

    public void switchToContent() {
        switchTo(mContainer.getContentPage(), null);
    }

    public void switchToEmpty(StateInfo info) {
        switchTo(mContainer.getEmptyPage(), info);
    }

    public void switchToError(StateInfo info) {
        switchTo(mContainer.getErrorPage(), info);
    }

    public void switchToLoading(StateInfo info) {
        switchTo(mContainer.getLoadingPage(), info);
    }

    /**
     * The out animation starts before hidePage, so it runs on the view being hidden. If the
     * container returns no target page, this page is still hidden and nothing is shown.
     */
    private void switchTo(StatePage target, StateInfo info) {
        if (enableAnimationOut() && mContainer.isAnimationEnabled()) {
            mView.startAnimation(mContainer.createOutAnimation());
        }
        hidePage();
        if (target == null) {
            return;
        }
        // Assigned before showPage so that the target shows with the new info and not with the
        // info from its previous display.
        target.mStateInfo = info;
        target.showPage();
        if (target.enableAnimationIn() && mContainer.isAnimationEnabled()) {
            target.mView.startAnimation(mContainer.createInAnimation());
        }
    }
}
