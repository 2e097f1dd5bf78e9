/*
 * Hosts a FileGroupListFragment for one group's files. It takes the group id from the "gid" query
 * parameter of a data URI, or otherwise from the "extra_data" long extra written by newIntent,
 * which defaults to -1 when absent. After setup, it checks a function control for that group and
 * turns the navigation "more" icon into an add button that calls the fragment's chooseFile.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import ucux.app.R;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;

public class FileGroupListActivity extends BaseReplaceToFragmentActivity {

    public long mGid;

    /**
     * This name is used only for the URI query parameter; intents from newIntent use the
     * "extra_data" key instead.
     */
    public static final String GID = "gid";

    public static Intent newIntent(Context context, long gid) {
        Intent intent = new Intent(context, FileGroupListActivity.class);
        intent.putExtra("extra_data", gid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            layoutId = R.layout.activity_replace_to_fragment3;
            Uri uri = getIntent().getData();
            if (uri != null) {
                // The URI's "gid" query parameter wins. A missing or non-numeric value throws, and
                // the catch below runs super.onCreate and reports a load error.
                mGid = Long.parseLong(uri.getQueryParameter(GID));
            } else {
                mGid = getIntent().getLongExtra("extra_data", -1);
            }
            super.onCreate(savedInstanceState);

            AppUtil.checkFuncControl(this, mGid, 6L, true);

            ImageView nav_more = (ImageView) findViewById(R.id.nav_more);
            nav_more.setImageResource(R.drawable.slt_add_small);
            nav_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contentId is the container holding the content fragment. The cast holds
                    // because getContentFragment supplies a FileGroupListFragment, and a null
                    // check covers the case where none is attached yet.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(contentId);
                    if (fragment != null)
                        ((FileGroupListFragment) fragment).chooseFile();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Only the gid parse throws this, before super.onCreate, which the framework requires.
            if (e instanceof NumberFormatException)
                super.onCreate(savedInstanceState);
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected Fragment getContentFragment() {
        // Reads mGid, so the id must be parsed before the fragment is created.
        return FileGroupListFragment.newInstance(mGid);
    }

    @Override
    protected String getNavigationTitle() {
        return "群文件";
    }
}
