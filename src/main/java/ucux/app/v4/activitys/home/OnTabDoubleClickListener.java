/*
 * Implemented by a home tab fragment to react when HomeActivity sees two taps on its tab within
 * 500 ms.
 */
package ucux.app.v4.activitys.home;

/**
 * 首页tab被双击
 */
public interface OnTabDoubleClickListener {
    void onTabDoubleClick();
}
