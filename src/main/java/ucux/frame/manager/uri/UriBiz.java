/*
 * Builds and checks the app's custom-scheme links. The string and Uri builders share genUriString,
 * which starts every link with the scheme prefix and the module, and each caller then appends its
 * own query. Other helpers detect scheme links and wrap one in an HTTP redirect page URL. Two more
 * ask the PackageManager whether an activity can handle a given action or intent.
 */
package ucux.frame.manager.uri;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

import ms.tool.StringUtil;

import ucux.lib.config.UriConfig;

/**
 * 业务相关的uri生成
 */
public class UriBiz extends UriConfig {
    /**
     * Matches case-insensitively. It is true for a link that starts with the scheme, or for an
     * http(s) link that carries one inside, such as the output of genSchemaUrlWrapper. Null or
     * empty input gives false.
     */
    public static boolean isSchemaUrl(String url) {
        boolean isSchema = false;
        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("ucux://")
                    || (lowerUrl.startsWith("http") && lowerUrl.contains("ucux://"))) {
                isSchema = true;
            }
        }
        return isSchema;
    }

    /**
     * 生成指定uri的intent
     */
    public static Intent genUxIntent(Uri uri) {
        // Uses the app's own view action instead of the platform ACTION_VIEW, so only activities
        // that declare that action will match.
        return new Intent("ucux.intent.action.VIEW",
                uri);
    }

    /**
     * 用于判断当前客户端版本的某个action是否存在,不存在时返回null
     */
    public static Intent genUxIntentExistingByAction(Context context, String act) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(act);
        // MATCH_DEFAULT_ONLY limits the check to activities whose filters include the default
        // category, which is what startActivity resolves against. Returns the intent when at least
        // one activity matches, otherwise null.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (infos.size() > 0) ? intent : null;
    }

    /**
     * 指定intent代表的页面是否存在
     */
    public static boolean isUxIntentExisting(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // Same default-category query as above, for an intent the caller has already built.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (infos.size() > 0);
    }

    /**
     * 生成url外层包装
     */
    public static String genSchemaUrlWrapper(String schemaUrl) {
        final String host = "www.app-site.example";
        // The scheme link is appended as is after url=, with no further encoding.
        return "http://" + host + "/r.html?url=" + schemaUrl;
    }

    /**
     * bizMethod is appended directly after the module, so it must bring its own leading slash. For
     * example, ("course", "/detail") gives the prefix followed by course/detail. Null or empty
     * leaves just the prefix and module.
     */
    public static StringBuilder genUriString(String module, @Nullable String bizMethod) {
        StringBuilder uriString = new StringBuilder();
        uriString.append("ucux://").append(module);

        if (!StringUtil.isNullOrEmpty(bizMethod)) {
            uriString.append(bizMethod);
        }
        return uriString;
    }


    /**
     * 获取相册网页uri
     */
    public static Uri getAlbumUri(long gid) {
        StringBuilder uriString = genUriString("album", null);
        // Example: gid 5 yields album?gid=5 after the prefix.
        uriString.append("?")
                .append("gid").append("=").append(gid);

        return Uri.parse(uriString.toString());
    }

    /**
     * 获取群文件网页uri
     */
    public static Uri getGroupFileUri(long gid) {
        // Built with String.format instead of genUriString, but to the same shape. For example,
        // gid 42 gives gfile?gid=42 after the prefix.
        String uriString = String.format("%s%s?%s=%d", "ucux://", "gfile", "gid", gid);
        return Uri.parse(uriString);
    }

    public static String getCourseDetailSchema(long cid, long sid) {
        // Example: cid 3 and sid 7 yield course/detail?cid=3&sid=7 after the prefix.
        StringBuilder uriString = genUriString("course", "/detail");
        uriString.append("?")
                .append("cid").append("=").append(cid);
        uriString.append("&")
                .append("sid").append("=").append(sid);
        return uriString.toString();
    }

    /**
     * 获取课程详情uri
     *
     * @param cid             课程id
     * @param sid             子课程id
     */
    public static Uri getCourseDetailUri(long cid, long sid) {
        String uriString = getCourseDetailSchema(cid, sid);
        return Uri.parse(uriString);
    }

    public static Uri genLectureDetailUri(long lectureId) {
        StringBuilder uriString = genUriString("course", "/lecture");
        uriString.append("?")
                .append("lid").append("=").append(lectureId);
        return Uri.parse(uriString.toString());
    }

    public static String getCourseHomeUriString() {
        StringBuilder uriString = genUriString("course", "/home");
        return uriString.toString();
    }

    public static Uri getCourseHomeUri() {
        String uriString = getCourseHomeUriString();
        return Uri.parse(uriString);
    }

    public static String getCourseRaiseListUriString() {
        StringBuilder uriString = genUriString("course", "/raiselist");
        return uriString.toString();
    }

    /**
     * These deprecated checks compare against module/method text without the scheme prefix,
     * ignoring case.
     */
    @Deprecated
    public static boolean isCourseDetailAction(String action) {
        return "course/detail".equalsIgnoreCase(action);
    }

    @Deprecated
    public static boolean isCourseHomeAction(String action) {
        return "course/home".equalsIgnoreCase(action);
    }

    @Deprecated
    public static boolean isCourseLectureAction(String action) {
        return "course/lecture".equalsIgnoreCase(action);
    }

    @Deprecated
    public static boolean isCourseRaiseLstAction(String action) {
        return "course/raiselist".equalsIgnoreCase(action);
    }

    public static String getFeedBackUriString(String module) {
        StringBuilder uriString = genUriString("system", "/feedback");
        // The key is spelled modual, as in the code. The module value is appended without
        // encoding, so it must already be query-safe.
        uriString.append("?")
                .append("modual").append("=").append(module);
        return uriString.toString();
    }
}
