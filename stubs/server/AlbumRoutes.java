// Stand-in backend routes for class albums (module public, Album/*): albums and their photos.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class AlbumRoutes {

    static void register(StubServer server) {
        String album = "/public/v3/Album/";
        server.route("POST", album + "AddAlbum", request -> {
            JSONObject body = request.jsonObject();
            long gid = body.getLongValue("GID");
            long uid = request.uid();
            SnsRoutes.checkManager(server, gid, uid);
            return display(server, Rows.insert(server, "album", "AlbumID", Rows.of("GID", gid, "Name", body.get("Name"),
                    "Desc", body.get("Desc"), "UID", uid, "Date", new Date())));
        });
        server.route("POST", album + "UpdateAlbum", request -> {
            JSONObject body = request.jsonObject();
            JSONObject row = managed(server, body.getLongValue("AlbumID"), request.uid());
            row.put("Name", body.get("Name"));
            row.put("Desc", body.get("Desc"));
            return display(server, row);
        });
        server.route("POST", album + "RemoveAlbum", request -> {
            long albumID = managed(server, request.longParam("albumID"), request.uid()).getLongValue("AlbumID");
            server.table("album").remove(albumID);
            server.table("photo").values().removeIf(p -> p.getLongValue("AlbumID") == albumID);
            return null;
        });
        server.route("GET", album + "GetGroupAlbums", request -> {
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, request.uid());
            List<JSONObject> albums = Rows.newest(Rows.where(server, "album", "GID", gid), "AlbumID");
            albums.replaceAll(a -> display(server, a));
            return page(request, albums);
        });
        server.route("GET", album + "GetAlbumPhotos", request -> {
            JSONObject row = Rows.get(server, "album", request.longParam("albumID"));
            SnsRoutes.checkMember(server, row.getLongValue("GID"), request.uid());
            return page(request, photos(server, "AlbumID", row.getLongValue("AlbumID")));
        });
        // 某月（yyyy-MM）的照片
        server.route("GET", album + "GetMonthPhotos", request -> {
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, request.uid());
            SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
            List<JSONObject> photos = photos(server, "GID", gid);
            photos.removeIf(p -> !month.format(p.getDate("Date")).equals(request.param("month")));
            return page(request, photos);
        });
        server.route("GET", album + "GetAllTimeAxisPhotos", request -> {
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, request.uid());
            return photos(server, "GID", gid);
        });
        // 上传（已存为附件的）一张照片到相册
        server.route("POST", album + "UploadAlbumPhotos", request -> {
            long uid = request.uid();
            JSONObject photo = request.jsonObject();
            JSONObject row = Rows.get(server, "album", photo.getLongValue("AlbumID"));
            SnsRoutes.checkMember(server, row.getLongValue("GID"), uid);
            photo.put("GID", row.get("GID"));
            photo.put("UID", uid);
            photo.put("Date", new Date());
            return Rows.of("Photos", Collections.singletonList(Rows.insert(server, "photo", "PhotoID", photo)));
        });
        server.route("POST", album + "RemoveAlbumPhotos", request -> {
            JSONObject row = managed(server, request.longParam("albumID"), request.uid());
            for (Object photoID : (List<?>) request.json()) {
                JSONObject photo = server.table("photo").get(((Number) photoID).longValue());
                if (photo != null && photo.getLongValue("AlbumID") == row.getLongValue("AlbumID")) {
                    server.table("photo").remove(photo.getLongValue("PhotoID"));
                }
            }
            return display(server, row);
        });
    }

    private static JSONObject page(StubServer.Request request, List<JSONObject> rows) {
        return Rows.page(rows, (int) request.longParam("pageIndex"), (int) request.longParam("pageSize"));
    }

    private static List<JSONObject> photos(StubServer server, String key, long value) {
        return Rows.newest(Rows.where(server, "photo", key, value), "PhotoID");
    }

    private static JSONObject display(StubServer server, JSONObject album) {
        JSONObject display = Rows.pick(album, "AlbumID", "GID", "Name", "Desc");
        display.put("Cnt", Rows.where(server, "photo", "AlbumID", album.getLongValue("AlbumID")).size());
        return display;
    }

    private static JSONObject managed(StubServer server, long albumID, long uid) throws StubServer.ApiError {
        JSONObject album = Rows.get(server, "album", albumID);
        SnsRoutes.checkManager(server, album.getLongValue("GID"), uid);
        return album;
    }
}
