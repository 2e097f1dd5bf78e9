// Stand-in for the refreshswip swipe list: one button of a row's swipe menu.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    int mId, mWidth, mTitleSize, mTitleColor;
    String mTitle;
    Drawable mBackground;

    public SwipeMenuItem(Context context) {
    }

    public void setId(int id) {
        mId = id;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitleSize(int sp) {
        mTitleSize = sp;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }
}
