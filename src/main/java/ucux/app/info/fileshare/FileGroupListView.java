/*
 * Callbacks that FileGroupListPresenter uses to pass list pages and rename, delete and add results
 * back to the screen.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.mvp.MvpView;

public interface FileGroupListView extends MvpView {

    void renderGroupFiles(boolean isPullDown, List<GroupFile> groupFileList);

    void renameFileSuccess(long gfid, String name);

    void removeFileSuccess(long gfid);

    void addGroupFilesSuccess();
}
