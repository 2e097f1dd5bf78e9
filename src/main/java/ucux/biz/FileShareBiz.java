/*
 * Static helpers over the FileEntity table. Each call fetches the DAO afresh from the DBManager
 * singleton's session rather than holding one. Reads and writes run synchronously on the caller's
 * thread. The exception is insertOrUpdateFileByFidTask, which defers the same write until
 * subscription and then runs it on the io scheduler.
 */
package ucux.biz;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.dao.FileEntityDao;
import ucux.mgr.db.DBManager;

/**
 * 云盘文件的本地记录（以fid为主键）
 */
public class FileShareBiz {

    private static FileEntityDao dao() {
        return DBManager.instance().getDaoSession().getFileEntityDao();
    }

    public static List<FileEntity> queryAll() {
        return dao().loadAll();
    }

    public static FileEntity queryFileByFid(long fid) {
        // greenDAO's load returns null when no row has this fid.
        return dao().load(fid);
    }

    /**
     * 按fid新增或覆盖
     */
    public static void insertOrUpdateFileByFid(FileEntity file) {
        dao().insertOrReplace(file);
    }

    /**
     * Same as insertOrUpdateFileByFid, run on the io scheduler when subscribed; emits the entity.
     */
    public static Observable<FileEntity> insertOrUpdateFileByFidTask(final FileEntity file) {
        return Observable.fromCallable(new Callable<FileEntity>() {
            @Override
            public FileEntity call() {
                insertOrUpdateFileByFid(file);
                return file;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void deleteAll() {
        dao().deleteAll();
    }
}
