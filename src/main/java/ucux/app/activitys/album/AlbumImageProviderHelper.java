/*
 * Holds one static image-picking session: whether several images may be chosen, the limit, the
 * chosen items and a cached folder list read from MediaStore. newSession replaces the session, and
 * clearSession drops it. instance returns the current session and creates a default one when there
 * is none.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;

/**
 * 一次选图会话：本机图片目录(第一个为全部图片)、已选图片和可选上限
 */
public class AlbumImageProviderHelper {

    private static AlbumImageProviderHelper sSession;

    private final boolean mMultiChoice;
    private final int mMaxCount;
    private final List<ImageItem> mChoiceItems = new ArrayList<>();
    private List<ImageFolder> mFolders;

    private AlbumImageProviderHelper(boolean multiChoice, int maxCount) {
        mMultiChoice = multiChoice;
        mMaxCount = maxCount;
    }

    public static void newSession(boolean multiChoice, int maxCount) {
        sSession = new AlbumImageProviderHelper(multiChoice, maxCount);
    }

    public static void clearSession() {
        sSession = null;
    }

    public static AlbumImageProviderHelper instance() {
        // With no session, a multi-choice session with a limit of 9 is created.
        if (sSession == null) newSession(true, 9);
        return sSession;
    }

    public List<ImageItem> getChoiceItems() {
        // Returns the live list, so callers that change it change the session.
        return mChoiceItems;
    }

    public void setChoiceItems(List<ImageItem> items) {
        mChoiceItems.clear();
        if (items != null) mChoiceItems.addAll(items);
    }

    /** 切换选中，单选时替换已选；已达上限时返回false */
    public boolean toggleChoice(ImageItem item) {
        // A chosen item can always be removed, even in single mode or at the limit.
        if (mChoiceItems.remove(item)) return true;
        // In single-choice mode the old pick is cleared first, so with a limit of 1 the new item
        // then fits.
        if (!mMultiChoice) mChoiceItems.clear();
        // With a limit of 9 and 9 items chosen, a tenth item is refused and false is returned.
        if (mChoiceItems.size() >= mMaxCount) return false;
        mChoiceItems.add(item);
        return true;
    }

    /** 读取本机图片(按修改时间倒序)，按所在目录分组 */
    public List<ImageFolder> getImageFolders(Context context) {
        // Folders are read once per session, so images added to the device later appear only in a
        // new session.
        if (mFolders != null) return mFolders;
        ImageFolder all = new ImageFolder("所有图片");
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose file no longer exists are skipped.
                    if (path == null || !new File(path).exists()) continue;
                    ImageItem item = new ImageItem(path);
                    all.getImageItems().add(item);
                    // Grouped by the parent directory's name, not its full path, so two
                    // directories with the same name merge into one folder.
                    String dir = new File(path).getParentFile().getName();
                    ImageFolder folder = folders.get(dir);
                    if (folder == null) folders.put(dir, folder = new ImageFolder(dir));
                    folder.getImageItems().add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // The first entry is always the all-images folder, followed by the directories in the
        // order of their newest image, which the LinkedHashMap keeps.
        mFolders = new ArrayList<>();
        mFolders.add(all);
        mFolders.addAll(folders.values());
        return mFolders;
    }
}
