/*
 * A TextView that handles a touch only when it lands on a ClickableSpan. It opens the link on
 * release. Every other touch returns false, so the parent, such as a list item, receives the
 * gesture.
 */
package ucux.frame.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 带链接的文本：只有点在链接上时才处理触摸并打开链接，其余触摸交给父控件（如列表项点击）
 */
public class UxLinkFixedTextView extends TextView {

    public UxLinkFixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        CharSequence text = getText();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && text instanceof Spanned) {
            // Turns the touch into layout coordinates by removing padding and adding scroll. For
            // example, a touch at x=50 with 10 px left padding and no scroll gives x=40.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            // Finds the character offset under the touch. Spans covering that offset are the links
            // hit.
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                // The click fires only on ACTION_UP. Returning true on ACTION_DOWN is what makes
                // the view receive the later UP.
                if (action == MotionEvent.ACTION_UP) links[0].onClick(this);
                return true;
            }
        }
        // super.onTouchEvent is never called, so TextView's own touch handling does not run.
        return false;
    }
}
