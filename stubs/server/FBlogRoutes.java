// Stand-in backend routes for circles (module fblog): rooms (one per group, made on first use),
// topics and the perfect (IsPerfect) topic list.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

class FBlogRoutes {

    static void register(StubServer server) {
        String fblog = "/fblog/v3/FBlog/";
        server.route("GET", fblog + "GetRoom", request -> view(server, Rows.get(server, "room", request.longParam("roomID")), request.uid()));
        server.route("GET", fblog + "GetRoomByGrp", request -> {
            long gid = request.longParam("gID");
            JSONObject room = Rows.first(Rows.where(server, "room", "GID", gid));
            if (room == null) {
                JSONObject group = Rows.get(server, "group", gid);
                room = Rows.insert(server, "room", "RoomID", Rows.of("GID", gid, "Name", group.get("Name"), "Pic", group.get("Pic")));
            }
            return view(server, room, request.uid());
        });
        server.route("GET", fblog + "GetPerfectTopics", request -> {
            request.uid();
            long roomID = request.longParam("roomID");
            return Rows.before(Rows.find(server, "topic", t -> t.getLongValue("RoomID") == roomID && t.getBooleanValue("IsPerfect")),
                    "TopicID", request.longParam("minID"), (int) request.longParam("size"));
        });
        // 发话题：更新圈子的最新话题并通知群成员
        server.route("POST", fblog + "AddTopic", request -> {
            long uid = request.uid();
            JSONObject topic = request.jsonObject();
            JSONObject room = Rows.get(server, "room", topic.getLongValue("RoomID"));
            long gid = room.getLongValue("GID");
            if (gid > 0) {
                SnsRoutes.checkMember(server, gid, uid);
            }
            Date date = new Date();
            topic.put("UID", uid);
            topic.put("UName", Rows.get(server, "user", uid).get("Name"));
            topic.put("Date", date);
            Rows.insert(server, "topic", "TopicID", topic);
            room.put("NewTopicDesc", desc(topic.getString("Cont")));
            room.put("NewTopicDate", date);
            BaseRoutes.pushAll(server, SnsRoutes.uids(server, gid), uid, 6004,
                    Rows.pick(room, "RoomID", "NewTopicDesc", "NewTopicDate"));
            return topic;
        });
    }

    private static JSONObject view(StubServer server, JSONObject room, long uid) {
        JSONObject view = (JSONObject) room.clone();
        view.put("IsFollowed", SnsRoutes.gids(server, uid).contains(room.getLongValue("GID")));
        return view;
    }

    /** The text of a content (InfoContent JSON or plain text). */
    private static String desc(String cont) {
        try {
            return ((JSONObject) StubServer.pascal(JSON.parseObject(cont))).getString("Desc");
        } catch (RuntimeException e) {
            return cont;
        }
    }
}
