package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.MvpView;

/**
 * 文件上传列表界面，presenter在主线程回调。
 */
public interface FileUploadView extends MvpView {

    /** progress 为百分比 0-100 */
    void renderProgress(String path, int progress);

    void uploadFileFail(String path);

    void checkServerFilesCompleted(List<FileEntity> filelist);

    void addFileSuccess(FileEntity fileEntity);
}
