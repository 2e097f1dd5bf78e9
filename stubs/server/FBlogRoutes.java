// Stand-in backend routes for circles (module fblog): rooms (one per group, made on first use),
// topics (newest first) and the perfect (IsPerfect) topic list.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FBlogRoutes {

    static void register(StubServer server) {
        String fblog = "/fblog/v3/FBlog/";
        server.route("GET", fblog + "GetRoom", request -> view(server, Rows.get(server, "room", request.longParam("roomID")), request.uid()));
        server.route("GET", fblog + "GetRoomByGrp", request -> view(server, groupRoom(server, Rows.get(server, "group", request.longParam("gID"))), request.uid()));
        // 我的圈子：所在各群组的圈子
        server.route("GET", fblog + "GetMyFollowRooms", request -> {
            long uid = request.uid();
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject group : SnsRoutes.groups(server, uid)) {
                rooms.add(view(server, groupRoom(server, group), uid));
            }
            return Rows.before(rooms, "RoomID", request.longParam("maxID"), (int) request.longParam("cnt"));
        });
        // 圈子及其话题：首页从最新取，否则取 idOfMinRplDate 之前的
        server.route("GET", fblog + "GetMainTopics", request -> {
            JSONObject room = Rows.get(server, "room", request.longParam("roomID"));
            long before = Boolean.parseBoolean(request.param("firstPage")) ? 0 : request.longParam("idOfMinRplDate");
            return Rows.of("Room", view(server, room, request.uid()), "Topics", Rows.before(Rows.where(server, "topic", "RoomID",
                    room.getLongValue("RoomID")), "TopicID", before, (int) request.longParam("cnt")));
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

    /** The group's circle, made on first use. */
    private static JSONObject groupRoom(StubServer server, JSONObject group) {
        JSONObject room = Rows.first(Rows.where(server, "room", "GID", group.getLongValue("GID")));
        return room != null ? room : Rows.insert(server, "room", "RoomID", Rows.pick(group, "GID", "Name", "Pic"));
    }

    private static JSONObject view(StubServer server, JSONObject room, long uid) {
        JSONObject view = room.clone();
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
