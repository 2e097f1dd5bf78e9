// Stand-in for the refreshswip swipe list: supplies each row's menu and the menu type of a row.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

public interface SwipeMenuCreator {
    SwipeMenu getSwipeMenu(Context context, int position);

    int getMenuViewTypeCount();

    /** 0..getMenuViewTypeCount() */
    int getMenuItemViewType(int position);
}
