// Stand-in for the self.lucio index bar: a vertical A-Z,# bar; touching or dragging reports the letter under the finger.
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndexBarView extends View {
    public static final String[] SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IIndexBarFilter mFilter;
    private int mLast = -1;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarFilter(IIndexBarFilter filter) {
        mFilter = filter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (float) getHeight() / SECTIONS.length;
        for (int i = 0; i < SECTIONS.length; i++)
            canvas.drawText(SECTIONS[i], getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLast = -1;
            return true;
        }
        int i = Math.max(0, Math.min(SECTIONS.length - 1, (int) (event.getY() * SECTIONS.length / Math.max(1, getHeight()))));
        if (i != mLast && mFilter != null) mFilter.filterList(event.getY(), i, SECTIONS[i], true);
        mLast = i;
        return true;
    }
}
