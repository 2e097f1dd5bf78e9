/*
 * A TextView whose text and visibility are both set from one of four state constants; each
 * constant is an index into TEXTS, so the constants and the array order must stay aligned.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 直播状态提示:待开始、直播中、失败(点击重试);STATE_HIDE时隐藏
 */
public class LiveStateView extends TextView {
    public static final int STATE_HIDE = 0, STATE_READY = 1, STATE_LIVING = 2, STATE_ERROR = 3;
    private static final String[] TEXTS = {"", "点击开始", "直播中", "连接失败,点击重试"};

    public LiveStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        // A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        setText(TEXTS[state]);
        setVisibility(state == STATE_HIDE ? View.GONE : View.VISIBLE);
    }
}
