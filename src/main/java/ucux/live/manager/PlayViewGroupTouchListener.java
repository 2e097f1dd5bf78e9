/*
 * Toggles a media controller between shown and hidden when a touch lands on the watched view
 * anywhere outside one child view (the progress bar). It tests the touch's screen coordinates
 * against that child's on-screen rectangle and never consumes the event, so the views below keep
 * handling it.
 */
package ucux.live.manager;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.pili.pldroid.player.IMediaController;

/**
 * touch监听，隐藏或显示进度框
 */
public class PlayViewGroupTouchListener implements View.OnTouchListener {
    /**
     * 进度框子view
     */
    View mChildView;

    /**
     * 播放控件
     */
    IMediaController mMediaCtr;

    public PlayViewGroupTouchListener(View childView, IMediaController mediaCtr){
        this.mChildView = childView;
        this.mMediaCtr = mediaCtr;
    }

    /**
     *
     * @param event
     * @return true:表示消费了此次事件，不使有下级响应此事件; False:不消费此次事件，会有下级View相应事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //如果进度条被选中，则不做设置
        int[] location = new int[2];
        mChildView.getLocationOnScreen(location);
        // The rectangle comes from getLocationOnScreen and the touch from getRawX/getRawY, so both
        // are in screen coordinates wherever the child sits.
        RectF viewRectF = new RectF(location[0], location[1], location[0] + mChildView.getWidth(), location[1] + mChildView.getHeight());
        float x = event.getRawX();
        float y = event.getRawY();
        if (!viewRectF.contains(x, y)) {
            if (mMediaCtr.isShowing()) {
                mMediaCtr.hide();
            } else {
                mMediaCtr.show();
            }
        }
        return false;
    }
}
