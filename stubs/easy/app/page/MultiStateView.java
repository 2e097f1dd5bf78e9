// Stand-in for the easy.app.page library: a frame that shows one of its pages (by type) at a time.
package easy.app.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    private final SparseArray<EasyPageView> mPages = new SparseArray<>();

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 同类型的旧页面被替换 */
    public void addPageView(EasyPageView page) {
        EasyPageView old = mPages.get(page.getPageViewType());
        if (old != null && old.mContentView != null) removeView(old.mContentView);
        page.mParent = this;
        mPages.put(page.getPageViewType(), page);
    }

    public void showPageViewView(int pageViewType, boolean animate) {
        for (int i = 0; i < mPages.size(); i++) {
            EasyPageView page = mPages.valueAt(i);
            if (mPages.keyAt(i) != pageViewType) {
                page.hidePageView();
                continue;
            }
            page.showPageView();
            if (animate) {
                page.mContentView.setAlpha(0f);
                page.mContentView.animate().alpha(1f);
            }
        }
    }
}
