/*
 * Multi-select of local images, built on AlbumImageFolderActivity. Incoming items with a local
 * path are preselected in the album session; items without one are held aside and placed at the
 * front of the result. The session is opened before super.onCreate so the base screen finds it,
 * and it is cleared in onDestroy. Confirm converts each chosen image into a frame ImageItem and
 * returns the list under extra_data.
 */
package ucux.app.activitys.pick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.activitys.album.AlbumImageFolderActivity;
import ucux.app.activitys.album.AlbumImageProviderHelper;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageItemGridFragment;

/**
 * 多选本机图片(最多extra_integer张)。结果extra_data为全部已选图片，传入的非本机图片原样保留
 */
public class SelectImageActivity extends AlbumImageFolderActivity {

    /**
     * Items without a local path, returned unchanged ahead of the new local picks.
     */
    private final ArrayList<ucux.frame.bean.ImageItem> mRemoteItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // extra_integer sets the pick limit, 9 when it is absent.
        AlbumImageProviderHelper.newSession(true, getIntent().getIntExtra("extra_integer", 9));
        List<ucux.frame.bean.ImageItem> given = getIntent().getParcelableArrayListExtra("extra_data");
        List<ImageItem> choices = new ArrayList<>();
        if (given != null) {
            for (ucux.frame.bean.ImageItem item : given) {
                // An empty or null local path marks an item as remote. Given two remote items and
                // one local item, both remote items are kept aside and the local one starts
                // selected.
                if (TextUtils.isEmpty(item.getLocalPath())) mRemoteItems.add(item);
                else choices.add(new ImageItem(item.getLocalPath()));
            }
        }
        AlbumImageProviderHelper.instance().setChoiceItems(choices);
        // Runs after the session and its choices are set, and inflates the nav view taken over
        // just below.
        super.onCreate(savedInstanceState);
        TextView navMore = (TextView) findViewById(R.id.nav_more);
        navMore.setText("确定");
        navMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result starts with the remote items, followed by the album's current choices
                // in the session's order.
                ArrayList<ucux.frame.bean.ImageItem> result = new ArrayList<>(mRemoteItems);
                for (ImageItem choice : getChoiceItems()) {
                    ucux.frame.bean.ImageItem item = new ucux.frame.bean.ImageItem();
                    // Each new local entry gets id 0, a fixed name, the choice's path and
                    // thumbnail, and type 1.
                    item.setId(0L);
                    item.setName("本地图片");
                    item.setLocalPath(choice.getPath());
                    item.setSchemaPath(choice.getThumbImageUrl());
                    item.setType(1);
                    result.add(item);
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_data", result));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the session opened in onCreate before the base teardown.
        AlbumImageProviderHelper.clearSession();
        super.onDestroy();
    }

    @Override
    protected Fragment getContentFragment() {
        return ImageItemGridFragment.newInstance(0);
    }

    @Override
    protected String getNavigationTitle() {
        return "选择图片";
    }

    /**
     * Overridden with no action, so a folder click changes nothing on this screen.
     */
    @Override
    public void onFolderClick(int folderPosition) {
    }

    @Override
    public List<ImageItem> getImageItemsByFolderPosition(int position) {
        // Returns the images of the folder at that position in the base folder list.
        return getImageFolders().get(position).getImageItems();
    }
}
