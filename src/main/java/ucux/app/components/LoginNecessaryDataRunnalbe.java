/*
 * Runs the post-login download in a fixed order on the calling thread, fetching each dataset with
 * blocking requests and saving it before moving on. Progress is posted as login_progress with 20,
 * 50, 70 and 100. Any exception stops the sequence: steps already done stay saved, later ones are
 * skipped, and only the failure event is posted.
 */
package ucux.app.components;

import org.simple.eventbus.EventBus;

import java.util.List;

import ucux.app.biz.GroupBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.PBBiz;
import ucux.app.biz.SubAppBiz;
import ucux.app.managers.UnreadManager;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.entity.common.AD;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.DaoSession;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.user.User;
import ucux.entity.session.sd.AppSD;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * 取得凭证（及群组成员）后加载应用必需的数据并保存：用户资料、成员类型、发送权限、功能控制、
 * 首页会话、应用、广告。完成后发出 login_success（参数为加密后的密码），失败发出 login_faield。
 */
public class LoginNecessaryDataRunnalbe implements Runnable {
    /**
     * Set by startTask and posted back unchanged with the success event.
     */
    private String pwd;

    /**
     * 在调用线程上同步执行（userCode 的凭证此时已取得）
     */
    public void startTask(String userCode, String pwd) {
        // userCode is not used here.
        this.pwd = pwd;
        run();
    }

    @Override
    public void run() {
        try {
            AppDataCache cache = AppDataCache.instance();
            DaoSession session = DBManager.instance().getDaoSession();

            // Uses the UID already held in AppDataCache.
            User user = VolleyUtil.getSync(cache.getBasePreUrl() + "User/GetUserInfo?uid=" + cache.getUID(), User.class);
            session.getUserDao().insertOrReplace(user);
            cache.setUser(user);
            progress(20);

            OtherBiz.saveMemberTypes(VolleyUtil.getListSync(PBBiz.getSnsCompleteUrl("Sns/GetGroupMemberType", false), MemberType.class));
            List<GroupPermission> permissions = VolleyUtil.getListSync(
                    PBBiz.getSnsCompleteUrl("Sns/GetGroupPermissions?isGetExtPer=true", false), GroupPermission.class);
            GroupPermissionDao permissionDao = session.getGroupPermissionDao();
            // The table is emptied before inserting, so rows the server no longer returns are gone
            // instead of lingering.
            permissionDao.deleteAll();
            permissionDao.insertOrReplaceInTx(permissions);
            GroupBiz.syncFuncControlsSync();
            progress(50);

            List<AppSD> sds = VolleyUtil.getListSync(cache.getBasePreUrl() + "Session/GetUserAppSDs", AppSD.class);
            AppSDDao sdDao = session.getAppSDDao();
            // Same full replacement for sessions; the unread refresh is posted only once the new
            // rows are in.
            sdDao.deleteAll();
            sdDao.insertOrReplaceInTx(sds);
            UnreadManager.instance().postUpdateAllAppSD();
            progress(70);

            SubAppBiz.getAllSubAppAndExtSync();
            OtherBiz.saveAds(VolleyUtil.getListSync(PBBiz.getPublicCompleteUrl("AD/GetADs", false), AD.class));
            progress(100);

            // Reached only when every step above succeeded.
            EventBus.getDefault().post(pwd, "login_success");
        } catch (Exception e) {
            EventBus.getDefault().post(ExceptionUtil.getMessage(e), "login_faield");
        }
    }

    private static void progress(int value) {
        EventBus.getDefault().post(value, "login_progress");
    }
}
