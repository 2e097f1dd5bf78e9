/*
 * Lets the presenter hand loaded shared files to the choice screen.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.MvpView;

public interface FileChoiceView extends MvpView {

    void renderLoadFiles(List<FileEntity> fileShareList);

}
