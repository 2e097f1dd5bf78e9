// Stand-in for the ms.view library: a GridView that is as tall as all its rows (for use inside scrolling parents).
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExpandedGridView extends GridView {
    private OnTouchInvalidPositionListener mInvalidListener;

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mInvalidListener = listener;
    }

    /** 点在空白处（没有格子）时交给监听器决定是否消费 */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInvalidListener != null && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION)
            return mInvalidListener.onTouchInvalidPosition(ev.getActionMasked());
        return super.onTouchEvent(ev);
    }

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionAction);
    }
}
