// Stand-in backend routes for accounts: users, sign-in tokens and the published app version.
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class AccountRoutes {

    static void register(StubServer server) {
        server.route("GET", "/auth/v3/Token/GetAppToken", request -> {
            JSONObject user = findUser(server, request.param("userCode"));
            if (user == null || !user.getString("Pwd").equalsIgnoreCase(request.param("pwd"))) {
                throw new StubServer.ApiError(1, "账号或密码错误");
            }
            JSONObject device = (JSONObject) StubServer.pascal(JSONObject.parseObject(request.param("device")));
            JSONObject token = new JSONObject(true);
            token.put("Token", server.issueToken(user.getLongValue("UID")));
            token.put("UID", user.getLongValue("UID"));
            token.put("LastDevSN", user.getString("LastDevSN"));
            token.put("Ver", appVersion(server));
            user.put("LastDevSN", device == null ? null : device.getString("DevSN"));
            return token;
        });
    }

    static JSONObject findUser(StubServer server, String userCode) {
        for (JSONObject user : server.table("user").values()) {
            if (user.getString("UserCode").equals(userCode) || userCode.equals(user.getString("Tel"))) {
                return user;
            }
        }
        return null;
    }

    /** The published app version; "0" until one is published, so no update is asked for. */
    static JSONObject appVersion(StubServer server) {
        JSONObject ver = server.table("apkver").get(1L);
        if (ver == null) {
            ver = new JSONObject(true);
            ver.put("CurAppVer", "0");
            ver.put("MinAppVer", "0");
        }
        return ver;
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
