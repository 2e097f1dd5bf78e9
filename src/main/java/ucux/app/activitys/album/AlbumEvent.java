/*
 * Static helpers that post album events on the default EventBus, each under a string tag. Most
 * changes also post the album id under ALBUM_CHANGED, and changes that affect photos add
 * ALBUM_PHOTO_CHANGED. Subscribers can listen either for the specific event or for the generic
 * ones. The choice count is posted on its own, with no album id.
 */
package ucux.app.activitys.album;

import org.simple.eventbus.EventBus;

import java.util.List;

import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;

/**
 * 相册相关事件
 */
public class AlbumEvent {

    public static final String ALBUM_CHANGED = "ALBUM_CHANGED";
    public static final String ALBUM_PHOTO_CHANGED = "ALBUM_PHOTO_CHANGED";
    public static final String ALBUM_INFO_CHANGE = "ALBUM_INFO_CHANGE";
    public static final String ALBUM_DELETE = "ALBUM_DELETE";
    public static final String ALBUM_DELETE_PHOTOS = "ALBUM_DELETE_PHOTOS";
    public static final String ALBUM_ADD_PHOTOS = "ALBUM_ADD_PHOTOS";
    public static final String ALBUM_ITEM_COUNT_CHANGE = "ALBUM_ITEM_COUNT_CHANGE";

    private static void postChanged(long albumId, boolean photoChanged) {
        // The id is narrowed to int, so subscribers to these tags receive an Integer; an id
        // outside the int range would wrap.
        EventBus.getDefault().post((int) albumId, ALBUM_CHANGED);
        if (photoChanged) EventBus.getDefault().post((int) albumId, ALBUM_PHOTO_CHANGED);
    }

    public static void postAlbumCreate(AlbumDisplay album) {
        // Creating an album posts only the generic change, with no specific event.
        postChanged(album.AlbumID, false);
    }

    public static void postAlbumInfoChanged(AlbumDisplay album) {
        EventBus.getDefault().post(album, ALBUM_INFO_CHANGE);
        postChanged(album.AlbumID, false);
    }

    public static void postAlbumDelete(AlbumDisplay album) {
        EventBus.getDefault().post(album, ALBUM_DELETE);
        // Deleting an album counts as a photo change as well.
        postChanged(album.AlbumID, true);
    }

    public static void postAlbumDeletePhotos(long albumId, List<Long> photoIds) {
        EventBus.getDefault().post(new AlbumDeletePhotoModel(albumId, photoIds), ALBUM_DELETE_PHOTOS);
        postChanged(albumId, true);
    }

    public static void postAlbumAddPhotos(long albumId, List<AlbumPhoto> photos) {
        EventBus.getDefault().post(photos, ALBUM_ADD_PHOTOS);
        postChanged(albumId, true);
    }

    public static void postChoiceCountChanged(int count) {
        EventBus.getDefault().post(count, ALBUM_ITEM_COUNT_CHANGE);
    }
}
