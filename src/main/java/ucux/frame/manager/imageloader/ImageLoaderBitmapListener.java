/*
 * A callback contract for bitmap loads: one method receives the decoded bitmap, the other receives
 * the exception when loading fails.
 */
package ucux.frame.manager.imageloader;

import android.graphics.Bitmap;

/**
 * 位图加载回调，成功或失败只回调一次
 */
public interface ImageLoaderBitmapListener {
    void onImageFileLoadSuccess(Bitmap bitmap);

    void onImageFileLoadFailed(Exception e);
}
