/*
 * Page for state 4 that binds an image, a message and a retry button from its StateInfo and then
 * shows its root view. A drawable id of 0, a null or empty message, or a null click listener hides
 * the matching child. hidePage hides all three children only after the layout has switched to
 * another state and hideOnSwitchOut permits it.
 */
package me.welrobex.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ErrorPage extends StatePage {
    private final ImageView mIvError;
    private final TextView mTvError;
    private final Button mBtnRetry;

    public ErrorPage(View child, StateLayout parent) {
        super(child, parent);
        mIvError = (ImageView) child.findViewById(R.id.draw_error);
        mTvError = (TextView) child.findViewById(R.id.msg_error);
        mBtnRetry = (Button) child.findViewById(R.id.do_retry);

    }

    //错误状态
    @Override
    protected int getState() {
        return 4;
    }

    @Override
    protected void showPage() {
        if (mStateInfo == null) {
            return;
        }
        // The button depends on the listener, not on the text. For example,
        // createErrorStateInfo(res, msg, "Retry", null) leaves the button GONE even though its
        // text is set.
        mBtnRetry.setVisibility(mStateInfo.getRetryClickListener()==null?View.GONE:View.VISIBLE);
        mBtnRetry.setOnClickListener(mStateInfo.getRetryClickListener());
        mBtnRetry.setText(mStateInfo.getRetryText());
        mTvError.setVisibility(TextUtils.isEmpty(mStateInfo.getErrorMessage()) ? View.GONE : View.VISIBLE);
        mTvError.setText(mStateInfo.getErrorMessage());
        mIvError.setVisibility(mStateInfo.getErrorDrawRes() == 0 ? View.GONE : View.VISIBLE);
        mIvError.setImageResource(mStateInfo.getErrorDrawRes());
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        // Only the children are hidden here; the root view's visibility is not changed.
        if (mContainer.getState() != getState() && hideOnSwitchOut()) {
            mTvError.setVisibility(View.GONE);
            mBtnRetry.setVisibility(View.GONE);
            mIvError.setVisibility(View.GONE);
        }
    }
}
