// Stand-in for the self.lucio switch button: an on/off switch (a CompoundButton).
package self.lucio.component.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
