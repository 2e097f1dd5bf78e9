/*
 * Static front for album photo uploads. startUpload either writes each picked image as an
 * AlbumImageItem row in the local database or resets saved failed rows to waiting. It then wraps
 * the items in one batch, hands the batch to the single shared queue and tracks it per album in
 * sTasks. The counter and listener methods let screens show the progress of the current batch.
 */
package ucux.app.activitys.album;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.dao.AlbumImageItemDao;
import ucux.mgr.db.DBManager;

/**
 * 相册照片上传入口：待传照片先存入本地库，再交给上传队列；每个相册同时只有一批任务
 */
public class AlbumImageUploadHelper {

    private static final AlbumImageUploadQueue sQueue = new AlbumImageUploadQueue();
    /**
     * Keyed by album id. A finished batch stays here, with IsRunning false, until a new batch for
     * that album replaces it.
     */
    private static final Map<Long, AlbumImageItemWrapper> sTasks = new ConcurrentHashMap<>();

    private static AlbumImageItemDao dao() {
        return DBManager.instance().getDaoSession().getAlbumImageItemDao();
    }

    public static void startUpload(String desc, long albumId, List<ImageItem> items) {
        AlbumImageItemWrapper wrapper = new AlbumImageItemWrapper(albumId);
        for (ImageItem image : items) {
            AlbumImageItem item = new AlbumImageItem();
            item.setAlbumID(albumId);
            item.setPath(image.getPath());
            item.setDesc(desc);
            item.setState(AlbumImageUploadQueue.STATE_WAITING);
            // Rows are inserted before the running check in start. If a batch for this album is
            // already running, these rows are saved but not uploaded now.
            dao().insert(item);
            wrapper.Items.add(item);
        }
        start(wrapper);
    }

    /** 重传本地保存的未成功照片 */
    public static void startUpload(List<AlbumImageItem> items) {
        if (items == null || items.isEmpty()) return;
        // The album comes from the first item, so the list is expected to hold items of one album
        // only.
        AlbumImageItemWrapper wrapper = new AlbumImageItemWrapper(items.get(0).getAlbumID());
        for (AlbumImageItem item : items) {
            item.setState(AlbumImageUploadQueue.STATE_WAITING);
            dao().update(item);
            wrapper.Items.add(item);
        }
        start(wrapper);
    }

    private static void start(AlbumImageItemWrapper wrapper) {
        // Skips when a batch for this album is still running or when there is nothing to send.
        if (isUploadTaskRunning(wrapper.AlbumId) || wrapper.Items.isEmpty()) return;
        sTasks.put(wrapper.AlbumId, wrapper);
        sQueue.enqueue(wrapper);
    }

    public static boolean isUploadTaskRunning(long albumId) {
        AlbumImageItemWrapper wrapper = sTasks.get(albumId);
        return wrapper != null && wrapper.IsRunning;
    }

    public static int getFinishedTaskCount(long albumId) {
        AlbumImageItemWrapper wrapper = sTasks.get(albumId);
        return wrapper == null ? 0 : wrapper.Finished;
    }

    public static int getTotalTaskCount(long albumId) {
        AlbumImageItemWrapper wrapper = sTasks.get(albumId);
        return wrapper == null ? 0 : wrapper.Items.size();
    }

    public static List<AlbumImageItem> getUnSuccessAlbumImageItemsList(long albumId) {
        // Returns every stored row for the album. Successful uploads delete their rows, so the
        // rows left are waiting or failed items.
        return dao().queryBuilder().where(AlbumImageItemDao.Properties.AlbumID.eq(albumId)).list();
    }

    public static long getUnSuccessAlbumImageItemsCount(long albumId) {
        return dao().queryBuilder().where(AlbumImageItemDao.Properties.AlbumID.eq(albumId)).count();
    }

    public static void addAlbumUploaderListener(AlbumImageUploadQueue.OnAlbumUploaderListener listener) {
        // The queue calls its listeners on the main thread.
        sQueue.mListeners.add(listener);
    }

    public static void removeAlbumUploaderListener(AlbumImageUploadQueue.OnAlbumUploaderListener listener) {
        sQueue.mListeners.remove(listener);
    }
}
