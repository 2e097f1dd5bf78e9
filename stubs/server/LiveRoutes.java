// Stand-in backend routes for live courses (module live) and their payment sign (module public).
// A course belongs to the user who made it (its lecturer); ST 0 not submitted, 1 in review,
// 2 passed (shown to all), 3 rejected. Sections: ST 1 not started, 3 live, 4 paused. Orders stay
// unpaid (ST 1) until the payment notice (StubServer.markPaid) marks them paid (ST 11).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

class LiveRoutes {
    private static final int PAGE_SIZE = 20, HOME_SIZE = 6;
    private static final int PASSED = 2, LIVE = 3, PAUSED = 4, UNPAID = 1, PAID = 11;

    static void register(StubServer server) {
        String course = "/live/v3/Course/";
        server.route("GET", course + "GetHomePageData", request -> {
            request.uid();
            return Rows.of("ADs", new ArrayList<>(server.table("coursead").values()),
                    "HotCourses", displays(server, hot(server), HOME_SIZE),
                    "RecommendCourses", displays(server, Rows.newest(published(server), "CourseID"), HOME_SIZE));
        });
        server.route("GET", course + "GetCourseTags", request -> {
            request.uid();
            List<JSONObject> tags = new ArrayList<>(server.table("coursetag").values());
            tags.sort(Comparator.comparingInt(t -> t.getIntValue("SNO")));
            return tags;
        });
        server.route("GET", course + "GetHotCourses", request -> page(server, request, hot(server)));
        server.route("GET", course + "GetLiveCourses", request -> {
            List<JSONObject> courses = published(server);
            courses.removeIf(c -> Rows.find(server, "section", s -> s.getLongValue("CourseID") == c.getLongValue("CourseID")
                    && s.getIntValue("ST") == LIVE).isEmpty());
            return page(server, request, courses);
        });
        // 分类（及其子分类）下的课程
        server.route("GET", course + "GetCoursesByTag", request -> {
            Set<Long> tags = new HashSet<>();
            tags.add(request.longParam("tagID"));
            for (JSONObject tag : Rows.where(server, "coursetag", "ParentID", request.longParam("tagID"))) {
                tags.add(tag.getLongValue("TagID"));
            }
            List<JSONObject> courses = Rows.newest(published(server), "CourseID");
            courses.removeIf(c -> c.getJSONArray("Tags") == null
                    || c.getJSONArray("Tags").stream().noneMatch(t -> tags.contains(((JSONObject) t).getLongValue("TagID"))));
            return page(server, request, courses);
        });
        server.route("GET", course + "SearchCourses", request -> {
            request.uid();
            String keyword = request.param("keyword").toLowerCase(Locale.ROOT);
            List<JSONObject> courses = Rows.newest(published(server), "CourseID");
            courses.removeIf(c -> !(c.getString("Title") + " " + author(server, c)).toLowerCase(Locale.ROOT).contains(keyword));
            return displays(server, courses, Integer.MAX_VALUE);
        });
        // 我的课程：1 收藏（coursefav）、2 看过、3 已购买
        server.route("GET", course + "GetMyCourses", request -> {
            long uid = request.uid();
            long type = request.longParam("type");
            List<JSONObject> rows = type == 3
                    ? Rows.find(server, "order", o -> o.getLongValue("UID") == uid && o.getIntValue("ST") == PAID)
                    : Rows.where(server, type == 1 ? "coursefav" : "played", "UID", uid);
            List<JSONObject> courses = new ArrayList<>();
            for (JSONObject row : Rows.newest(rows, type == 3 ? "OrderID" : "ID")) {
                JSONObject c = server.table("course").get(row.getLongValue("CourseID"));
                if (c != null) {
                    courses.add(c);
                }
            }
            return page(server, request, courses);
        });
        server.route("GET", course + "GetCourseDetail", request -> display(server, visible(server, request.longParam("courseID"), request.uid())));
        server.route("POST", course + "AddScore", request -> {
            long uid = request.uid();
            long courseID = visible(server, request.longParam("courseID"), uid).getLongValue("CourseID");
            long score = request.longParam("score");
            if (score < 1 || score > 5) {
                throw new StubServer.ApiError(1, "评分应为1到5分");
            }
            server.table("coursescore").values().removeIf(s -> s.getLongValue("UID") == uid && s.getLongValue("CourseID") == courseID);
            Rows.insert(server, "coursescore", "ID", Rows.of("UID", uid, "CourseID", courseID, "Score", score));
            return null;
        });
        // 我的课程收到的评论
        server.route("GET", course + "GetMyCourseComments", request -> {
            long uid = request.uid();
            List<JSONObject> cmts = new ArrayList<>();
            for (JSONObject cmt : Rows.newest(new ArrayList<>(server.table("coursecmt").values()), "CmtID")) {
                JSONObject c = server.table("course").get(cmt.getLongValue("CourseID"));
                if (c != null && c.getLongValue("UID") == uid) {
                    cmts.add(Rows.of("CmtID", cmt.get("CmtID"), "CourseTitle", c.get("Title"),
                            "UserName", cmt.get("UserName"), "Content", cmt.get("Content")));
                }
            }
            return cmts;
        });
        server.route("POST", course + "DeleteComment", request -> {
            JSONObject cmt = Rows.get(server, "coursecmt", request.longParam("cmtID"));
            own(server, cmt.getLongValue("CourseID"), request.uid());
            server.table("coursecmt").remove(cmt.getLongValue("CmtID"));
            return null;
        });
        server.route("POST", course + "AddCourse", request -> display(server, save(server, request.uid(), request.jsonObject(), false)));
        server.route("GET", course + "GetCourseSave", request -> courseSave(server, own(server, request.longParam("courseID"), request.uid())));
        server.route("POST", course + "SaveCourseAndSections", request -> courseSave(server, save(server, request.uid(), request.jsonObject(), true)));

        String lecturer = "/live/v3/Lecturer/";
        server.route("GET", lecturer + "GetLecturerDetail", request -> {
            request.uid();
            JSONObject user = Rows.get(server, "user", request.longParam("lecturerID"));
            return Rows.of("Lecturer", Rows.of("LecturerID", user.get("UID"), "Name", user.get("Name"), "Pic", user.get("Pic"), "Desc", user.get("Desc")),
                    "LecturerCourses", displays(server, lecturerCourses(server, user.getLongValue("UID")), Integer.MAX_VALUE));
        });
        server.route("GET", lecturer + "GetLecturerCourses", request -> page(server, request, lecturerCourses(server, request.longParam("lecturerID"))));

        String section = "/live/v3/Section/";
        server.route("GET", section + "GetSectionsForLive", request -> {
            List<JSONObject> selects = new ArrayList<>();
            for (JSONObject c : Rows.where(server, "course", "UID", request.uid())) {
                for (JSONObject s : sections(server, c)) {
                    selects.add(Rows.of("CourseID", c.get("CourseID"), "CourseTitle", c.get("Title"), "CoursePic", c.get("Pic"),
                            "CourseST", c.get("ST"), "SectionID", s.get("SectionID"), "SectionTitle", s.get("Title"),
                            "SectionST", s.get("ST"), "Date", s.get("Date"), "SNO", s.get("SNO"),
                            "FollowCnt", Rows.find(server, "order", o -> o.getLongValue("CourseID") == c.getLongValue("CourseID")
                                    && o.getIntValue("ST") == PAID).size()));
                }
            }
            return selects;
        });
        // 播放章节：收费章节须已购买；记入看过的课程
        server.route("GET", section + "GetSectionPlay", request -> {
            long uid = request.uid();
            JSONObject s = Rows.get(server, "section", request.longParam("sectionID"));
            JSONObject c = visible(server, s.getLongValue("CourseID"), uid);
            long courseID = c.getLongValue("CourseID");
            if (c.getDoubleValue("Price") > 0 && s.getBooleanValue("IsCharge") && c.getLongValue("UID") != uid
                    && Rows.find(server, "order", o -> o.getLongValue("UID") == uid && o.getLongValue("CourseID") == courseID
                    && o.getIntValue("ST") == PAID).isEmpty()) {
                throw new StubServer.ApiError(1, "请先购买该课程");
            }
            server.table("played").values().removeIf(p -> p.getLongValue("UID") == uid && p.getLongValue("CourseID") == courseID);
            Rows.insert(server, "played", "ID", Rows.of("UID", uid, "CourseID", courseID, "Date", new Date()));
            return publish(server, s, false);
        });
        server.route("POST", section + "StartLivePush", request -> {
            JSONObject s = mySection(server, request);
            if (server.table("course").get(s.getLongValue("CourseID")).getIntValue("ST") != PASSED) {
                throw new StubServer.ApiError(1, "课程尚未通过审核");
            }
            s.put("ST", LIVE);
            return publish(server, s, true);
        });
        server.route("POST", section + "StopLivePush", request -> {
            JSONObject s = mySection(server, request);
            if (s.getIntValue("ST") == LIVE) {
                s.put("ST", PAUSED);
            }
            return null;
        });
        server.route("GET", section + "GetHistoryLiveSections", request -> {
            List<JSONObject> history = new ArrayList<>();
            for (JSONObject c : Rows.where(server, "course", "UID", request.uid())) {
                for (JSONObject s : sections(server, c)) {
                    if (s.getIntValue("ST") >= LIVE) {
                        history.add(publish(server, s, true));
                    }
                }
            }
            return history;
        });

        String order = "/live/v3/Order/";
        server.route("GET", order + "GetUserOrders", request -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject o : Rows.newest(Rows.where(server, "order", "UID", request.uid()), "OrderID")) {
                JSONObject c = server.table("course").get(o.getLongValue("CourseID"));
                if (c != null) {
                    orders.add(Rows.of("Course", display(server, c), "Order", Rows.pick(o, "No", "ST", "Amount", "Date")));
                }
            }
            return Rows.page(orders, (int) request.longParam("pageIndex"), PAGE_SIZE);
        });
        // 下单（同一课程未付的订单沿用），返回支付ID
        server.route("POST", order + "AddOrder", request -> {
            long uid = request.uid();
            JSONObject c = visible(server, request.longParam("courseID"), uid);
            long courseID = c.getLongValue("CourseID");
            if (c.getDoubleValue("Price") <= 0) {
                throw new StubServer.ApiError(1, "免费课程无需购买");
            }
            List<JSONObject> mine = Rows.find(server, "order", o -> o.getLongValue("UID") == uid && o.getLongValue("CourseID") == courseID);
            JSONObject o = null;
            for (JSONObject row : mine) {
                if (row.getIntValue("ST") == PAID) {
                    throw new StubServer.ApiError(1, "您已购买该课程");
                }
                o = row;
            }
            if (o == null) {
                o = Rows.insert(server, "order", "OrderID", Rows.of("No", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + server.nextId(),
                        "UID", uid, "CourseID", courseID, "ST", UNPAID, "Amount", c.get("Price"), "Date", new Date()));
            }
            return newPay(server, o, request);
        });
        server.route("POST", order + "PayOrder", request -> newPay(server, unpaidOrder(server, request), request));
        server.route("POST", order + "CancelOrder", request -> {
            server.table("order").remove(unpaidOrder(server, request).getLongValue("OrderID"));
            return null;
        });
        server.route("GET", order + "GetOrderStatus", request -> {
            if (!myPay(server, request).getBooleanValue("Paid")) {
                throw new StubServer.ApiError(1, "订单尚未支付");
            }
            return null;
        });
        // 微信支付的签名
        server.route("GET", "/public/v3/PayOrder/GetPayOrderSign", request -> {
            JSONObject pay = myPay(server, request);
            JSONObject wx = Rows.of("WxAppID", "wxuxstandin", "WxMchID", "1000000001", "WxPrePayID", "wx" + pay.get("UxPayID"),
                    "WxPackage", "Sign=WXPay", "WxNonceStr", UUID.randomUUID().toString().replace("-", ""),
                    "TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("WxSign", AccountRoutes.md5(wx.toJSONString()).toUpperCase(Locale.ROOT));
            return Rows.of("UxPayID", pay.get("UxPayID"), "PayType", pay.get("PayType"),
                    "Sign", pay.getIntValue("PayType") == 1 ? wx.toJSONString() : null);
        });

        server.route("GET", "/live/v3/Camera/GetCameras", request -> {
            long gid = request.longParam("gid");
            SnsRoutes.checkMember(server, gid, request.uid());
            List<JSONObject> cameras = new ArrayList<>();
            for (JSONObject camera : Rows.where(server, "camera", "GID", gid)) {
                cameras.add(Rows.pick(camera, "CID", "Name", "Status"));
            }
            return cameras;
        });
        server.route("GET", "/live/v3/Camera/GetCameraPlayUrl", request -> {
            JSONObject camera = Rows.get(server, "camera", request.longParam("cid"));
            SnsRoutes.checkMember(server, camera.getLongValue("GID"), request.uid());
            return camera.getString("PlayUrl");
        });
    }

    /** The payment notice: the payment and its order become paid. */
    static void paid(StubServer server, long uxPayID) {
        JSONObject pay = server.table("uxpay").get(uxPayID);
        pay.put("Paid", true);
        server.table("order").get(pay.getLongValue("OrderID")).put("ST", PAID);
    }

    private static Long newPay(StubServer server, JSONObject order, StubServer.Request request) {
        return Rows.insert(server, "uxpay", "UxPayID", Rows.of("UID", order.get("UID"), "OrderID", order.get("OrderID"),
                "PayType", request.longParam("payType"), "Paid", false)).getLong("UxPayID");
    }

    private static JSONObject myPay(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JSONObject pay = Rows.get(server, "uxpay", request.longParam("uxPayID"));
        if (pay.getLongValue("UID") != request.uid()) {
            throw new StubServer.ApiError(1, "支付单不存在");
        }
        return pay;
    }

    private static JSONObject unpaidOrder(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        long uid = request.uid();
        JSONObject o = Rows.first(Rows.find(server, "order", r -> r.getLongValue("UID") == uid && r.getString("No").equals(request.param("orderNo"))));
        if (o == null) {
            throw new StubServer.ApiError(1, "订单不存在");
        }
        if (o.getIntValue("ST") == PAID) {
            throw new StubServer.ApiError(1, "订单已支付");
        }
        return o;
    }

    /** Makes or updates the user's course; with sections it is also submitted for review. */
    private static JSONObject save(StubServer server, long uid, JSONObject body, boolean withSections) throws StubServer.ApiError {
        long id = body.getLongValue("CourseID");
        JSONObject c = id > 0 ? own(server, id, uid)
                : Rows.insert(server, "course", "CourseID", Rows.of("UID", uid, "Type", body.get("Type"), "ST", 0, "Date", new Date()));
        long courseID = c.getLongValue("CourseID");
        for (String key : new String[]{"Title", "Desc", "Price", "Pic", "Tags", "ExtTags"}) {
            c.put(key, body.get(key));
        }
        if (withSections) {
            Set<Long> kept = new HashSet<>();
            JSONArray sections = body.getJSONArray("Sections");
            for (Object item : sections == null ? new JSONArray() : sections) {
                JSONObject in = (JSONObject) item;
                JSONObject s = server.table("section").get(in.getLongValue("SectionID"));
                if (s == null || s.getLongValue("CourseID") != courseID) {
                    s = Rows.insert(server, "section", "SectionID", Rows.of("CourseID", courseID, "ST", 1, "Date", new Date()));
                }
                s.put("Title", in.get("Title"));
                s.put("IsCharge", in.getBooleanValue("IsCharge"));
                s.put("SNO", kept.size() + 1);
                kept.add(s.getLongValue("SectionID"));
            }
            server.table("section").values().removeIf(s -> s.getLongValue("CourseID") == courseID && !kept.contains(s.getLongValue("SectionID")));
            c.put("ST", 1);
            c.remove("RejectMsg");
        }
        return c;
    }

    private static JSONObject courseSave(StubServer server, JSONObject c) {
        JSONObject save = Rows.pick(c, "CourseID", "Type", "ST", "RejectMsg", "Title", "Desc", "Price", "Pic", "Tags", "ExtTags");
        List<JSONObject> sections = new ArrayList<>();
        for (JSONObject s : sections(server, c)) {
            sections.add(Rows.pick(s, "SectionID", "Title", "IsCharge"));
        }
        save.put("Sections", sections);
        return save;
    }

    private static List<JSONObject> sections(StubServer server, JSONObject c) {
        List<JSONObject> sections = Rows.where(server, "section", "CourseID", c.getLongValue("CourseID"));
        sections.sort(Comparator.comparingInt(s -> s.getIntValue("SNO")));
        return sections;
    }

    private static JSONObject publish(StubServer server, JSONObject s, boolean withPush) {
        String stream = server.getWebSite().replace("http:", "rtmp:") + "/live/" + s.get("SectionID");
        return Rows.of("SectionID", s.get("SectionID"), "Title", s.get("Title"), "PublishUrl", withPush ? stream : null, "PlayUrl", stream);
    }

    private static JSONObject mySection(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JSONObject s = Rows.get(server, "section", request.longParam("sectionID"));
        own(server, s.getLongValue("CourseID"), request.uid());
        return s;
    }

    /** Passed courses, shown to everyone. */
    private static List<JSONObject> published(StubServer server) {
        return Rows.where(server, "course", "ST", PASSED);
    }

    /** Passed courses by how often they were played, most first. */
    private static List<JSONObject> hot(StubServer server) {
        List<JSONObject> courses = Rows.newest(published(server), "CourseID");
        courses.sort(Comparator.comparingInt((JSONObject c) -> -Rows.where(server, "played", "CourseID", c.getLongValue("CourseID")).size()));
        return courses;
    }

    private static List<JSONObject> lecturerCourses(StubServer server, long uid) {
        List<JSONObject> courses = published(server);
        courses.removeIf(c -> c.getLongValue("UID") != uid);
        return Rows.newest(courses, "CourseID");
    }

    private static JSONObject visible(StubServer server, long courseID, long uid) throws StubServer.ApiError {
        JSONObject c = server.table("course").get(courseID);
        if (c == null || (c.getIntValue("ST") != PASSED && c.getLongValue("UID") != uid)) {
            throw new StubServer.ApiError(1, "课程不存在或未上架");
        }
        return c;
    }

    private static JSONObject own(StubServer server, long courseID, long uid) throws StubServer.ApiError {
        JSONObject c = Rows.get(server, "course", courseID);
        if (c.getLongValue("UID") != uid) {
            throw new StubServer.ApiError(1, "不是您的课程");
        }
        return c;
    }

    private static String author(StubServer server, JSONObject c) {
        JSONObject user = server.table("user").get(c.getLongValue("UID"));
        return user == null ? "" : user.getString("Name");
    }

    private static JSONObject display(StubServer server, JSONObject c) {
        List<JSONObject> sections = sections(server, c);
        return Rows.of("CourseID", c.get("CourseID"), "DefaultSctID", sections.isEmpty() ? 0 : sections.get(0).get("SectionID"),
                "Title", c.get("Title"), "Pic", c.get("Pic"), "Author", author(server, c), "Price", c.get("Price"));
    }

    private static List<JSONObject> displays(StubServer server, List<JSONObject> courses, int max) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : courses.subList(0, Math.min(max, courses.size()))) {
            out.add(display(server, c));
        }
        return out;
    }

    private static JSONObject page(StubServer server, StubServer.Request request, List<JSONObject> courses) throws StubServer.ApiError {
        request.uid();
        int pageIndex = (int) request.longParam("pageIndex");
        return Rows.page(displays(server, courses, Integer.MAX_VALUE), pageIndex, PAGE_SIZE);
    }
}
