package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 文件下载页，内容由FileDownloadFragment显示
 */
public class FileDownloadActivity extends BaseReplaceToFragmentActivity {

    public static Intent newIntent(Context context, FileEntity fileEntity) {
        Intent it = new Intent(context, FileDownloadActivity.class);
        it.putExtra(FileDownloadFragment.EXTRA_FILE_DOWN, (Parcelable) fileEntity);
        return it;
    }

    @Override
    protected Fragment getContentFragment() {
        return FileDownloadFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected String getNavigationTitle() {
        return "文件下载";
    }
}
