// Stand-in backend routes for relations (module sns): groups, members, families; friends (module base); MP follow (module mp).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SnsRoutes {
    static final int MANAGER = 10, TEACHER = 11, PARENT = 12, STUDENT = 13;

    static void register(StubServer server) {
        String sns = "/sns/v3/Sns/";
        server.route("GET", sns + "GetUserGroups", request -> groups(server, request.uid()));
        server.route("GET", sns + "GetUserGroupMembers", request -> {
            Set<Long> gids = gids(server, request.uid());
            return Rows.find(server, "member", m -> gids.contains(m.getLongValue("GID")));
        });
        server.route("GET", "/base/v3/User/GetUserFriends", request -> Rows.where(server, "friend", "UID", request.uid()));
        server.route("GET", sns + "GetGroupMemberType", request -> {
            request.uid();
            return new ArrayList<>(server.table("membertype").values());
        });
        // 可发通知的群组：用户是管理员或老师的群组
        server.route("GET", sns + "GetGroupPermissions", request -> {
            long uid = request.uid();
            List<JSONObject> permissions = new ArrayList<>();
            for (JSONObject group : groups(server, uid)) {
                if (isManager(server, group.getLongValue("GID"), uid)) {
                    permissions.add(Rows.of("GID", group.get("GID"), "Name", group.get("Name"), "IsHide", false));
                }
            }
            return permissions;
        });
        server.route("GET", sns + "GetGroupFuncControlInfos", request -> {
            Set<Long> gids = gids(server, request.uid());
            return Rows.find(server, "funccontrol", c -> gids.contains(c.getLongValue("GID")));
        });
        // 删除成员，连同其家长
        server.route("POST", sns + "RemoveGroupMembers", request -> {
            long gid = request.longParam("gid");
            checkManager(server, gid, request.uid());
            long mid = member(server, gid, request.longParam("mid")).getLongValue("MID");
            server.table("member").remove(mid);
            server.table("member").values().removeIf(m -> m.getLongValue("ChildMID") == mid && m.getIntValue("MTypeID") == PARENT);
            return null;
        });
        server.route("POST", sns + "AddParent", request -> {
            long gid = request.longParam("gid");
            JSONObject child = member(server, gid, request.longParam("mid"));
            long mid = child.getLongValue("MID");
            checkFamily(server, gid, mid, request.uid());
            JSONObject user = AccountRoutes.findUser(server, request.param("tel"));
            if (user == null) {
                throw new StubServer.ApiError(1, "该手机号尚未注册");
            }
            List<JSONObject> parents = parents(server, gid, mid);
            for (JSONObject parent : parents) {
                if (parent.getLongValue("UID") == user.getLongValue("UID")) {
                    throw new StubServer.ApiError(1, "已是该成员的家长");
                }
            }
            String title = request.param("title");
            return Rows.insert(server, "member", "MID", Rows.of("GID", gid, "UID", user.get("UID"),
                    "Name", child.getString("Name") + title, "Title", title, "Pic", user.get("Pic"),
                    "MTypeID", PARENT, "ChildMID", mid, "MParent", parents.isEmpty()));
        });
        server.route("POST", sns + "RemoveParent", request -> {
            JSONObject parent = parent(server, request);
            server.table("member").remove(parent.getLongValue("MID"));
            return null;
        });
        // 设为主监护人，返回该学生的全部家长
        server.route("POST", sns + "SetMainParent", request -> {
            JSONObject main = parent(server, request);
            List<JSONObject> parents = parents(server, main.getLongValue("GID"), main.getLongValue("ChildMID"));
            for (JSONObject parent : parents) {
                parent.put("MParent", parent == main);
            }
            return parents;
        });
        // 用户的家庭：用户本人是学生或家长的每个学生，及其家长
        server.route("GET", sns + "GetUserFamilies", request -> {
            Set<Long> children = new LinkedHashSet<>();
            for (JSONObject m : Rows.where(server, "member", "UID", request.uid())) {
                int type = m.getIntValue("MTypeID");
                if (type == STUDENT || type == PARENT) {
                    children.add(m.getLongValue(type == STUDENT ? "MID" : "ChildMID"));
                }
            }
            List<JSONObject> family = new ArrayList<>();
            for (long mid : children) {
                JSONObject child = server.table("member").get(mid);
                if (child != null) {
                    family.add(withGroupName(server, child));
                    for (JSONObject parent : parents(server, child.getLongValue("GID"), mid)) {
                        family.add(withGroupName(server, parent));
                    }
                }
            }
            return family;
        });
        // 关注订阅号：生成（或取回）用户的订阅号会话
        server.route("POST", "/mp/v3/MP/FollowMPAccount", request -> {
            long uid = request.uid();
            long mpID = request.longParam("mpID");
            JSONObject mp = Rows.get(server, "mp", mpID);
            JSONObject sd = Rows.first(Rows.find(server, "appsd", r -> r.getLongValue("UID") == uid
                    && r.getIntValue("SDType") == 4 && r.getLongValue("BID") == mpID));
            if (sd == null) {
                sd = Rows.insert(server, "appsd", "SDID", Rows.of("UID", uid, "SDType", 4, "BID", mpID,
                        "Name", mp.get("Name"), "Pic", mp.get("Pic"), "Desc", mp.get("Desc"), "Date", new Date(), "FollowST", 1));
            }
            return Rows.of("AppSD", sd);
        });
    }

    /** The groups the user is a member of. */
    static List<JSONObject> groups(StubServer server, long uid) {
        Set<Long> gids = gids(server, uid);
        return Rows.find(server, "group", g -> gids.contains(g.getLongValue("GID")));
    }

    static Set<Long> gids(StubServer server, long uid) {
        Set<Long> gids = new LinkedHashSet<>();
        for (JSONObject m : Rows.where(server, "member", "UID", uid)) {
            gids.add(m.getLongValue("GID"));
        }
        return gids;
    }

    /** The users who are members of the group. */
    static Set<Long> uids(StubServer server, long gid) {
        Set<Long> uids = new LinkedHashSet<>();
        for (JSONObject m : Rows.where(server, "member", "GID", gid)) {
            if (m.getLongValue("UID") > 0) {
                uids.add(m.getLongValue("UID"));
            }
        }
        return uids;
    }

    static boolean isManager(StubServer server, long gid, long uid) {
        return !Rows.find(server, "member", m -> m.getLongValue("GID") == gid && m.getLongValue("UID") == uid
                && (m.getIntValue("MTypeID") == MANAGER || m.getIntValue("MTypeID") == TEACHER)).isEmpty();
    }

    static void checkManager(StubServer server, long gid, long uid) throws StubServer.ApiError {
        if (!isManager(server, gid, uid)) {
            throw new StubServer.ApiError(1, "只有群组的管理员或老师可以操作");
        }
    }

    static void checkMember(StubServer server, long gid, long uid) throws StubServer.ApiError {
        if (!gids(server, uid).contains(gid)) {
            throw new StubServer.ApiError(1, "您不是该群组的成员");
        }
    }

    private static JSONObject member(StubServer server, long gid, long mid) throws StubServer.ApiError {
        JSONObject member = server.table("member").get(mid);
        if (member == null || member.getLongValue("GID") != gid) {
            throw new StubServer.ApiError(1, "成员不存在");
        }
        return member;
    }

    /** The parent named by gid/mid, after checking the caller may manage that family. */
    private static JSONObject parent(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        long gid = request.longParam("gid");
        JSONObject parent = member(server, gid, request.longParam("mid"));
        if (parent.getIntValue("MTypeID") != PARENT) {
            throw new StubServer.ApiError(1, "该成员不是家长");
        }
        checkFamily(server, gid, parent.getLongValue("ChildMID"), request.uid());
        return parent;
    }

    private static List<JSONObject> parents(StubServer server, long gid, long childMID) {
        return Rows.find(server, "member", m -> m.getLongValue("GID") == gid && m.getLongValue("ChildMID") == childMID
                && m.getIntValue("MTypeID") == PARENT);
    }

    /** Managers and teachers of the group, the student and the student's parents may change the family. */
    private static void checkFamily(StubServer server, long gid, long childMID, long uid) throws StubServer.ApiError {
        if (!isManager(server, gid, uid) && Rows.find(server, "member", m -> m.getLongValue("GID") == gid && m.getLongValue("UID") == uid
                && (m.getLongValue("MID") == childMID || m.getLongValue("ChildMID") == childMID)).isEmpty()) {
            throw new StubServer.ApiError(1, "没有权限");
        }
    }

    private static JSONObject withGroupName(StubServer server, JSONObject member) {
        JSONObject out = member.clone();
        JSONObject group = server.table("group").get(member.getLongValue("GID"));
        out.put("GName", group == null ? "" : group.getString("Name"));
        return out;
    }
}
