/*
 * Builds a PopupWindow holding a white ListView inside a FrameLayout. create must run first: every
 * other method uses the window or list that create builds and throws NullPointerException before
 * it. The caller supplies the list's adapter through getListView and then shows the window
 * anchored or at a location. Touches on the container around the list, or outside the window,
 * dismiss it.
 */
package ucux.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉列表弹窗：create后给getListView()设置适配器，再显示
 */
public class RTPopWinUtil {
    private final Context mContext;
    /**
     * Both fields are null until create and are replaced on each create call.
     */
    private PopupWindow mPopWin;
    private ListView mListView;

    public RTPopWinUtil(Context context) {
        mContext = context;
    }

    /**
     * The list is listWidth x listHeight with paddingDp around it, inside a window of winWidth x
     * winHeight (sizes in px or LayoutParams constants). A touch on the window outside the list
     * closes it.
     */
    public void create(int listWidth, int listHeight, int paddingDp, int winWidth, int winHeight) {
        // Converts dp to pixels and truncates. For example, 8 dp at density 1.5 gives 12 px, and
        // at density 2.0 gives 16 px.
        int padding = (int) (paddingDp * mContext.getResources().getDisplayMetrics().density);
        mListView = new ListView(mContext);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setPadding(padding, padding, padding, padding);
        FrameLayout container = new FrameLayout(mContext);
        container.addView(mListView, new FrameLayout.LayoutParams(listWidth, listHeight));
        // Clicks on the container outside the list's bounds close the window. Clicks on list items
        // go to the ListView.
        container.setOnClickListener(v -> hide());
        // true makes the window focusable, so it takes key input while shown.
        mPopWin = new PopupWindow(container, winWidth, winHeight, true);
        // A transparent background keeps the area around the list invisible. Touches outside the
        // window then dismiss it.
        mPopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWin.setOutsideTouchable(true);
    }

    public ListView getListView() {
        return mListView;
    }

    public void update() {
        mPopWin.update();
    }

    public void showAsDropDown(View anchor) {
        mPopWin.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopWin.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 在parent所在窗口的指定位置显示
     */
    public void showHalfPopAtLocation(View parent, int gravity, int x, int y) {
        mPopWin.showAtLocation(parent, gravity, x, y);
    }

    /**
     * A no-op when the window is not showing.
     */
    public void hide() {
        if (mPopWin.isShowing()) mPopWin.dismiss();
    }
}
