/*
 * Hosts FileUploadListFragment under an upload-list title and passes it the launching intent's
 * extras, which newIntent fills with the files under "upload_files". Both the system back key and
 * the navigation back button go to the fragment's onBackPressed, so the activity never finishes
 * itself on back.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class FileUploadListActivity extends BaseReplaceToFragmentActivity {
    public static Intent newIntent(Context context, ArrayList<FileEntity> fileShareList){
        Intent intent = new Intent(context, FileUploadListActivity.class);
        intent.putParcelableArrayListExtra("upload_files", fileShareList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        return FileUploadListFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected String getNavigationTitle() {
        return "上传列表";
    }

    @Override
    public void onBackPressed() {
        onNavBackClick();
    }

    @Override
    protected void onNavBackClick() {
        // If no fragment sits in contentId, back does nothing; otherwise the fragment found there
        // is cast to FileUploadListFragment.
        Fragment f = getSupportFragmentManager().findFragmentById(contentId);
        if (f != null){
            ((FileUploadListFragment)f).onBackPressed();
        }
    }
}
