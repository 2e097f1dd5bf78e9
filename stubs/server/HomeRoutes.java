// Stand-in backend routes of the home screen: system messages (table "sysmsg", rows by UID) and the
// chat's extension plugins (table "extplugin").
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HomeRoutes {

    static void register(StubServer server) {
        server.route("GET", "/base/v3/Common/GetSysMsg", request -> {
            List<JSONObject> msgs = new ArrayList<>();
            for (JSONObject msg : Rows.where(server, "sysmsg", "UID", request.uid())) {
                msgs.add(Rows.pick(msg, "MsgID", "Type", "Cont", "Date"));
            }
            return msgs;
        });
        // 删除已取走的消息（MsgID 不大于 maxMsgID）
        server.route("POST", "/base/v3/Common/DelSysMsg", request -> {
            long uid = request.uid();
            long max = request.longParam("maxMsgID");
            server.table("sysmsg").values().removeIf(m -> m.getLongValue("UID") == uid && m.getLongValue("MsgID") <= max);
            return null;
        });
        server.route("GET", "/public/v3/SubApp/GetExtPlugins", request -> {
            request.uid();
            return new ArrayList<>(server.table("extplugin").values());
        });
    }
}
