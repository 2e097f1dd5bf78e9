package ucux.app.pbcoms.imageprovider;

import ms.frame.imagescan.IImageScanItem;

/**
 * 本机的一张图片(按路径区分)
 */
public class ImageItem implements IImageScanItem, Cloneable {

    private final String mPath;

    public ImageItem(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public String getThumbImageUrl() {
        return "file://" + mPath;
    }

    @Override
    public String getImageScanUrl() {
        // Full-screen viewing uses the same local file as the thumbnail.
        return getThumbImageUrl();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their paths match, so picks can be looked up by path across
        // separate ImageItem instances.
        return o instanceof ImageItem && mPath != null && mPath.equals(((ImageItem) o).mPath);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same path gives the same hash.
        return mPath == null ? 0 : mPath.hashCode();
    }
}
