/*
 * Reads a group's function-control row from the greenDAO FuncControl table, with a shortcut for
 * the class-circle function.
 */
package ucux.frame.biz;

import ucux.entity.common.FuncControl;
import ucux.entity.dao.FuncControlDao;
import ucux.mgr.db.DBManager;

/**
 * 关系（群组）本地数据
 */
public class SnsBiz {
    // 班级圈的功能类型（相册为5，群文件为6）
    private static final long FUNC_TYPE_FBLOG = 3L;

    /**
     * 群组某功能的控制记录，无记录（未受限）时返回null
     */
    public static FuncControl getFuncControlDb(long gid, long funcType) {
        // limit(1) keeps unique() from failing when several rows match; it returns one of them, or
        // null when none match.
        return DBManager.instance().getDaoSession().getFuncControlDao().queryBuilder()
                .where(FuncControlDao.Properties.GID.eq(gid), FuncControlDao.Properties.FuncType.eq(funcType))
                .limit(1).unique();
    }

    public static FuncControl getFblogFuncControlDb(long gid) {
        return getFuncControlDb(gid, FUNC_TYPE_FBLOG);
    }
}
