// Stand-in backend routes for module base (users, settings, password reset, versions, push queue,
// sessions, app logs, web page summaries) and the system command of module other.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BaseRoutes {

    static void register(StubServer server) {
        String base = "/base/v3/";
        server.route("GET", base + "User/GetUserInfo", request -> {
            long uid = request.longParam("uid");
            return userView(Rows.get(server, "user", uid > 0 ? uid : request.uid()));
        });
        server.route("GET", base + "User/GetUserSetting", request -> {
            List<JSONObject> settings = new ArrayList<>();
            JSONObject row = server.table("setting").get(request.uid());
            if (row != null) {
                for (Map.Entry<String, Object> entry : row.entrySet()) {
                    settings.add(Rows.of("Name", entry.getKey(), "Value", entry.getValue()));
                }
            }
            return settings;
        });
        server.route("POST", base + "User/SetUserSetting", request -> {
            JSONObject row = server.table("setting").computeIfAbsent(request.uid(), k -> new JSONObject(true));
            for (Object setting : (List<?>) request.json()) {
                row.put(((JSONObject) setting).getString("Name"), ((JSONObject) setting).getString("Value"));
            }
            return null;
        });
        // 凭短信验证码重置密码（newPwd 已是MD5）
        server.route("POST", base + "Auth/ResetPassword", request -> {
            String tel = request.param("tel");
            JSONObject code = Rows.first(Rows.find(server, "vcode", v -> v.getString("Tel").equals(tel)
                    && v.getString("Code").equals(request.param("verifyCode"))));
            if (code == null) {
                throw new StubServer.ApiError(1, "验证码错误或已失效");
            }
            JSONObject user = AccountRoutes.findUser(server, tel);
            if (user == null) {
                throw new StubServer.ApiError(1, "该手机号尚未注册");
            }
            user.put("Pwd", request.param("newPwd"));
            server.table("vcode").remove(code.getLongValue("ID"));
            return userView(user);
        });
        server.route("GET", base + "Auth/GetUpdateVers", request -> {
            request.uid();
            return AccountRoutes.appVersion(server);
        });
        server.route("POST", base + "Common/GetPushConfirmList", request -> {
            long uid = request.uid();
            long last = request.longParam("lastMaxID");
            long cnt = request.longParam("cnt");
            List<JSONObject> msgs = new ArrayList<>();
            for (JSONObject msg : Rows.find(server, "pushmsg", m -> m.getLongValue("UID") == uid && m.getLongValue("PID") > last)) {
                if (cnt <= 0 || msgs.size() < cnt) {
                    msgs.add(Rows.pick(msg, "PID", "Cmd", "Msg"));
                }
            }
            return msgs;
        });
        server.route("POST", base + "Common/SetAppLogs", request -> {
            JSONObject log = request.jsonObject();
            log.put("UID", request.uid());
            log.put("Date", new Date());
            Rows.insert(server, "applog", "LogID", log);
            return null;
        });
        server.route("GET", base + "Common/GetUrlWebPage", request -> webPage(request.param("url")));
        server.route("GET", base + "Session/GetUserAppSDs", request -> sessions(server, request.uid()));
        // 系统命令：记下由服务端后续处理
        server.route("POST", "/other/v3/Other/DoSystemCommand", request -> {
            Rows.insert(server, "syscmd", "CmdID", Rows.of("UID", request.uid(), "Action", request.param("action"),
                    "Params", request.param("params"), "Date", new Date()));
            return null;
        });
    }

    static JSONObject userView(JSONObject user) {
        JSONObject view = Rows.pick(user, "UID", "Name", "RName", "Desc", "Pic", "Head", "Tel", "Email");
        view.put("Code", user.get("UserCode"));
        return view;
    }

    static long push(StubServer server, long uid, int cmd, String msg) {
        return Rows.insert(server, "pushmsg", "PID", Rows.of("UID", uid, "Cmd", cmd, "Msg", msg)).getLongValue("PID");
    }

    /** Queues the command for each user but the sender. */
    static void pushAll(StubServer server, Collection<Long> uids, long sender, int cmd, JSONObject msg) {
        for (long uid : uids) {
            if (uid != sender) {
                push(server, uid, cmd, msg.toJSONString());
            }
        }
    }

    /** The user's sessions: a notice session for each group, then the stored ones (e.g. MP). */
    static List<JSONObject> sessions(StubServer server, long uid) {
        List<JSONObject> sds = new ArrayList<>();
        for (JSONObject group : SnsRoutes.groups(server, uid)) {
            long gid = group.getLongValue("GID");
            JSONObject last = Rows.first(Rows.newest(Rows.where(server, "info", "GID", gid), "InfoID"));
            sds.add(Rows.of("SDID", gid, "SDType", 1, "BID", gid, "Name", group.get("Name"), "Pic", group.get("Pic"),
                    "Desc", last == null ? null : last.get("Desc"), "Date", last == null ? null : last.get("Date")));
        }
        sds.addAll(Rows.where(server, "appsd", "UID", uid));
        return sds;
    }

    /** Fetches the page and reads its title, description and first image. */
    private static JSONObject webPage(String url) throws StubServer.ApiError {
        String html;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                html = out.toString(StandardCharsets.UTF_8.name());
            }
            String img = find(html, "<img[^>]+src=[\"']([^\"']+)");
            return Rows.of("Type", 5, "Url", url, "Title", find(html, "<title[^>]*>(.*?)</title>"),
                    "Desc", find(html, "<meta[^>]+name=[\"']description[\"'][^>]+content=[\"']([^\"']*)"),
                    "ThumbImg", img == null ? null : new URL(new URL(url), img).toString());
        } catch (Exception e) {
            throw new StubServer.ApiError(1, "无法获取网页内容");
        }
    }

    private static String find(String html, String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        return matcher.find() ? matcher.group(1).trim() : null;
    }
}
