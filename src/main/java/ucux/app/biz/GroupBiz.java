/*
 * Gives access to the local group table and two sync helpers. Groups form a tree through PGID,
 * with 0 for the top level, and the type checks return false for null. Both save paths delete the
 * whole table before inserting, so the table holds exactly the server's last list.
 */
package ucux.app.biz;

import java.util.List;

import ucux.app.network.VolleyUtil;
import ucux.entity.common.FuncControl;
import ucux.entity.dao.FuncControlDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.Groups;
import ucux.mgr.db.DBManager;

/**
 * 群组：GTypeID 1 机构（下有子群组）、2 班级、3 社交群
 */
public class GroupBiz {
    private static final long GTYPE_ORGAN = 1;
    private static final long GTYPE_CLASS = 2;
    private static final long GTYPE_SOCIAL = 3;

    private static GroupsDao dao() {
        return DBManager.instance().getDaoSession().getGroupsDao();
    }

    public static Groups getGroups(long gid) {
        return dao().load(gid);
    }

    /**
     * 首页标题显示的机构
     */
    public static List<Groups> getHomeGroups() {
        // Only organisations are returned, in GID order.
        return dao().queryBuilder().where(GroupsDao.Properties.GTypeID.eq(GTYPE_ORGAN))
                .orderAsc(GroupsDao.Properties.GID).list();
    }

    public static List<Groups> getChildGroups(long pgid) {
        return dao().queryBuilder().where(GroupsDao.Properties.PGID.eq(pgid))
                .orderAsc(GroupsDao.Properties.GID).list();
    }

    public static boolean isOrganGroups(Groups groups) {
        return groups != null && groups.getGTypeID() == GTYPE_ORGAN;
    }

    public static boolean isSocialGroups(Groups groups) {
        return groups != null && groups.getGTypeID() == GTYPE_SOCIAL;
    }

    /**
     * 只有班级显示“学生”页签
     */
    public static boolean isShowStudentTab(Groups groups) {
        return groups != null && groups.getGTypeID() == GTYPE_CLASS;
    }

    /**
     * 用服务器的全部群组替换本地群组
     */
    public static void saveGroupsWithClear(List<Groups> groups) {
        GroupsDao dao = dao();
        // Deleting first removes groups the server no longer sends. A null or empty list leaves
        // the table empty. The delete is a separate step from the insert transaction.
        dao.deleteAll();
        if (groups != null && !groups.isEmpty()) dao.insertOrReplaceInTx(groups);
    }

    /**
     * 从服务器同步群组的功能控制，替换本地记录
     */
    public static void syncFuncControlsSync() throws Exception {
        // The request runs before anything is deleted, so a failure throws and leaves the stored
        // controls untouched.
        List<FuncControl> controls = VolleyUtil.getListSync(PBBiz.getSnsCompleteUrl("Sns/GetGroupFuncControlInfos", false), FuncControl.class);
        FuncControlDao dao = DBManager.instance().getDaoSession().getFuncControlDao();
        dao.deleteAll();
        if (controls != null && !controls.isEmpty()) dao.insertOrReplaceInTx(controls);
    }
}
