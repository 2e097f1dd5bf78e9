// Stand-in for the ms.view library: a Button whose left drawable and text are centred together.
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class LeftDrawableCenterButton extends Button {
    public LeftDrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LeftDrawableCenterCheckBox.centerLeftDrawable(this, canvas);
        super.onDraw(canvas);
    }
}
