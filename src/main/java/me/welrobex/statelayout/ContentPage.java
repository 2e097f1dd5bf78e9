/*
 * Page for state 1 that wraps the layout's first XML child. It shows without an in-animation, is
 * not hidden on switch-out, and only the first hidePage call sets it GONE.
 */
package me.welrobex.statelayout;

import android.view.View;

class ContentPage extends StatePage {

    public ContentPage(View child, StateLayout parent) {
        super(child, parent);
    }

    //内容状态
    @Override
    protected int getState() {
        return 1;
    }

    @Override
    protected boolean enableAnimationIn() {
        return false;
    }

    @Override
    protected boolean hideOnSwitchOut(){
        return false;
    }

    @Override
    protected void showPage() {
        mView.setVisibility(View.VISIBLE);
    }
    /**
     * Set false after the first hide, so later hidePage calls leave the content's visibility as it
     * is.
     */
    private boolean isFistHide = true;
    @Override
    protected void hidePage(){
        if(isFistHide){
            mView.setVisibility(View.GONE);
            isFistHide = false;
        }
    }

}
