// Stand-in for the app's REST backend (which cannot be had here): a small HTTP server on the
// loopback address and a free port, keeping everything in memory. Every answer is built from what
// earlier calls stored. Answers have the backend's form {"Ret":0,"Msg":"","Data":...}; Ret 3 means
// the token is not valid. Routes are registered by the *Routes classes beside this one.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {

    /** A route's work: returns the Data of the answer, or throws ApiError. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int ret;

        public ApiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        final String token;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = readAll(exchange.getRequestBody());
            parseQuery(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
            token = exchange.getRequestHeaders().getFirst("token");
        }

        private void parseQuery(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key.toLowerCase(Locale.ROOT), value);
            }
        }

        /** A query or form parameter, by name in any case. */
        public String param(String name) {
            return params.get(name.toLowerCase(Locale.ROOT));
        }

        public long longParam(String name) {
            String value = param(name);
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        }

        /** The JSON body, its keys in the backend's form (see pascal). */
        public Object json() {
            return pascal(JSON.parse(new String(body, StandardCharsets.UTF_8)));
        }

        public JSONObject jsonObject() {
            return (JSONObject) json();
        }

        /** The signed-in user of this request; Ret 3 when the token is missing or unknown. */
        public long uid() throws ApiError {
            Long uid = token == null ? null : tokens.get(token);
            if (uid == null) {
                throw new ApiError(3, "凭证失效，请重新登录");
            }
            return uid;
        }
    }

    private final HttpServer httpServer;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<Long, JSONObject>> tables = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    /** Go on across the servers of one run, so each test's users (and their local databases) are new. */
    private static final AtomicLong ids = new AtomicLong(1000);
    /** Stored file bytes by URL path (uploads, OSS objects), served by FileRoutes' storage. */
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    ServerSocket storage;

    private StubServer() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::serve);
        httpServer.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server with every route registered. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        AccountRoutes.register(server);
        BaseRoutes.register(server);
        SnsRoutes.register(server);
        PublicRoutes.register(server);
        SubAppRoutes.register(server);
        FileRoutes.register(server);
        AlbumRoutes.register(server);
        InfoRoutes.register(server);
        FBlogRoutes.register(server);
        LiveRoutes.register(server);
        HomeRoutes.register(server);
        server.storage = FileRoutes.startStorage(server);
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
        try {
            storage.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The web site to give the app's address setting, e.g. http://127.0.0.1:41234 */
    public String getWebSite() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path.toLowerCase(Locale.ROOT), handler);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** A table of stored rows by id; made on first use. */
    public synchronized Map<Long, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized String issueToken(long uid) {
        String token = Long.toHexString(nextId()) + Long.toHexString(System.nanoTime());
        tokens.put(token, uid);
        return token;
    }

    /** Adds an account (what the backend's registration would store); returns its UID. */
    public synchronized long addUser(String userCode, String password, String name, String tel) {
        long uid = nextId();
        JSONObject user = new JSONObject(true);
        user.put("UID", uid);
        user.put("UserCode", userCode);
        user.put("Pwd", AccountRoutes.md5(password));
        user.put("Name", name);
        user.put("Tel", tel);
        table("user").put(uid, user);
        return uid;
    }

    /** Publishes an app version: the newest and the lowest allowed, with their notes. */
    public synchronized void publishAppVersion(String curAppVer, String minAppVer, String curVerWords, String minVerWords) {
        JSONObject ver = new JSONObject(true);
        ver.put("CurAppVer", curAppVer);
        ver.put("MinAppVer", minAppVer);
        ver.put("CurVerWords", curVerWords);
        ver.put("MinVerWords", minVerWords);
        table("apkver").put(1L, ver);
    }

    /**
     * Stores a row of data the app only reads (member types, ADs, regions, sub-apps, rooms, topics,
     * MP accounts, course tags/ADs, cameras, course comments...): keyValues are key, value pairs in
     * the backend's form. With idKey among them the row of that id is made or updated, else a
     * new row gets a fresh id under idKey. Returns the row's id.
     */
    public synchronized long put(String table, String idKey, Object... keyValues) {
        JSONObject values = Rows.of(keyValues);
        long id = values.containsKey(idKey) ? values.getLongValue(idKey) : nextId();
        JSONObject row = table(table).computeIfAbsent(id, k -> new JSONObject(true));
        row.put(idKey, id);
        row.putAll(values);
        return id;
    }

    /** Adds a group (class); returns its GID. */
    public synchronized long addGroup(String name, long gTypeID) {
        return put("group", "GID", "Name", name, "GTypeID", gTypeID);
    }

    /** Adds a member of a group: mTypeID 10 manager, 11 teacher, 12 parent (of childMID), 13 student. */
    public synchronized long addMember(long gid, long uid, String name, int mTypeID, long childMID) {
        return put("member", "MID", "GID", gid, "UID", uid, "Name", name, "MTypeID", mTypeID, "ChildMID", childMID);
    }

    /** Queues a push command (PushCmd code) for a user, as the push service would. */
    public synchronized long push(long uid, int cmd, String msg) {
        return BaseRoutes.push(this, uid, cmd, msg);
    }

    /** Drops the user's sign-in tokens, as the backend does when they expire. */
    public synchronized void expireTokens(long uid) {
        tokens.values().removeIf(id -> id == uid);
    }

    /** Sends a verify code to a phone, as the SMS gateway would; returns the code. */
    public synchronized String issueVerifyCode(String tel) {
        String code = String.format("%06d", nextId() % 1000000);
        put("vcode", "ID", "Tel", tel, "Code", code);
        return code;
    }

    /** What the payment provider's notice does: marks a payment (UxPayID) and its order paid. */
    public synchronized void markPaid(long uxPayID) {
        LiveRoutes.paid(this, uxPayID);
    }

    /** Stores a file (e.g. an APK) as an upload would; returns its URL on this server. */
    public String storeFile(String name, byte[] bytes) {
        return FileRoutes.store(this, name, bytes);
    }

    /**
     * The app's JSON names fields as fastjson does (devSN, uID); the backend's form starts them
     * with a capital (DevSN, UID). Turns every key of a parsed value into that form.
     */
    public static Object pascal(Object value) {
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> entry : in.entrySet()) {
                String key = entry.getKey();
                out.put(key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1), pascal(entry.getValue()));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, pascal(array.get(i)));
            }
        }
        return value;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject(true);
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.method + " " + request.path.toLowerCase(Locale.ROOT));
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Object data;
            synchronized (this) {
                data = handler.handle(request);
            }
            answer.put("Ret", 0);
            answer.put("Msg", "");
            answer.put("Data", data);
        } catch (ApiError e) {
            answer.put("Ret", e.ret);
            answer.put("Msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.put("Ret", 1);
            answer.put("Msg", String.valueOf(e.getMessage()));
        }
        byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
