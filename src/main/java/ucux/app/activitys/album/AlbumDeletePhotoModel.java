/*
 * Event payload that names an album and the ids of photos deleted from it; AlbumEvent posts it
 * under ALBUM_DELETE_PHOTOS.
 */
package ucux.app.activitys.album;

import java.util.List;

/**
 * 相册照片删除事件内容
 */
public class AlbumDeletePhotoModel {
    public final long AlbumId;
    public final List<Long> IdList;

    public AlbumDeletePhotoModel(long albumId, List<Long> idList) {
        AlbumId = albumId;
        IdList = idList;
    }
}
