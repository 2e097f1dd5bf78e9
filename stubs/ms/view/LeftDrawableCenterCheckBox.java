// Stand-in for the ms.view library: a CheckBox whose left drawable and text are centred together.
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

public class LeftDrawableCenterCheckBox extends CheckBox {
    public LeftDrawableCenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerLeftDrawable(this, canvas);
        super.onDraw(canvas);
    }

    /** 把画布平移到让“左图+间距+文字”整体居中 */
    static void centerLeftDrawable(TextView v, Canvas canvas) {
        Drawable left = v.getCompoundDrawables()[0];
        if (left == null) return;
        float content = v.getPaint().measureText(v.getText().toString()) + v.getCompoundDrawablePadding() + left.getIntrinsicWidth();
        canvas.translate((v.getWidth() - content) / 2 - v.getPaddingLeft(), 0);
    }
}
