// Stand-in for the ms.frame image viewer: holds the model of the viewer being opened.
package ms.frame.imagescan;

public class ImageScanSingleInstance {
    private static final ImageScanSingleInstance sSession = new ImageScanSingleInstance();
    private IImageScanModel mModelListener;

    public static ImageScanSingleInstance getSession() {
        return sSession;
    }

    public IImageScanModel getModelListener() {
        return mModelListener;
    }

    public void setModelListener(IImageScanModel model) {
        mModelListener = model;
    }
}
