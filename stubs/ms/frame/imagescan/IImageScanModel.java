// Stand-in for the ms.frame image viewer: the data behind the viewer (items, start position, delete, menus).
package ms.frame.imagescan;

public interface IImageScanModel {
    int getScanFirstPosition();

    int getScanCount();

    IImageScanItem getScanItem(int position);

    boolean canDeleteItem();

    boolean deleteScanItem(int position);

    String[] getScanMoreButtonMenus();

    boolean showMoreButton();
}
