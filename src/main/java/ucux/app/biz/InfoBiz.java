/*
 * Builds notice URLs, creates and sends notices, and converts between receiver lists and group
 * contact items. sendInfo hands an Info to InfoSendService through an Intent extra. The two
 * converters roughly mirror each other: groups become GroupPermission entries with GID and name,
 * and entries become local groups or new Groups holding only GID and name.
 */
package ucux.app.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ucux.app.info.InfoSendService;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.Info;
import ucux.impl.IContactBook;

/**
 * 通知
 */
public class InfoBiz {

    public static String getAddInfoUrl() {
        return PBBiz.getInfoCompleteUrl("Info/AddInfo", false);
    }

    public static String getAddCommentUrl() {
        return PBBiz.getInfoCompleteUrl("Info/AddComment", false);
    }

    /**
     * 我的收藏：minID 为 0 取最新一页，否则取比它早的一页
     */
    public static String getUserFavoritesUrl(long minId, int size) {
        return PBBiz.getInfoCompleteUrl("Info/GetUserFavorites?minID=" + minId + "&size=" + size, false);
    }

    /**
     * 新通知：允许评论，带唯一的业务标识（重发时服务器据此去重）
     */
    public static Info createNewInfo(long gid) {
        Info info = new Info();
        info.setGID(gid);
        info.setAllowComm(true);
        // Each new notice gets its own random UUID.
        info.setBGuid(UUID.randomUUID().toString());
        return info;
    }

    /**
     * 交给后台服务上传图片并发送
     */
    public static void sendInfo(Context context, Info info) {
        Intent intent = new Intent(context, InfoSendService.class);
        // Info must be Parcelable or this cast throws. The extra is stored under the key
        // extra_data.
        intent.putExtra("extra_data", (Parcelable) info);
        context.startService(intent);
    }

    /**
     * 接收范围还原为通讯录项：本地有的群组直接用；isGroupRv 为 false（机构下的范围）时，本地没有的按记录新建
     */
    public static List<IContactBook> getContactBooksFromRvList(boolean isGroupRv, List<GroupPermission> rvs) {
        List<IContactBook> books = new ArrayList<>();
        // A null list gives an empty result.
        if (rvs == null) return books;
        for (GroupPermission rv : rvs) {
            Groups groups = GroupBiz.getGroups(rv.getGID());
            // When isGroupRv is true, receivers missing locally are dropped. Otherwise a Groups
            // holding only GID and name is built so the receiver still shows.
            if (groups == null && !isGroupRv) {
                groups = new Groups();
                groups.setGID(rv.getGID());
                groups.setName(rv.getName());
            }
            if (groups != null) books.add(groups);
        }
        return books;
    }

    /**
     * 选中的群组转为接收范围
     */
    public static List<GroupPermission> getRvsListFromContacts(List<IContactBook> contacts) {
        List<GroupPermission> rvs = new ArrayList<>();
        for (IContactBook book : contacts) {
            // Items that are not groups, such as members, are skipped.
            if (!(book instanceof Groups)) continue;
            GroupPermission rv = new GroupPermission();
            rv.setGID(((Groups) book).getGID());
            rv.setName(book.getMainName());
            rvs.add(rv);
        }
        return rvs;
    }
}
