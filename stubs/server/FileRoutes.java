// Stand-in backend for files: attachment uploads (module base), the object storage the OSS SDK
// talks to (its endpoint is this server by host name, so the SDK sends /<object key>; the keys
// handed out start with uxfiles/, where objects are kept and served), and shared group files
// (module public, File/*).
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class FileRoutes {
    static final String BUCKET = "uxfiles";

    static void register(StubServer server) {
        Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
        server.context("/" + BUCKET + "/", exchange -> storage(server, uploads, exchange));

        String common = "/base/v3/Common/";
        // multipart 的 file 部分存下，返回它的地址（图片带尺寸）
        server.route("POST", common + "UploadAttachment", request -> {
            request.uid();
            String text = new String(request.body, StandardCharsets.ISO_8859_1);
            int start = text.indexOf("\r\n\r\n") + 4;
            if (!text.startsWith("--") || start < 4) {
                throw new StubServer.ApiError(1, "没有上传文件");
            }
            int end = text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(0, start));
            byte[] bytes = Arrays.copyOfRange(request.body, start, end);
            String url = store(server, name.find() ? name.group(1) : "file", bytes);
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (IOException e) {
                image = null;
            }
            return Rows.of("Url", url, "ThumbUrl", image == null ? null : url,
                    "SWidth", image == null ? 0 : image.getWidth(), "SHeight", image == null ? 0 : image.getHeight());
        });
        server.route("GET", common + "GetOSSAccessToken", request -> {
            request.uid();
            String site = server.getWebSite();
            return Rows.of("AccessKeyId", "STS." + Long.toHexString(server.nextId()), "AccessKeySecret", UUID.randomUUID().toString(),
                    "SecurityToken", UUID.randomUUID().toString(), "Expiration", new Date(System.currentTimeMillis() + 3600000L),
                    "EndPoint", site.replace("127.0.0.1", "localhost"), "BucketName", BUCKET, "RootUrl", site, "MaxLenth", 100L << 20);
        });
        // 新的对象名（不含扩展名）
        server.route("GET", common + "GetOSSFileFullFileName", request -> {
            long uid = request.uid();
            List<String> keys = new ArrayList<>();
            for (long i = Math.max(1, request.longParam("count")); i > 0; i--) {
                keys.add(BUCKET + "/" + request.param("modulePath") + "/" + uid + "/" + server.nextId());
            }
            return keys;
        });

        String file = "/public/v3/File/";
        server.route("GET", file + "GetFileByHashCode", request -> {
            request.uid();
            return byHash(server, request.param("hashCode"));
        });
        // 登记已上传的文件；相同内容（HashCode）的文件只登记一次
        server.route("POST", file + "AddFile", request -> {
            long uid = request.uid();
            JSONObject entity = request.jsonObject();
            JSONObject known = byHash(server, entity.getString("HashCode"));
            if (known != null) {
                return known;
            }
            entity.remove("LocalUrl");
            entity.put("UploadUid", uid);
            entity.put("UploadUname", Rows.get(server, "user", uid).get("Name"));
            entity.put("UploadDate", new Date());
            return Rows.insert(server, "file", "Fid", entity);
        });
        server.route("POST", file + "AddGroupFile", request -> {
            long uid = request.uid();
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, uid);
            JSONObject added = null;
            for (Object entity : (List<?>) request.json()) {
                added = (JSONObject) Rows.get(server, "file", ((JSONObject) entity).getLongValue("Fid")).clone();
                added.put("GID", gid);
                added.put("SharerUID", uid);
                Rows.insert(server, "groupfile", "GFid", added);
            }
            if (added == null) {
                throw new StubServer.ApiError(1, "请选择文件");
            }
            return added;
        });
        server.route("GET", file + "GetGroupFiles", request -> {
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, request.uid());
            return Rows.page(Rows.newest(Rows.where(server, "groupfile", "GID", gid), "GFid"),
                    (int) request.longParam("pageIndex"), (int) request.longParam("pageSize"));
        });
        server.route("POST", file + "RemoveGroupFiles", request -> {
            long uid = request.uid();
            for (Object gfid : (List<?>) request.json()) {
                server.table("groupfile").remove(groupFile(server, ((Number) gfid).longValue(), uid).getLongValue("GFid"));
            }
            return null;
        });
        server.route("POST", file + "RenameGroupFile", request -> {
            groupFile(server, request.longParam("gfid"), request.uid()).put("Name", request.param("name"));
            return null;
        });
    }

    /** Keeps the bytes; returns their URL on this server. */
    static String store(StubServer server, String name, byte[] bytes) {
        int dot = name.lastIndexOf('.');
        String path = "/" + BUCKET + "/attach/" + server.nextId() + (dot < 0 ? "" : name.substring(dot));
        server.blobs.put(path, bytes);
        return server.getWebSite() + path;
    }

    private static JSONObject byHash(StubServer server, String hash) {
        return hash == null || hash.isEmpty() ? null
                : Rows.first(Rows.find(server, "file", f -> hash.equals(f.getString("HashCode"))));
    }

    /** A group file the user shared, or of a group the user manages. */
    private static JSONObject groupFile(StubServer server, long gfid, long uid) throws StubServer.ApiError {
        JSONObject row = Rows.get(server, "groupfile", gfid);
        if (row.getLongValue("SharerUID") != uid && !SnsRoutes.isManager(server, row.getLongValue("GID"), uid)) {
            throw new StubServer.ApiError(1, "没有权限");
        }
        return row;
    }

    /** The object storage: whole and multipart (init, part, list, complete) uploads, reads, deletes. */
    private static void storage(StubServer server, Map<String, TreeMap<Integer, byte[]>> uploads, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String key = path.substring(1);
            String method = exchange.getRequestMethod();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String uploadId = query.get("uploadId");
            TreeMap<Integer, byte[]> parts = uploadId == null ? null : uploads.get(uploadId);
            String head = tag("Bucket", BUCKET) + tag("Key", key);
            String xml = null;
            byte[] out = new byte[0];
            int code = 200;
            if (method.equals("POST") && query.containsKey("uploads")) {
                String id = Long.toString(server.nextId());
                uploads.put(id, new TreeMap<>());
                xml = "<InitiateMultipartUploadResult>" + head + tag("UploadId", id) + "</InitiateMultipartUploadResult>";
            } else if (uploadId != null && parts == null) {
                code = 404;
                xml = "<Error><Code>NoSuchUpload</Code></Error>";
            } else if (method.equals("PUT")) {
                if (parts != null) {
                    parts.put(Integer.valueOf(query.get("partNumber")), body);
                } else {
                    server.blobs.put(path, body);
                }
                exchange.getResponseHeaders().set("ETag", "\"" + AccountRoutes.md5(body) + "\"");
            } else if (method.equals("POST") && parts != null) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] part : parts.values()) {
                    all.write(part);
                }
                server.blobs.put(path, all.toByteArray());
                uploads.remove(uploadId);
                xml = "<CompleteMultipartUploadResult>" + tag("Location", server.getWebSite() + path) + head
                        + tag("ETag", "\"" + AccountRoutes.md5(all.toByteArray()) + "\"") + "</CompleteMultipartUploadResult>";
            } else if (method.equals("GET") && parts != null) {
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                StringBuilder list = new StringBuilder("<ListPartsResult>").append(head).append(tag("UploadId", uploadId))
                        .append(tag("PartNumberMarker", 0)).append(tag("NextPartNumberMarker", parts.isEmpty() ? 0 : parts.lastKey()))
                        .append(tag("MaxParts", 1000)).append(tag("IsTruncated", false));
                for (Map.Entry<Integer, byte[]> part : parts.entrySet()) {
                    list.append("<Part>").append(tag("PartNumber", part.getKey())).append(tag("LastModified", iso.format(new Date())))
                            .append(tag("ETag", "\"" + AccountRoutes.md5(part.getValue()) + "\"")).append(tag("Size", part.getValue().length)).append("</Part>");
                }
                xml = list.append("</ListPartsResult>").toString();
            } else if (method.equals("DELETE")) {
                if (uploadId != null) {
                    uploads.remove(uploadId);
                } else {
                    server.blobs.remove(path);
                }
                code = 204;
            } else if (server.blobs.containsKey(path)) {
                out = server.blobs.get(path);
                String type = URLConnection.guessContentTypeFromName(path);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            } else {
                code = 404;
                xml = "<Error><Code>NoSuchKey</Code></Error>";
            }
            if (xml != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/xml");
                out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
            }
            boolean noBody = out.length == 0 || code == 204 || method.equals("HEAD");
            exchange.sendResponseHeaders(code, noBody ? -1 : out.length);
            if (!noBody) {
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }
}
