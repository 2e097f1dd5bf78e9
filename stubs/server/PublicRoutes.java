// Stand-in backend routes for module public: ADs, regions and app (APK) versions.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PublicRoutes {

    static void register(StubServer server) {
        String pub = "/public/v3/";
        server.route("GET", pub + "AD/GetADs", request -> {
            request.uid();
            return new ArrayList<>(server.table("ad").values());
        });
        // 下级地区（pid 为 0 时为顶级）
        server.route("GET", pub + "Region/GetRegions", request -> {
            List<JSONObject> regions = new ArrayList<>();
            for (JSONObject region : Rows.where(server, "region", "PID", request.longParam("pid"))) {
                regions.add(Rows.pick(region, "ID", "Name"));
            }
            return regions;
        });
        server.route("GET", pub + "SubApp/GetApkVers", request -> {
            request.uid();
            return Rows.get(server, "apk", request.longParam("apkId"));
        });
    }
}
