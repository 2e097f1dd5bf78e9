/*
 * Settings page with one item, which clears the image loader caches and the file-share cache. The
 * static clearAllData also empties every greenDAO table.
 */
package ucux.app.activitys;

import org.greenrobot.greendao.AbstractDao;

import java.util.Collections;

import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.mgr.db.DBManager;

/**
 * 清除缓存：图片与文件缓存；clearAllData另外清空本地数据库
 */
public class ClearCacheActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("清除缓存");
        setItems(Collections.singletonList("清除图片和文件缓存"));
    }

    @Override
    protected void onItemClick(int index) {
        // The index is ignored because the list holds only one item.
        ImageLoader.clearAllCache(this);
        FileShareUtil.deleteFileCache(this);
        AppUtil.showToast(this, "缓存已清除");
    }

    /** 清空本地库所有表和磁盘缓存(可在后台线程调用) */
    public static void clearAllData() {
        for (AbstractDao<?, ?> dao : DBManager.instance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        // Runs after every table has been emptied, so the session's entity cache is cleared last
        // and holds nothing from before the wipe.
        DBManager.instance().clearIdentityScope();
        ImageLoader.clearDiscCache(UXApp.instance());
        FileShareUtil.deleteFileCache(UXApp.instance());
    }
}
