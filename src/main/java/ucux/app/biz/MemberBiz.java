/*
 * Manages the local member table plus a full sync of groups, members and friends.
 * relateUserMembersSync fetches groups and members before writing, replaces both tables, then
 * fetches and stores friends. The queries filter by GID, member type and the current UID.
 */
package ucux.app.biz;

import android.text.TextUtils;

import java.util.List;

import ucux.app.network.VolleyUtil;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * 群组成员
 */
public class MemberBiz {

    private static MemberDao dao() {
        return DBManager.instance().getDaoSession().getMemberDao();
    }

    /**
     * 从服务器同步当前用户的群组、群组成员及好友，替换本地数据
     */
    public static void relateUserMembersSync() throws Exception {
        // Both requests finish before any table is cleared, so a failure in either throws and
        // keeps the old groups and members. The friend request runs after the writes, so its
        // failure leaves new groups and members with old friends.
        List<Groups> groups = VolleyUtil.getListSync(PBBiz.getSnsCompleteUrl("Sns/GetUserGroups", false), Groups.class);
        List<Member> members = VolleyUtil.getListSync(PBBiz.getSnsCompleteUrl("Sns/GetUserGroupMembers", false), Member.class);
        GroupBiz.saveGroupsWithClear(groups);
        MemberDao dao = dao();
        // A full replace, so members the server no longer sends disappear.
        dao.deleteAll();
        if (members != null && !members.isEmpty()) dao.insertOrReplaceInTx(members);
        ContactsBiz.saveFriends(VolleyUtil.getListSync(AppDataCache.instance().getBasePreUrl() + "User/GetUserFriends", UserFriend.class));
    }

    public static List<Member> getMembers(Groups groups) {
        // Sorted by name ascending.
        return dao().queryBuilder().where(MemberDao.Properties.GID.eq(groups.getGID()))
                .orderAsc(MemberDao.Properties.Name).list();
    }

    public static List<Member> getMembers(Groups groups, long mtypeId) {
        return dao().queryBuilder().where(MemberDao.Properties.GID.eq(groups.getGID()),
                MemberDao.Properties.MTypeID.eq(mtypeId)).orderAsc(MemberDao.Properties.Name).list();
    }

    /**
     * 当前用户在群组中的成员身份
     */
    public static List<Member> getUserMembers(long gid) {
        // This can return several rows when the user holds several roles in one group, which the
        // ContactsBiz checks rely on.
        return dao().queryBuilder().where(MemberDao.Properties.GID.eq(gid),
                MemberDao.Properties.UID.eq(AppDataCache.instance().getUID())).list();
    }

    /**
     * 学生(mid)的家长
     */
    public static List<Member> getParentMembers(long gid, long mid) {
        return dao().queryBuilder().where(MemberDao.Properties.GID.eq(gid),
                MemberDao.Properties.MTypeID.eq(ContactsBiz.MTYPE_PARENT),
                MemberDao.Properties.ChildMID.eq(mid)).list();
    }

    public static void saveMember(Member member) {
        dao().insertOrReplace(member);
    }

    public static void deleteMember(Member member) {
        dao().delete(member);
    }

    public static void deleteMembers(List<Member> members) {
        dao().deleteInTx(members);
    }

    /**
     * 发通知的默认署名：用户在该群的成员名，否则用户姓名
     */
    public static String getDefaultSendName(long gid) {
        for (Member member : getUserMembers(gid)) {
            // The first membership with a non-empty name wins, in query order.
            if (!TextUtils.isEmpty(member.getName())) return member.getName();
        }
        User user = AppDataCache.instance().getUser();
        // Returns an empty string rather than null, and getUser must not return null.
        return TextUtils.isEmpty(user.getName()) ? "" : user.getName();
    }
}
