/*
 * Contract between an image-picker activity and its fragments: the folder list, the images per
 * folder, and choice state with a selection limit.
 */
package ucux.app.pbcoms.imageprovider;

import java.util.List;

/**
 * 图片选择页面(宿主Activity)：提供目录、图片和已选状态
 */
public interface IImageProviderHost {

    List<ImageFolder> getImageFolders();

    void onFolderClick(int folderPosition);

    /**
     * The position indexes the list returned by getImageFolders; the grid fragment tolerates a
     * null result.
     */
    List<ImageItem> getImageItemsByFolderPosition(int position);

    boolean isChoiced(ImageItem item);

    /** 切换选中；已达上限不能再选时返回false */
    boolean toggleChoice(ImageItem item);
}
