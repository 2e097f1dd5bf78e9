/*
 * Holds only the callback interface through which an album upload reports progress as current of
 * total, success or error per item, and completion, along with the failed items, a description and
 * the target album.
 */
package ucux.app.activitys.album;

import java.util.List;

import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.entity.common.album.AlbumDisplay;

/**
 * 本机图片上传到相册的回调
 */
public class AlbumUploader {

    public interface OnAlbumUploaderListener {
        void onAlbumUploadFinished();

        void onAlbumUploadProcess(int current, int total);

        void onAlbumUploadItemError(ImageItem item);

        void onAlbumUploadErrorItems(List<ImageItem> items, String Desc, AlbumDisplay albumDisplay);

        void onAlbumUploadSuccess(ImageItem item);
    }
}
