/*
 * Process-wide singleton that decodes an image file on its first request and keeps the bitmap in
 * an LRU cache keyed by path.
 */
package ucux.app.hxchat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 本地图片（如视频缩略图）的内存缓存，按文件路径取用
 */
public class ImageCache {
    private static final ImageCache sInstance = new ImageCache();

    /**
     * Capacity is one eighth of the heap limit in bytes, matched by sizeOf returning each bitmap's
     * byte count. A 256 MB limit gives a 32 MB cache, and the least recently used bitmaps are
     * evicted beyond that.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageCache getInstance() {
        return sInstance;
    }

    public Bitmap get(String path) {
        Bitmap bitmap = mCache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            // A file that fails to decode returns null and is not cached, so it is decoded again
            // on the next request.
            if (bitmap != null) mCache.put(path, bitmap);
        }
        return bitmap;
    }
}
