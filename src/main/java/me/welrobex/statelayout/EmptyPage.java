/*
 * Page for state 3 that binds an image and a message from its StateInfo and then shows its root
 * view. Each child is shown only when it has content: a null or empty message, or a drawable id of
 * 0, sets that child GONE. hidePage clears both children only once the layout has moved to another
 * state and hideOnSwitchOut allows it.
 */
package me.welrobex.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EmptyPage extends StatePage {
    private final ImageView mIvEmpty;
    private final TextView mTvEmpty;

    public EmptyPage(View child, StateLayout parent) {
        super(child, parent);
        mIvEmpty = (ImageView) child.findViewById(R.id.draw_empty);
        mTvEmpty = (TextView) child.findViewById(R.id.msg_empty);
    }

    //空状态
    @Override
    protected int getState() {
        return 3;
    }

    @Override
    protected void showPage() {
        // With no StateInfo, nothing is bound and the root keeps its current visibility.
        if (mStateInfo == null) {
            return;
        }
        mTvEmpty.setVisibility(TextUtils.isEmpty(mStateInfo.getEmptyMessage()) ? View.GONE : View.VISIBLE);
        mTvEmpty.setText(mStateInfo.getEmptyMessage());
        mIvEmpty.setVisibility(mStateInfo.getEmptyDrawRes() == 0 ? View.GONE : View.VISIBLE);
        mIvEmpty.setImageResource(mStateInfo.getEmptyDrawRes());
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        // The check against the layout's state keeps the children when this page is still the
        // current one.
        if (mContainer.getState() != getState() && hideOnSwitchOut()) {
            mTvEmpty.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.GONE);
        }
    }
}
