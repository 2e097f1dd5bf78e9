/*
 * Base for image-picking screens. It serves IImageProviderHost from the shared
 * AlbumImageProviderHelper session, so folder lists, choice checks and toggles all go to the
 * current session. Each toggle then posts the new choice count. Screens register with
 * registerAlbumEvent to receive that count and unregister when they are done.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import org.simple.eventbus.EventBus;

import ucux.app.pbcoms.imageprovider.IImageProviderHost;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 选图页面基类：选择状态保存在AlbumImageProviderHelper的当前会话中
 */
public abstract class AlbumImageFolderActivity extends BaseReplaceToFragmentActivity implements IImageProviderHost {

    protected List<ImageItem> getChoiceItems() {
        // This is the session's own list, not a copy, and it changes when the session is replaced.
        return AlbumImageProviderHelper.instance().getChoiceItems();
    }

    protected void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent it = new Intent(this, cls);
        if (bundle != null) it.putExtras(bundle);
        startActivityForResult(it, requestCode);
    }

    protected void registerAlbumEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterAlbumEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public List<ImageFolder> getImageFolders() {
        return AlbumImageProviderHelper.instance().getImageFolders(this);
    }

    @Override
    public boolean isChoiced(ImageItem item) {
        return getChoiceItems().contains(item);
    }

    @Override
    public boolean toggleChoice(ImageItem item) {
        boolean result = AlbumImageProviderHelper.instance().toggleChoice(item);
        // Posted even when the toggle was refused at the limit, in which case the count is
        // unchanged.
        AlbumEvent.postChoiceCountChanged(getChoiceItems().size());
        return result;
    }
}
