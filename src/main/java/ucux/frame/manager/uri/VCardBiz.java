/*
 * Builds vcard scan links and share cards for contacts, groups, rooms, subscription accounts and
 * group chats. Each entity is reduced to a type, an id key and id, a title and a description.
 * getQrStringUrl turns these into a scheme vcard link placed inside UriBiz's HTTP wrapper. The
 * card builders fill a VCardContent with a title, a thumbnail, a three-line description and that
 * link. The bottom-prompt helpers pick the caption shown under the code.
 */
package ucux.frame.manager.uri;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import ms.tool.StringUtil;

import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.lib.config.UriConfig;

/**
 * vcard类型uri相关
 */
public class VCardBiz extends UriConfig {
    /**
     * Values of the type query parameter; genBottomPrompt switches on these same strings.
     */
    public static final String TYPE_CONTACT = "contact";
    public static final String TYPE_FBLOG = "fblog";
    public static final String TYPE_CONTACT_GROUP = "group";
    public static final String TYPE_MP = "mp";
    public static final String TYPE_PM_GROUP = "pmgroup";



    /**
     * Labels for the id line in each card's description text.
     */
    public static final String ID_TAG_CONTACT = "优信号";
    public static final String ID_TAG_FBLOG = "圈号";
    public static final String ID_TAG_CONTACT_GROUP = "群组号";
    public static final String ID_TAG_MP = "订阅号";
    public static final String ID_TAG_PM_GROUP= "群聊号";


    /**
     * (名片中用于描述信息)
     * vcard类型的信息描述超过60个字符的部分被截掉
     */
    private static String getDescWithCheck(String desc) {
        // Keeps at most the first 60 characters. A 75-character text comes back as its first 60.
        // Text of 60 or fewer, an empty string and null all come back unchanged.
        return !StringUtil.isNullOrEmpty(desc) && desc.length() > 60? desc.substring(0, 60) : desc;
    }



    /** 生成指定vcard类型uri */
    private static String getQrStringUrl(String type, String idKey, long id, String title, String desc) {
        StringBuilder urlStringBuilder = new StringBuilder();
        // Title and description are URI-encoded so that spaces, ampersands or Chinese text stay
        // inside their own parameter. The id is a number and needs no encoding. Example shape:
        // vcard?type=group&gid=12&title=...&desc=...
        urlStringBuilder.append("ucux://").append("vcard").append("?")
                .append("type=").append(type).append("&")
                .append(idKey).append("=").append(id).append("&")
                .append("title=").append(Uri.encode(title)).append("&")
                .append("desc=").append(Uri.encode(getDescWithCheck(desc)));

       // The finished scheme link becomes the url parameter of the HTTP redirect page.
       return  UriBiz.genSchemaUrlWrapper(urlStringBuilder.toString());
    }


    /**
     * 生成联系人二维码地址
     * <br/>优信联系人
     * @param title 用户名
     * @param desc 用户描述
     */
    private static String genContactQrUrl(long uid, String title, String desc) {
        // Used by getContactVCard, which passes a description already cut to 60 characters or the
        // rName.
        return  getQrStringUrl(TYPE_CONTACT, "uid", uid, title, desc);
    }

    /**
     * 生成联系人二维码地址
     */
    public static String getUserQrUrl(User user) {
        // Same contact type and uid key as the card builder, filled from the User fields.
        return getQrStringUrl(TYPE_CONTACT, "uid", user.getUID(), user.getName(), user.getDesc());
    }

    public static String getUserFriendQrUrl(UserFriend userFriend) {
        // For a friend, the id comes from FUID and the name from FName.
        return getQrStringUrl(TYPE_CONTACT, "uid", userFriend.getFUID(), userFriend.getFName(), userFriend.getDesc());
    }

    public static String getMemberQrString(Member member) {
        // A member's title stands in as the description.
        return getQrStringUrl(TYPE_CONTACT, "uid", member.getUID(), member.getName(), member.getTitle());
    }

    /**
     * 生成群组二维码地址
     * <br/>群组或者班级 用户组
     * @param id gid
     * @param title 群名
     * @param desc 群自定义描述:可选
     */
    public static String getGroupQrUrl(long id, String title, String desc) {
        return getQrStringUrl(TYPE_CONTACT_GROUP, "gid", id, title, desc);
    }

