// Stand-in backend routes for notices (module info): sending, fetching by push, comments, favourites.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class InfoRoutes {

    static void register(StubServer server) {
        String info = "/info/v3/Info/";
        // 发通知：同一 BGuid 只存一次；通知 GID 及接收范围内各群组的成员
        server.route("POST", info + "AddInfo", request -> {
            long uid = request.uid();
            JSONObject body = request.jsonObject();
            String guid = body.getString("BGuid");
            JSONObject known = Rows.first(Rows.find(server, "info", i -> guid != null && guid.equals(i.getString("BGuid"))));
            if (known != null) {
                return known;
            }
            long gid = body.getLongValue("GID");
            SnsRoutes.checkMember(server, gid, uid);
            body.put("UID", uid);
            body.put("Date", new Date());
            JSONObject row = Rows.insert(server, "info", "InfoID", body);
            Set<Long> uids = new LinkedHashSet<>(SnsRoutes.uids(server, gid));
            List<?> receivers = body.getJSONArray("GroupPermissionModels");
            for (Object receiver : receivers == null ? new ArrayList<>() : receivers) {
                uids.addAll(SnsRoutes.uids(server, ((JSONObject) receiver).getLongValue("GID")));
            }
            BaseRoutes.pushAll(server, uids, uid, 5001, Rows.of("InfoID", row.get("InfoID"), "GID", gid));
            return row;
        });
        server.route("POST", info + "LoadInfoListByPushMsg", request -> {
            request.uid();
            List<JSONObject> infos = new ArrayList<>();
            for (Object msg : (List<?>) request.json()) {
                JSONObject row = server.table("info").get(((JSONObject) msg).getLongValue("InfoID"));
                if (row != null) {
                    infos.add(row);
                }
            }
            return infos;
        });
        server.route("POST", info + "AddComment", request -> {
            long uid = request.uid();
            JSONObject comment = request.jsonObject();
            Rows.get(server, "info", comment.getLongValue("InfoID"));
            comment.put("UID", uid);
            comment.put("UName", Rows.get(server, "user", uid).get("Name"));
            comment.put("Date", new Date());
            return Rows.insert(server, "infocmt", "CommentID", comment);
        });
        server.route("POST", info + "SetInfoFav", request -> {
            long uid = request.uid();
            long infoID = request.longParam("infoID");
            server.table("fav").values().removeIf(f -> f.getLongValue("UID") == uid && f.getLongValue("BID") == infoID);
            if (Boolean.parseBoolean(request.param("isFav"))) {
                JSONObject row = Rows.get(server, "info", infoID);
                Rows.insert(server, "fav", "ID", Rows.of("UID", uid, "BID", infoID, "Title", row.get("Author"),
                        "Desc", row.get("Desc"), "Date", new Date()));
            }
            return null;
        });
        // 收藏：minID 为 0 取最新一页，否则取比它早的
        server.route("GET", info + "GetUserFavorites", request -> {
            List<JSONObject> favs = new ArrayList<>();
            for (JSONObject fav : Rows.before(Rows.where(server, "fav", "UID", request.uid()), "ID",
                    request.longParam("minID"), (int) request.longParam("size"))) {
                favs.add(Rows.pick(fav, "ID", "BID", "Title", "Desc", "Date"));
            }
            return favs;
        });
    }
}
