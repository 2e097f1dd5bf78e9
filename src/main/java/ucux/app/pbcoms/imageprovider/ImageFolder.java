/*
 * Names one local image folder and owns the mutable list of its images.
 */
package ucux.app.pbcoms.imageprovider;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机图片目录
 */
public class ImageFolder {
    public String Name;
    /**
     * The live list is returned, so folders are filled by adding to getImageItems().
     */
    private final List<ImageItem> mImageItems = new ArrayList<>();

    public ImageFolder(String name) {
        Name = name;
    }

    public List<ImageItem> getImageItems() {
        return mImageItems;
    }
}
