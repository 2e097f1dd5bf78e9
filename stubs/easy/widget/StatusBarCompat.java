// Stand-in for the easy.widget library: status bar colour / transparency.
package easy.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        Window w = activity.getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
    }

    /** 使用主题的 colorPrimaryDark */
    public static void setStatusBarColor(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        setStatusBarColor(activity, color);
    }

    /** 透明状态栏，内容延伸到状态栏下，offsetView 下移一个状态栏高度 */
    public static void setTransparentBarForImage(Activity activity, View offsetView) {
        setStatusBarColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView == null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int h = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        offsetView.setPadding(offsetView.getPaddingLeft(), offsetView.getPaddingTop() + h, offsetView.getPaddingRight(), offsetView.getPaddingBottom());
    }
}
