/*
 * Reads and removes the locally stored home sessions (AppSD) and runs a session's click command.
 * Lists come straight from the AppSD DAO and are filtered in memory; the sendable list joins the
 * non-hidden GroupPermission rows with Info sessions and, for homework, adds a role check per
 * group in ContactsBiz. A command goes to UriResolver or to the inner browser depending on whether
 * it is an app-schema URL.
 */
package ucux.app.biz;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.manager.uri.UriBiz;
import ucux.lib.UxException;
import ucux.mgr.db.DBManager;

/**
 * 首页会话
 */
public class SDBiz {
    /** 作业的通知类型，仅老师/管理员可发 */
    private static final int INFO_TYPE_HOMEWORK = 11;

    /**
     * Package-visible so SessionBiz reuses the same DAO access.
     */
    static AppSDDao dao() {
        return DBManager.instance().getDaoSession().getAppSDDao();
    }

    /**
     * 首页显示的会话（不含系统关注的订阅号），置顶在前，再按时间倒序
     */
    public static List<AppSD> getUxAppSDs() {
        // Order comes from the query, SNO descending then Date descending; the filter below keeps
        // that order.
        List<AppSD> list = dao().queryBuilder()
                .orderDesc(AppSDDao.Properties.SNO, AppSDDao.Properties.Date).list();
        List<AppSD> result = new ArrayList<>(list.size());
        for (AppSD sd : list) {
            // Only MP sessions followed by the system are dropped; every other type and follow
            // status stays.
            if (sd.getSDType() == SDType.MP.getValue() && sd.getFollowST() == MPFollowStatus.FollowBySys.getValue())
                continue;
            result.add(sd);
        }
        return result;
    }

    /**
     * 群组的通知会话
     */
    public static AppSD getAppSDByGid(long gid) {
        // limit(1) makes unique() yield at most the first matching Info session, so several rows
        // for one group don't make it fail; null when the group has none.
        return dao().queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.Info.getValue()),
                AppSDDao.Properties.BID.eq(gid)).limit(1).unique();
    }

    /**
     * 可发送该类通知的群组会话：群组在发送权限中（且未隐藏），作业还要求是老师或管理员
     */
    public static List<AppSD> getAppSdListCanSend(int infoType) {
        // Collecting permitted GIDs into a set first lets each session be checked without querying
        // again.
        Set<Long> gids = new HashSet<>();
        for (GroupPermission p : DBManager.instance().getDaoSession().getGroupPermissionDao().queryBuilder()
                .where(GroupPermissionDao.Properties.IsHide.eq(false)).list()) {
            gids.add(p.getGID());
        }
        List<AppSD> result = new ArrayList<>();
        for (AppSD sd : dao().queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.Info.getValue())).list()) {
            // A session whose BID has no non-hidden permission row is dropped whatever infoType
            // is.
            if (!gids.contains(sd.getBID())) continue;
            // The role check runs only for homework: infoType 11 on a group where the user is
            // neither manager nor teacher skips that session, while any other type keeps it.
            if (infoType == INFO_TYPE_HOMEWORK && !ContactsBiz.isGroupManagerOrTeacher(sd.getBID())) continue;
            result.add(sd);
        }
        return result;
    }

    public static void deleteAPPSDbyUID(long bid, long sdType) {
        // Deletes every row matching both BID and type in one statement, without loading them
        // first.
        dao().queryBuilder().where(AppSDDao.Properties.BID.eq(bid), AppSDDao.Properties.SDType.eq(sdType))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void delete(AppSD sd) {
        dao().delete(sd);
    }

    /**
     * 自定义会话的点击命令：ucux 链接交给 UriResolver，其他地址用内置浏览器打开；CmdType 0 无动作
     */
    public static void handleMessageCmd(Context context, int cmdType, String cmd) throws UxException {
        // Type 0 returns before the command is checked, so only it may carry an empty command.
        if (cmdType == 0) return;
        if (TextUtils.isEmpty(cmd)) throw new UxException("无效的会话命令");
        if (UriBiz.isSchemaUrl(cmd)) UriResolver.resolver(context, cmd);
        else PBIntentUtl.runInnerBrowser(context, cmd);
    }
}
