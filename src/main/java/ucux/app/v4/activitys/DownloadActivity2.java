/*
 * Opens a page hosting DownloadFragment for one package id, taken from the apkid query parameter
 * of a launching URI or else from the extra set by newIntent.
 */
package ucux.app.v4.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class DownloadActivity2 extends BaseReplaceToFragmentActivity{

    private long mApkId;

    public static Intent newIntent(Context context, long appid){
        Intent intent = new Intent(context, DownloadActivity2.class);
        intent.putExtra("extra_data", appid);
        return intent;
    }

    @Override
    protected void preInitViews() {
        super.preInitViews();

        Uri uri = getIntent().getData();
        if(uri != null){
            // The URI takes precedence over the extra, and its apkid must be numeric or parseLong
            // throws. Without a URI, a missing extra gives -1.
            mApkId = Long.parseLong(uri.getQueryParameter("apkid"));
        }else{
            mApkId = getIntent().getLongExtra("extra_data", -1);
        }
    }

    @Override
    protected Fragment getContentFragment() {
        return DownloadFragment.newInstance(mApkId);
    }

    @Override
    protected String getNavigationTitle() {
        return "应用";
    }
}
