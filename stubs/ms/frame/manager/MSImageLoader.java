// Stand-in for the ms.frame library: image loading on top of Glide 3.
package ms.frame.manager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class MSImageLoader {
    /** 同步下载到磁盘缓存，不能在主线程调用 */
    public static File loadFile(Context context, String url, int width, int height) throws Exception {
        return Glide.with(context).load(url).downloadOnly(width, height).get();
    }

    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void cancel(View v) {
        Glide.clear(v);
    }

    public static void load(String uri, ImageView target, int placeholder, int error) {
        Glide.with(target.getContext()).load(uri).placeholder(placeholder).error(error).into(target);
    }

    public static void load(Fragment fragment, String uri, ImageView target, int placeholder, int error, int anim) {
        Glide.with(fragment).load(uri).placeholder(placeholder).error(error).animate(anim).into(target);
    }

    public static void load(android.app.Fragment fragment, String uri, ImageView target, int placeholder, int error, int anim) {
        Glide.with(fragment).load(uri).placeholder(placeholder).error(error).animate(anim).into(target);
    }

    public static void loadLocal(String path, ImageView target, int placeholder, int error, int anim) {
        local(path, target, placeholder, error).animate(anim).into(target);
    }

    public static void loadLocal(String path, ImageView target, int placeholder, int error) {
        local(path, target, placeholder, error).dontAnimate().into(target);
    }

    /** 先显示缩略图，再显示原图 */
    public static void load(String thumbnailUri, String uri, ImageView target, int placeholder, int error, int anim,
                            RequestListener<String, GlideDrawable> listener) {
        Glide.with(target.getContext()).load(uri)
                .thumbnail(Glide.with(target.getContext()).load(thumbnailUri))
                .placeholder(placeholder).error(error).animate(anim).listener(listener).into(target);
    }

    private static DrawableRequestBuilder<File> local(String path, ImageView target, int placeholder, int error) {
        return Glide.with(target.getContext()).load(new File(path)).placeholder(placeholder).error(error);
    }
}
