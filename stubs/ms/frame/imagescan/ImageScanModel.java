// Stand-in for the ms.frame image viewer: a model over a caller's list; a confirmed delete removes the item from that list.
package ms.frame.imagescan;

import java.util.List;

public class ImageScanModel implements IImageScanModel {
    private final int mFirstPosition;
    private final String[] mMenus;
    private final List<? extends IImageScanItem> mItems;
    private final boolean mCanDelete;
    private final IImageScanListener mListener;

    public ImageScanModel(int firstPosition, String[] menus, List<? extends IImageScanItem> items, boolean canDelete, IImageScanListener listener) {
        mFirstPosition = firstPosition;
        mMenus = menus;
        mItems = items;
        mCanDelete = canDelete;
        mListener = listener;
    }

    @Override
    public int getScanFirstPosition() {
        return mFirstPosition;
    }

    @Override
    public int getScanCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public IImageScanItem getScanItem(int position) {
        return position >= 0 && position < getScanCount() ? mItems.get(position) : null;
    }

    @Override
    public boolean canDeleteItem() {
        return mCanDelete;
    }

    @Override
    public boolean deleteScanItem(int position) {
        IImageScanItem item = getScanItem(position);
        if (item == null || !mCanDelete || (mListener != null && !mListener.onImageScanDeleteItem(item))) return false;
        mItems.remove(position);
        return true;
    }

    @Override
    public String[] getScanMoreButtonMenus() {
        return mMenus;
    }

    @Override
    public boolean showMoreButton() {
        return mMenus != null && mMenus.length > 0;
    }
}
