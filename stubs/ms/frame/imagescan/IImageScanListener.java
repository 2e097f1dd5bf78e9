// Stand-in for the ms.frame image viewer: asked before an item is deleted from the viewer.
package ms.frame.imagescan;

public interface IImageScanListener {
    /** 返回 true 时该项从列表中移除 */
    boolean onImageScanDeleteItem(IImageScanItem item);
}
