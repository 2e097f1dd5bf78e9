/*
 * Starts frame-level Activities with their extras and the shared transition animation.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Intent;

import ucux.frame.activity.ChangeMultiStrActivity;

/**
 * frame内页面的跳转
 */
public class FrameIntentUtil {

    /**
     * 编辑多行文本，结果以"extra_string"在onActivityResult中返回
     */
    public static void runChangeMultiStrActivity(Activity activity, int requestCode, String title, String content, int maxCnt) {
        // The extras are "extra_title", "extra_string" for the initial text, and "extra_integer"
        // for the maximum count.
        Intent intent = new Intent(activity, ChangeMultiStrActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_string", content);
        intent.putExtra("extra_integer", maxCnt);
        activity.startActivityForResult(intent, requestCode);
        // Called after startActivityForResult so the animation applies to this transition.
        AppUtil.startActivityAnim(activity);
    }
}
