/*
 * Page for state 2 that animates both in and out and shows the loading message carried by its
 * StateInfo. hidePage sets the root GONE only once the layout has left state 2 and hideOnSwitchOut
 * permits it. hidePageForce skips both checks, which lets StateLayout.hideLoading hide it while
 * the state is still 2.
 */
package me.welrobex.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class LoadingPage extends StatePage {
    private final TextView mTvLoading;

    public LoadingPage(View child, StateLayout parent) {
        super(child, parent);
        mTvLoading = (TextView) child.findViewById(R.id.msg_loading);

    }

    @Override
    protected boolean enableAnimationIn() {
        return true;
    }

    @Override
    protected boolean enableAnimationOut() {
        return true;
    }

    //加载状态
    @Override
    protected int getState() {
        return 2;
    }

    @Override
    protected void showPage() {
        if (mStateInfo == null) {
            return;
        }
        // A null or empty message keeps whatever text the inflated layout already shows.
        if (!TextUtils.isEmpty(mStateInfo.getLoadingMessage())) {
            mTvLoading.setText(mStateInfo.getLoadingMessage());
        }
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        if (mContainer.getState() != getState() && hideOnSwitchOut()) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the root unconditionally, regardless of the layout's current state.
     */
    protected void hidePageForce() {
        mView.setVisibility(View.GONE);
    }
}
