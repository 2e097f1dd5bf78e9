/*
 * Describes one photo in an album. Image-scan and album-photo views read it through interface
 * getters, and each getter returns a stored field directly. PhotoID serves as the primary id.
 */
package ucux.entity.common.album;

import java.io.Serializable;
import java.util.Date;

import ms.frame.imagescan.IImageScanItem;
import ucux.impl.IAlbumPhotoItem;

public class AlbumPhoto implements Serializable, IAlbumPhotoItem, IImageScanItem {
    public long PhotoID;
    public long AlbumID;
    public String Url;
    public String Desc;
    public Date Date;

    @Override
    public long getPrimaryId() {
        return PhotoID;
    }

    @Override
    public String getImageScanUrl() {
        return Url;
    }

    @Override
    public String getImageScanDesc() {
        return Desc;
    }
}
