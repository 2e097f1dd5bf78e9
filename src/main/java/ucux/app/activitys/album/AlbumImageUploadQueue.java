/*
 * Runs upload batches one at a time on a single background thread. For each item it compresses the
 * image, uploads it as an attachment and waits for the callback, then registers the photo with the
 * album. It then deletes the item's row on success or marks the item failed, and posts progress to
 * listeners on the main thread. When the batch ends it clears IsRunning, posts ALBUM_ADD_PHOTOS
 * for any returned photos and calls onAlbumUploadFinished.
 */
package ucux.app.activitys.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ms.tool.BitmapUtil2;
import okhttp3.Request;
import ucux.app.UXApp;
import ucux.app.managers.AttachmentManager;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.enums.AttachmentType;
import ucux.mgr.db.DBManager;
import ucux.pb.APITResult;

/**
 * 相册照片上传队列：逐张压缩、上传附件、登记到相册；成功的记录从本地删除，失败的标记后保留以便重传
 */
public class AlbumImageUploadQueue {

    public static final int STATE_WAITING = 0;
    public static final int STATE_FAILED = 2;

    public interface OnAlbumUploaderListener {
        void onAlbumUploadFinished(AlbumImageItemWrapper wrapper);

        void onAlbumUploadProcess(long albumId, int current, int total);

        void onAlbumUploadItemError(AlbumImageItem item);

        void onAlbumUploadSuccess(AlbumImageItem item);
    }

    /**
     * A single thread, so batches for different albums run strictly in enqueue order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop on the main
     * thread iterates over them.
     */
    final List<OnAlbumUploaderListener> mListeners = new CopyOnWriteArrayList<>();

    void enqueue(final AlbumImageItemWrapper wrapper) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int total = wrapper.Items.size();
                for (int i = 0; i < total; i++) {
                    final AlbumImageItem item = wrapper.Items.get(i);
                    // isLast is true only for the final item of the batch, and it is passed on to
                    // uploadAlbumPhotosAsync.
                    boolean ok = upload(wrapper, item, i == total - 1);
                    // Incremented for failures too, so the progress count reaches the total even
                    // when every item fails.
                    wrapper.Finished++;
                    if (ok) DBManager.instance().getDaoSession().getAlbumImageItemDao().delete(item);
                    else {
                        item.setState(STATE_FAILED);
                        DBManager.instance().getDaoSession().getAlbumImageItemDao().update(item);
                    }
                    // The count is copied on the worker thread, so each posted update shows the
                    // count for its own item (for example 1/3, 2/3, 3/3), not whatever Finished
                    // holds when the Runnable runs.
                    final int finished = wrapper.Finished;
                    notifyMain(new Runnable() {
                        @Override
                        public void run() {
                            for (OnAlbumUploaderListener l : mListeners) {
                                // The state is set to failed only on failure, so a successful item
                                // still carries the waiting state it was queued with.
                                if (item.getState() == STATE_FAILED) l.onAlbumUploadItemError(item);
                                else l.onAlbumUploadSuccess(item);
                                l.onAlbumUploadProcess(wrapper.AlbumId, finished, wrapper.Items.size());
                            }
                        }
                    });
                }
                // Cleared before the final post, so isUploadTaskRunning already returns false, and
                // a new batch can start before listeners hear about the finish.
                wrapper.IsRunning = false;
                notifyMain(new Runnable() {
                    @Override
                    public void run() {
                        // Photos is read on the main thread only after the loop, when the worker
                        // no longer adds to it.
                        if (!wrapper.Photos.isEmpty()) AlbumEvent.postAlbumAddPhotos(wrapper.AlbumId, wrapper.Photos);
                        for (OnAlbumUploaderListener l : mListeners) l.onAlbumUploadFinished(wrapper);
                    }
                });
            }
        });
    }

    private void notifyMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /** 上传一张照片，成功时把返回的照片加入wrapper.Photos */
    private boolean upload(AlbumImageItemWrapper wrapper, AlbumImageItem item, boolean isLast) {
        try {
            Bitmap bitmap = BitmapUtil2.getCorrectedCompressImageStream(UXApp.instance(), item.getPath(), 1280, 1280, 80);
            AttachmentProcessInfo info = new AttachmentProcessInfo();
            info.setResizeMode(1);
            info.setCreateThumb(true);
            info.setPath("Album");
            info.setExtName(".jpg");
            info.setJpegQuality(100);
            info.setName("Picture");
            info.setAttachType(AttachmentType.Picture);
            // The one-slot array lets the anonymous callback hand back its result, and the latch
            // blocks this worker thread until onError or onResponse runs.
            final AttachmentApi[] result = new AttachmentApi[1];
            final CountDownLatch latch = new CountDownLatch(1);
            AttachmentManager.instance().uploadAttacementAsync(info, "a.jpg", bitmap, new AttachmentManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    latch.countDown();
                }

                @Override
                public void onResponse(APITResult<AttachmentApi> response) {
                    result[0] = response.getData();
                    latch.countDown();
                }
            });
            // Waits, with no timeout, until one of the callbacks counts down.
            latch.await();
            // A failed request, or a response without data, ends this item as failed before the
            // album call is made.
            if (result[0] == null) return false;
            AlbumPhotoUpload body = new AlbumPhotoUpload();
            body.AlbumID = item.getAlbumID();
            body.Desc = item.getDesc();
            body.Url = result[0].getUrl();
            body.ThumbUrl = result[0].getThumbUrl();
            body.Width = result[0].getSWidth();
            body.Height = result[0].getSHeight();
            // toBlocking().first() waits on this thread for the registration result. An error
            // there is caught below and counts as a failure.
            AlbumComplex complex = AlbumUtil.uploadAlbumPhotosAsync(isLast, body).toBlocking().first();
            if (complex != null && complex.Photos != null) wrapper.Photos.addAll(complex.Photos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
