// Stand-in backend routes for sub-apps (module public, SubApp/*): the catalog (rows of table
// "subapp", EntrType 1 user / 2 group / 3 found), users' and groups' chosen apps, trusted hosts.
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class SubAppRoutes {

    static void register(StubServer server) {
        String sub = "/public/v3/SubApp/";
        server.route("GET", sub + "GetUserForSelectedSubApps", request -> {
            request.uid();
            return catalog(server, 1, 0);
        });
        server.route("GET", sub + "GetGrpForSelectedSubApps", request -> {
            long gid = request.longParam("gID");
            SnsRoutes.checkMember(server, gid, request.uid());
            return catalog(server, 2, gid);
        });
        server.route("GET", sub + "GetFoundSubApps", request -> {
            request.uid();
            return catalog(server, 3, 0);
        });
        server.route("GET", sub + "GetUserSavedSubApps", request -> saved(server, "usersubapps", request.uid()));
        // gID 为 0 时为用户所有群组的应用
        server.route("GET", sub + "GetGrpSavedSubApps", request -> {
            long gid = request.longParam("gID");
            if (gid == 0) {
                return groupApps(server, request.uid());
            }
            SnsRoutes.checkMember(server, gid, request.uid());
            return saved(server, "grpsubapps", gid);
        });
        server.route("GET", sub + "GetAllSubAppAndExtPlugin", request -> {
            long uid = request.uid();
            return Rows.of("UserSubApps", saved(server, "usersubapps", uid), "GrpSubApps", groupApps(server, uid),
                    "FoundSubApps", catalog(server, 3, 0));
        });
        server.route("POST", sub + "SaveUserSubApps", request -> save(server, request, "usersubapps", request.uid(), 1, 0));
        // 保存群组应用并通知群成员更新
        server.route("POST", sub + "SaveGrpSubApps", request -> {
            long uid = request.uid();
            long gid = request.longParam("gID");
            SnsRoutes.checkManager(server, gid, uid);
            List<JSONObject> apps = save(server, request, "grpsubapps", gid, 2, gid);
            BaseRoutes.pushAll(server, SnsRoutes.uids(server, gid), uid, 2006, Rows.of("GID", gid));
            return apps;
        });
        // 可信地址：本服务器或登记过的主机
        server.route("GET", sub + "IsTrustHost", request -> {
            // 地址里可有 {token} 等占位符，不按 URI 严格解析
            String host = request.param("hostUrl").replaceFirst("^\\w+://([^/:?#]*).*$", "$1");
            return (host.equals(URI.create(server.getWebSite()).getHost())
                    || !Rows.find(server, "trusthost", h -> host.equalsIgnoreCase(h.getString("Host"))).isEmpty());
        });
    }

    /** Catalog apps of one entrance, as entries of the group gid (0 = the user's). */
    private static List<JSONObject> catalog(StubServer server, int entrType, long gid) {
        List<JSONObject> apps = new ArrayList<>();
        for (JSONObject app : Rows.where(server, "subapp", "EntrType", entrType)) {
            JSONObject entry = app.clone();
            entry.put("GID", gid);
            apps.add(entry);
        }
        return apps;
    }

    private static List<Object> groupApps(StubServer server, long uid) {
        List<Object> apps = new ArrayList<>();
        for (long gid : SnsRoutes.gids(server, uid)) {
            apps.addAll(saved(server, "grpsubapps", gid));
        }
        return apps;
    }

    private static List<Object> saved(StubServer server, String table, long owner) {
        JSONObject row = server.table(table).get(owner);
        return row == null ? new ArrayList<>() : row.getJSONArray("List");
    }

    /** Keeps the chosen catalog apps in the order given (SNO), replacing the owner's earlier choice. */
    private static List<JSONObject> save(StubServer server, StubServer.Request request, String table, long owner,
                                         int entrType, long gid) {
        List<JSONObject> apps = new ArrayList<>();
        for (Object chosen : (List<?>) request.json()) {
            JSONObject app = server.table("subapp").get(((JSONObject) chosen).getLongValue("SubAppID"));
            if (app != null) {
                JSONObject entry = app.clone();
                entry.put("GID", gid);
                entry.put("EntrType", entrType);
                entry.put("SNO", apps.size());
                apps.add(entry);
            }
        }
        server.table(table).put(owner, Rows.of("List", apps));
        return apps;
    }
}
