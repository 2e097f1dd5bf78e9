/*
 * Builds the first level of the contact screen and answers permission questions for the current
 * user. Every check reads the user's own member records in one group via MemberBiz.getUserMembers,
 * because one user can hold several roles there. Friends are stored per user under a policy key
 * and read back when the list is built.
 */
package ucux.app.biz;

import java.util.ArrayList;
import java.util.List;

import ucux.app.entity.ContactLocalModel;
import ucux.app.managers.PolicyManger;
import ucux.app.managers.UnreadManager;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.impl.IContactBook;
import ucux.mgr.cache.AppDataCache;

/**
 * 通讯录权限判断。成员类型 MTypeID：10 管理员、11 老师、12 家长、13 学生
 */
public class ContactsBiz {
    /**
     * These are package-visible so MemberBiz can query by the parent type.
     */
    static final int MTYPE_MANAGER = 10;
    static final int MTYPE_TEACHER = 11;
    static final int MTYPE_PARENT = 12;
    private static final String KEY_FRIENDS_PRE = "policy_user_friends_";

    /**
     * 通讯录第一级：本地入口（1 新朋友、2 群聊、3 订阅号、4 我的家庭），再接顶级群组、好友
     */
    public static List<IContactBook> getLevel1ListWithLocal() {
        // The fixed local entries with IDs 1 to 4 come first, then groups whose PGID is 0, then
        // the cached friends. Only the new-friends entry carries an unread count.
        List<IContactBook> list = new ArrayList<>();
        ContactLocalModel newFriend = new ContactLocalModel(1L, "新朋友");
        newFriend.setUnreadCnt(UnreadManager.instance().getNewFriendCnt());
        list.add(newFriend);
        list.add(new ContactLocalModel(2L, "群聊"));
        list.add(new ContactLocalModel(3L, "订阅号"));
        list.add(new ContactLocalModel(4L, "我的家庭"));
        list.addAll(GroupBiz.getChildGroups(0));
        list.addAll(PolicyManger.getList(AppDataCache.instance().getUID(), KEY_FRIENDS_PRE, UserFriend.class));
        return list;
    }

    public static void saveFriends(List<UserFriend> friends) {
        PolicyManger.saveList(AppDataCache.instance().getUID(), KEY_FRIENDS_PRE, friends);
    }

    public static boolean isGroupManager(long gid) {
        for (Member m : MemberBiz.getUserMembers(gid)) {
            // Any one of the user's memberships in the group with type 10 is enough.
            if (m.getMTypeID() == MTYPE_MANAGER) return true;
        }
        return false;
    }

    public static boolean isGroupManagerOrTeacher(long gid) {
        for (Member m : MemberBiz.getUserMembers(gid)) {
            if (m.getMTypeID() == MTYPE_MANAGER || m.getMTypeID() == MTYPE_TEACHER) return true;
        }
        return false;
    }

    /**
     * 当前用户与家长 parent 是同一学生的家长
     */
    public static boolean hasSameChild(Member parent) {
        for (Member m : MemberBiz.getUserMembers(parent.getGID())) {
            // This matches when the user is a parent in the same group whose ChildMID equals the
            // other parent's ChildMID.
            if (m.getMTypeID() == MTYPE_PARENT && m.getChildMID() == parent.getChildMID()) return true;
        }
        return false;
    }

    /**
     * 当前用户是学生 student 的家长
     */
    public static boolean isMemberParent(Member student) {
        for (Member m : MemberBiz.getUserMembers(student.getGID())) {
            // The parent link is a ChildMID equal to the student's MID.
            if (m.getMTypeID() == MTYPE_PARENT && m.getChildMID() == student.getMID()) return true;
        }
        return false;
    }
}
