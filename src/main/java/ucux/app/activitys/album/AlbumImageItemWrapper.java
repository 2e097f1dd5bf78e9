/*
 * Mutable record of one upload batch for an album: the queued items, the photos returned so far, a
 * finished counter and a running flag. The queue updates it on its worker thread, while the helper
 * reads it from callers.
 */
package ucux.app.activitys.album;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.album.AlbumPhoto;

/**
 * 一个相册的一批上传任务及进度
 */
public class AlbumImageItemWrapper {
    public final long AlbumId;
    public final List<AlbumImageItem> Items = new ArrayList<>();
    /** 上传成功后服务端返回的照片 */
    public final List<AlbumPhoto> Photos = new ArrayList<>();
    /**
     * Counts the items processed, whether they succeeded or failed.
     */
    public int Finished;
    public boolean IsRunning = true;

    public AlbumImageItemWrapper(long albumId) {
        AlbumId = albumId;
    }
}