    /**
     * 生成群组二维码地址
     */
    public static String getGroupQrUrl(Groups group) {
        // The group's RName is used here as the description, not its desc.
        return getQrStringUrl(TYPE_CONTACT_GROUP, "gid", group.getGID(), group.getName(), group.getRName());
    }

    /** 圈二维码 */
    public static String getRoomQrString(Room room) {
        return getQrStringUrl(TYPE_FBLOG, "roomid", room.getRoomID(), room.getName(), room.getDesc());
    }

    /** 订阅号二维码 */
    public static String getMPQrString(long mpid, String title, String desc) {
        return getQrStringUrl(TYPE_MP, "mpid", mpid, title, desc);
    }

    /** 订阅号二维码 */
    public static String getMPQrString(MPAccount m) {
        // Falls back to RName when the account description is empty or null.
        return getQrStringUrl(TYPE_MP, "mpid", m.getAccountID(), m.getName(), TextUtils.isEmpty(m.getDesc()) ? m.getRName() : m.getDesc());
    }

    /** 群聊二维码 */
    public static String getPMGroupQrString(long pmsid, String title, String desc) {
        // Truncating here changes nothing further, since getQrStringUrl cuts to the same 60
        // characters again.
        return getQrStringUrl(TYPE_PM_GROUP, "pmsid", pmsid, title, getDescWithCheck(desc));
    }

    /** 群聊二维码 */
    public static String getPMGroupQrString(PMSessionResult session) {
        return getQrStringUrl(TYPE_PM_GROUP, "pmsid", session.getPMSID(), session.getName(), session.getSessionDesc());
    }

    /**
     * 名片底部提示
     * @param type 0普通名片 1群聊 2订阅号
     */
    public static String getPMGroupBottomString(int type) {
        // Type 1 gives the group-chat prompt and type 2 the subscription prompt. Any other value,
        // 0 included, keeps the default.
        String bottomColorString = getBottomPromptDefault();
        switch (type) {
            case 1:
                bottomColorString = getBottomPromptPM();
                break;
            case 2:
                bottomColorString = getBottomPromptMP();
                break;
            default:
                break;
        }
        return bottomColorString;
    }

    private static String getBottomPromptDefault() {
        return "请扫描二维码";
    }

    private static String getBottomPromptPM() {
        return "请扫描二维码,加入群聊";
    }

    private static String getBottomPromptMP() {
        return "请扫描二维码,加入订阅号";
    }

    private static String getBottomPromptContact() {
        // Both placeholders are filled with the same literal text.
        return String.format("用%s扫一扫上面的二维码图案，加我%s", "优信", "优信");
    }

    private static String getBottomPromptRoom() {
        return "用优信扫一扫上面的二维码图案，加入圈子";
    }

    private static String getBottomPromptGroup(String whichString) {
        return String.format("用%s扫一扫上面的二维码图案，加入%s", "优信", whichString);
    }

    public static String genBottomPrompt(String type, @Nullable String whichString) {
        String bottomColorString;
        // Switching on a String throws NullPointerException when type is null, so callers must
        // always pass one. Unknown types fall to the default prompt. whichString is read only for
        // the group type, where it names what is being joined.
        switch (type) {
            case TYPE_CONTACT:
                bottomColorString = getBottomPromptContact();
                break;
            case TYPE_CONTACT_GROUP:
                bottomColorString = getBottomPromptGroup(whichString);
                break;
            case TYPE_FBLOG:
                bottomColorString = getBottomPromptRoom();
                break;
            case TYPE_MP:
                bottomColorString = getBottomPromptMP();
                break;
            case TYPE_PM_GROUP:
                bottomColorString = getBottomPromptPM();
                break;
            default:
                bottomColorString = getBottomPromptDefault();
                break;
        }
        return  bottomColorString;
    }
    //-----------------名片生成------------------

