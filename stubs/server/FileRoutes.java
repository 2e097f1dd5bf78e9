// Stand-in backend for files: attachment uploads (module base), the object storage the OSS SDK
// talks to (a small server of its own on another loopback port, which also serves every stored
// file), and shared group files (module public, File/*).
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
            String site = storageSite(server);
            return Rows.of("AccessKeyId", "STS." + Long.toHexString(server.nextId()), "AccessKeySecret", UUID.randomUUID().toString(),
                    "SecurityToken", UUID.randomUUID().toString(), "Expiration", new Date(System.currentTimeMillis() + 3600000L),
                    "EndPoint", site.replace("127.0.0.1", "localhost"), "BucketName", BUCKET, "RootUrl", site, "MaxLenth", 100L << 20);
        });
        // 新的对象名（不含扩展名）
        server.route("GET", common + "GetOSSFileFullFileName", request -> {
            long uid = request.uid();
            List<String> keys = new ArrayList<>();
            for (long i = Math.max(1, request.longParam("count")); i > 0; i--) {
                keys.add(request.param("modulePath") + "/" + uid + "/" + server.nextId());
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
            entity.put("UploadDate", iso(new Date()));
            return Rows.insert(server, "file", "Fid", entity);
        });
        server.route("POST", file + "AddGroupFile", request -> {
            long uid = request.uid();
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, uid);
            JSONObject added = null;
            for (Object entity : (List<?>) request.json()) {
                added = Rows.get(server, "file", ((JSONObject) entity).getLongValue("Fid")).clone();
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
        String path = "/attach/" + server.nextId() + (dot < 0 ? "" : name.substring(dot));
        server.blobs.put(path, bytes);
        return storageSite(server) + path;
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

    /**
     * The object storage on its own loopback port, one thread per connection and one request each
     * (Connection: close). It is not a context of the JDK server, which rewrites header names
     * (Content-type, Etag) while the OSS SDK reads Content-Type and ETag as written.
     */
    static ServerSocket startStorage(StubServer server) throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> answer(server, uploads, client)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stub-storage");
        acceptor.setDaemon(true);
        acceptor.start();
        return socket;
    }

    private static void answer(StubServer server, Map<String, TreeMap<Integer, byte[]>> uploads, Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
                head.append((char) in.readUnsignedByte());
            }
            String[] lines = head.toString().split("\r\n");
            Matcher length = Pattern.compile("(?im)^content-length:\\s*(\\d+)").matcher(head);
            byte[] body = new byte[length.find() ? Integer.parseInt(length.group(1)) : 0];
            in.readFully(body);
            String method = lines[0].split(" ")[0];
            URI target = URI.create("http://storage" + lines[0].split(" ")[1].replaceFirst("^/+", "/"));
            Map<String, String> query = new HashMap<>();
            String raw = target.getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            Map<String, String> headers = new LinkedHashMap<>();
            int code = 200;
            byte[] out = serveObject(server, uploads, method, target.getPath(), query, body, headers);
            if (out == null) {
                code = 404;
                out = xml(headers, "<Error><Code>NoSuchKey</Code></Error>");
            }
            StringBuilder reply = new StringBuilder("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                reply.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            // A HEAD reply states Content-Length 0 in this stub, while OSS gives the size of the
            // object.
            reply.append("Content-Length: ").append(method.equals("HEAD") ? 0 : out.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream stream = socket.getOutputStream();
            stream.write(reply.toString().getBytes(StandardCharsets.UTF_8));
            stream.write(method.equals("HEAD") ? new byte[0] : out);
            stream.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what this storage does not take
        }
    }

    /** Whole and multipart (init, part, list, complete) uploads, reads and deletes; null = not found. */
    private static byte[] serveObject(StubServer server, Map<String, TreeMap<Integer, byte[]>> uploads, String method, String path,
                                      Map<String, String> query, byte[] body, Map<String, String> headers) throws IOException {
        // Requests are served without checking the signature or the credentials, unlike Aliyun
        // OSS, which rejects a request whose signature does not match, so the random keys from
        // GetOSSAccessToken are never verified.
        String head = tag("Bucket", BUCKET) + tag("Key", path.substring(1));
        String uploadId = query.get("uploadId");
        TreeMap<Integer, byte[]> parts = uploadId == null ? null : uploads.get(uploadId);
        if (method.equals("POST") && query.containsKey("uploads")) {
            String id = Long.toString(server.nextId());
            uploads.put(id, new TreeMap<>());
            return xml(headers, "<InitiateMultipartUploadResult>" + head + tag("UploadId", id) + "</InitiateMultipartUploadResult>");
        }
        // An unknown uploadId gives a 404 with code NoSuchKey in this stub, while OSS answers
        // NoSuchUpload.
        if (uploadId != null && parts == null) {
            return null;
        }
        if (method.equals("PUT")) {
            if (parts != null) {
                parts.put(Integer.valueOf(query.get("partNumber")), body);
            } else {
                server.blobs.put(path, body);
            }
            headers.put("ETag", "\"" + AccountRoutes.md5(body) + "\"");
            return new byte[0];
        }
        if (method.equals("POST") && parts != null) {
            // The part list in the completion request body is ignored: every uploaded part is
            // joined in part-number order, whereas OSS joins only the listed parts and checks
            // their ETags.
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                all.write(part);
            }
            server.blobs.put(path, all.toByteArray());
            uploads.remove(uploadId);
            // The ETag of the joined object is the MD5 of its whole content here; OSS gives a
            // multipart object an ETag that is not its content MD5.
            return xml(headers, "<CompleteMultipartUploadResult>" + tag("Location", storageSite(server) + path) + head
                    + tag("ETag", "\"" + AccountRoutes.md5(all.toByteArray()) + "\"") + "</CompleteMultipartUploadResult>");
        }
        if (method.equals("GET") && parts != null) {
            // The listing is never paged: MaxParts stays 1000 and IsTruncated stays false, and any
            // max-parts or part-number-marker in the query is ignored, unlike OSS.
            StringBuilder list = new StringBuilder("<ListPartsResult>").append(head).append(tag("UploadId", uploadId))
                    .append(tag("PartNumberMarker", 0)).append(tag("NextPartNumberMarker", parts.isEmpty() ? 0 : parts.lastKey()))
                    .append(tag("MaxParts", 1000)).append(tag("IsTruncated", false));
            for (Map.Entry<Integer, byte[]> part : parts.entrySet()) {
                // LastModified is the time of the listing, not the upload time of the part as on
                // OSS.
                list.append("<Part>").append(tag("PartNumber", part.getKey())).append(tag("LastModified", iso(new Date())))
                        .append(tag("ETag", "\"" + AccountRoutes.md5(part.getValue()) + "\"")).append(tag("Size", part.getValue().length)).append("</Part>");
            }
            return xml(headers, list.append("</ListPartsResult>").toString());
        }
        if (method.equals("DELETE")) {
            if (uploadId != null) {
                uploads.remove(uploadId);
            } else {
                // A delete answers 200 with an empty body, where OSS answers 204 No Content.
                server.blobs.remove(path);
            }
            return new byte[0];
        }
        // Range and conditional headers are never read, so a GET always returns the whole object,
        // unlike OSS, which honours Range.
        byte[] blob = server.blobs.get(path);
        String type = URLConnection.guessContentTypeFromName(path);
        headers.put("Content-Type", type == null ? "application/octet-stream" : type);
        return blob;
    }

    private static byte[] xml(Map<String, String> headers, String xml) {
        headers.put("Content-Type", "application/xml");
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
    }

    /** Where stored files are read from. */
    static String storageSite(StubServer server) {
        return "http://127.0.0.1:" + server.storage.getLocalPort();
    }

    /** A time as OSS and the File API write it (UTC). */
    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }
}
