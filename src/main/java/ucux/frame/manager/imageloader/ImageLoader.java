/*
 * Static entry points for image work. Most display calls forward to MSImageLoader, with the
 * default placeholder, error image and load animation taken from ResConfig. The bitmap and
 * drawable callbacks call Glide directly, and the file load is wrapped in an RxJava Observable.
 * Cache clearing and scroll-pause helpers sit alongside. The class keeps no state: every method
 * acts only on the context, view or list it is given.
 */
package ucux.frame.manager.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import ms.frame.manager.MSImageLoader;
import ms.frame.manager.MSTheadPool;

import rx.Observable;
import rx.Subscriber;

import ucux.res.ResConfig;

public class ImageLoader{
    /**
     * 异步获取图片文件
     * @param url 图片链接
     */
    public static Observable<File> loadImageFileAsync(final Context context, final String url, final int width, final int height) {
        // Nothing runs until a subscriber arrives. Each subscriber triggers its own blocking load
        // on whatever thread it subscribes on, so callers should subscribe on a background
        // scheduler. Any exception ends the stream through onError instead of being thrown to the
        // caller.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // Width and height are passed through so the file is requested at that size.
                    File file = MSImageLoader.loadFile(context, url, width, height);
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取图片位图
     * @param url 图片链接
     * @param listener 回调接口
     */
    public static void saveBitmapToFile(Context context, String url,
                                        int width, int height, final ImageLoaderBitmapListener listener){

        // The target is sized width by height, so Glide decodes to those bounds. The bitmap goes
        // straight to the listener, and nothing in this method writes a file.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(width,height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        listener.onImageFileLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Calls the base target first so its own failure handling still runs
                        // before the listener hears of the exception.
                        super.onLoadFailed(e, errorDrawable);
                        listener.onImageFileLoadFailed(e);
                    }
                });
    }




    public static void clearDiscCache(Context context) {
        // The application context is captured so the queued task does not keep the caller's
        // activity or fragment alive.
        final Context appContext = context.getApplicationContext();
        // Disk clearing is handed to the shared thread pool, so this method returns at once.
        // Errors there are only printed.
        MSTheadPool.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    MSImageLoader.clearDiskCache(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void clearAllCache(Context context) {
        // Memory is cleared first, on the calling thread and with the context as given, so
        // in-memory images are gone when the method returns. The disk part finishes later on the
        // pool.
        MSImageLoader.clearMemoryCache(context);
        final Context appContext = context.getApplicationContext();
        MSTheadPool.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    MSImageLoader.clearDiskCache(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void cancel(View v) {
        MSImageLoader.cancel(v);
    }


    public static void setPauseOnScrollListener(AbsListView listView, boolean pauseOnScroll,
                                                boolean pauseOnFling) {
        // An AbsListView holds a single scroll listener, so this replaces any listener already set
        // on the list.
        listView.setOnScrollListener(new PauseOnScrollListener(listView.getContext(), pauseOnScroll, pauseOnFling));
    }

    public static void setPauseOnScrollListener(AbsListView listView) {
        // The defaults keep loading during a normal scroll and pause only while flinging.
        listView.setOnScrollListener(new PauseOnScrollListener(listView.getContext(), false, true));
    }

    public static void setPauseAllOnScrollListener(AbsListView listView, boolean pauseOnScroll,
                                                   boolean pauseOnFling) {
        // Same wiring as setPauseOnScrollListener, but it installs PauseAllOnScrollListener
        // instead.
        listView.setOnScrollListener(new PauseAllOnScrollListener(listView.getContext(), pauseOnScroll, pauseOnFling));
    }

    public static void setPauseAllOnScrollListener(AbsListView listView) {
        // The defaults match the other overload: pause on fling only.
        listView.setOnScrollListener(new PauseAllOnScrollListener(listView.getContext(), false, true));
    }


    public static void loadProfile(final String uri, ImageView target) {
        // Avatar loads use the shared default avatar as the placeholder and a separate avatar
        // image on error.
        MSImageLoader
                .load(uri, target, ResConfig.DEF_AVATAR,
                        ResConfig.DEF_AVATAR_ERROR);
    }

    public static void load(final String uri, ImageView target, int defImgRid) {
        // defImgRid serves as both the placeholder and the error image.
        MSImageLoader.load(uri, target, defImgRid, defImgRid);
    }

    public static void load(final Fragment fragment, final String uri, ImageView target, int defImgRid) {
        // The fragment is passed along with the request, and this overload also applies the
        // default load animation.
        MSImageLoader.load(fragment, uri, target, defImgRid, defImgRid, ResConfig.DEF_IMAGE_LOAD_ANIM);
    }

    public static void load(final android.app.Fragment fragment, final String uri, ImageView target, int defImgRid) {
        // Same as the support-fragment overload, for the platform Fragment type.
        MSImageLoader.load(fragment, uri, target, defImgRid, defImgRid, ResConfig.DEF_IMAGE_LOAD_ANIM);
    }

    public static void loadLocal(final String uri, ImageView target, int defImgRid) {
        // Differs from load only in calling loadLocal; the default animation is added.
        MSImageLoader.loadLocal(uri, target, defImgRid, defImgRid, ResConfig.DEF_IMAGE_LOAD_ANIM);
    }

    public static void loadLocalNoAnim(final String uri, ImageView target, int defImgRid) {
        // Same as loadLocal, but without the animation argument.
        MSImageLoader.loadLocal(uri, target, defImgRid, defImgRid);
    }

    public static void load(String thumbnailUri, final String uri, ImageView target, int defImgRid, ImageLoaderListener listener) {
        // The thumbnail uri travels with the full uri, and the listener receives the loader's
        // callbacks.
        MSImageLoader.load(thumbnailUri, uri, target, defImgRid, defImgRid, ResConfig.DEF_IMAGE_LOAD_ANIM, listener);
    }




    /**
     * Callback for the drawable overload of load. It is invoked only when the load succeeds.
     */
    public interface DrawableListener {
        void onDrawableLoaded(Drawable drawable);
    }
    public static void load(final Context context, String uri, final DrawableListener listener) {
        // The no-size SimpleTarget asks Glide for the original image size. Only onResourceReady is
        // handled, so on failure the listener is never called.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Wrapping the bitmap with the context's resources gives the drawable the
                        // display density.
                        listener.onDrawableLoaded(new BitmapDrawable(context.getResources(), resource));
                    }
                });
    }

}
