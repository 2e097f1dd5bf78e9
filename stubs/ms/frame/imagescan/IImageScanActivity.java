// Stand-in for the ms.frame image viewer: the viewer screen, which answers the model calls and hears page events.
package ms.frame.imagescan;

public interface IImageScanActivity extends IImageScanModel {
    void onScanItemClick(int position);

    void onScanItemSelected(int position);
}
