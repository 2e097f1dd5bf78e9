// Stand-in for the easy.app.page library: the loading page (a spinner).
package easy.app.page;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EasyLoadingView extends EasyPageView {
    public EasyLoadingView(Context context) {
        super(build(context), 1);
    }

    private static FrameLayout build(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.addView(new ProgressBar(context), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return root;
    }
}