    /**
     * 获取联系人名片
     * @param pic 头像
     * @param uxCode 优信号
     * @param uid 用户id
     * @param name 用户名
     * @param desc 用户描述
     * @param rName 二维码描述
     */
    public static VCardContent getContactVCard(String pic, String uxCode, long uid, String name, String desc, String rName) {
        VCardContent vc = new VCardContent();
        // The title puts the name in parentheses after a fixed label.
        vc.setTitle((String.format("%s(%s)", "优信名片", name)));
        vc.setThumbImg(pic);
        String descEncode = getDescWithCheck(desc);
        // The description has three lines: the name (blank when it is empty or null), the id tag
        // with uxCode, and the truncated description. String.format writes a null uxCode as the
        // text null.
        String subs = String.format("%s\n" + ID_TAG_CONTACT + ":%s\n" + "描述" + ":%s", TextUtils.isEmpty(name) ? "" : name, uxCode, descEncode);
        vc.setDesc(subs);
        // A non-empty rName is preferred as the scan link's description; otherwise the truncated
        // desc is used.
        if (!TextUtils.isEmpty(rName)) {
            vc.setUrl(genContactQrUrl(uid, name, rName));
        } else {
            vc.setUrl(genContactQrUrl(uid, name, descEncode));
        }
        return vc;
    }

    public static VCardContent getContactVCard(User me) {
        return getContactVCard(me.getPic(), me.getCode(), me.getUID(), me.getName(), me.getDesc(), me.getRName());
    }


    /**
     * 获取群组信息名片
     * @param group 群组信息
     */
    public static VCardContent getGroupVCard(Groups group) {
        VCardContent vc = new VCardContent();
        vc.setTitle("优信名片" + "(群组/班级)");
        vc.setThumbImg(group.getPic());
        String descEncode = getDescWithCheck(group.getDesc());
        // %d needs getCardNo to yield an integral value; any other type makes String.format throw
        // IllegalFormatConversionException.
        String descString = String.format("%s\n" + ID_TAG_CONTACT_GROUP + ":%d\n" + "描述" + ":%s", TextUtils.isEmpty(group.getName()) ? "" : group.getName(), group.getCardNo(), descEncode);
        vc.setDesc(descString);
        // Same preference as the contact card: RName if it is set, otherwise the truncated desc.
        if (!TextUtils.isEmpty(group.getRName())) {
            vc.setUrl(getGroupQrUrl(group.getGID(), group.getName(), group.getRName()));
        } else {
            vc.setUrl(getGroupQrUrl(group.getGID(), group.getName(), descEncode));
        }
        return vc;
    }

    /**
     * 获取群聊信息名片
     * @param group 群聊信息
     */
    public static VCardContent getPMGroupVCard(PMSessionResult group) {
        VCardContent vc = new VCardContent();
        vc.setTitle("优信名片" + "(群聊)");
        vc.setThumbImg(group.getPic());
        String descEncode = getDescWithCheck(group.getSessionDesc());
        String descString = String.format("%s\n" + ID_TAG_PM_GROUP +":%s\n" + "描述" + ":%s", TextUtils.isEmpty(group.getName()) ? "" : group.getName(), group.getNo(), descEncode);
        vc.setDesc(descString);
        // The link comes from getPMGroupQrString, which passes the session description uncut;
        // getQrStringUrl truncates it anyway.
        vc.setUrl(getPMGroupQrString(group));
        return vc;
    }

    /**
     * 获取圈子信息名片
     * @param room 圈子信息
     */
    public static VCardContent getRoomVCard(Room room) {
        VCardContent vc = new VCardContent();
        vc.setTitle("优信名片" + "(圈子)");
        vc.setThumbImg(room.getPic());
        String descEncode = getDescWithCheck(room.getDesc());
        String descString = String.format("%s\n" + ID_TAG_FBLOG + ":%s\n" + "描述" + ":%s", TextUtils.isEmpty(room.getName()) ? "" : room.getName(), room.getNo(), descEncode);
        vc.setDesc(descString);
        // The link uses the room's own description, cut to 60 characters inside getQrStringUrl.
        vc.setUrl(getRoomQrString(room));
        return vc;
    }

    /**
     * 获取订阅号名片
     * @param mpAccount 订阅号信息
     */
    public static VCardContent getMPAccountVCard(MPAccount mpAccount) {
        VCardContent vc = new VCardContent();
        vc.setTitle("优信名片" + "(订阅号)");
        vc.setThumbImg(mpAccount.getPic());
        String descEncode = getDescWithCheck(mpAccount.getDesc());
        String descString = String.format("%s\n" + ID_TAG_MP + ":%s\n" + "描述" + ":%s", TextUtils.isEmpty(mpAccount.getName()) ? "" : mpAccount.getName(), mpAccount.getNo(), descEncode);
        vc.setDesc(descString);
        // The link applies the same RName fallback as getMPQrString when the description is empty.
        vc.setUrl(getMPQrString(mpAccount));
        return vc;
    }
}
