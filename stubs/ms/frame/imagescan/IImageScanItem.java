// Stand-in for the ms.frame image viewer: one image shown by the full-screen viewer.
package ms.frame.imagescan;

public interface IImageScanItem {
    /** 要显示的图片地址（网络地址或本地路径） */
    String getImageScanUrl();

    default boolean showDetailButton() {
        return false;
    }

    default String getImageScanTitle() {
        return null;
    }

    default String getImageScanDesc() {
        return null;
    }
}
