/*
 * Builds a list of "label：value" lines for a member, group, friend or user and opens
 * ContactDetailActivity with a title and those lines. Member, group and card data come from the
 * local database session via DBManager, friend data from the caller's arguments, and user data
 * from an asynchronous BaseApi call. Every entry point ends in show, and every line passes through
 * addLine's filter first.
 */
package ucux.app.contact.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import rx.Subscriber;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.user.User;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.mgr.db.DBManager;

/**
 * 打开成员/好友/用户/群组详情，资料取自调用方与本地库
 */
public class ContactDetailMgr {

    /**
     * Starting an activity from a non-Activity context such as the application context requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    private static void show(Context context, String title, ArrayList<String> lines) {
        Intent it = ContactDetailActivity.newIntent(context, title, lines);
        if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Drops null, empty and "0" values, so an unset id of 0 never shows. For example ("群号", 1024)
     * adds "群号：1024" with a full-width colon, while ("用户ID", 0L) adds nothing.
     */
    private static void addLine(ArrayList<String> lines, String label, Object value) {
        if (value != null && !"".equals(value.toString()) && !"0".equals(value.toString())) lines.add(label + "：" + value);
    }

    /**
     * A null group yields an empty list, so the page opens with no lines.
     */
    private static ArrayList<String> groupLines(Groups group) {
        ArrayList<String> lines = new ArrayList<>();
        if (group != null) {
            addLine(lines, "名称", group.getName());
            addLine(lines, "简介", group.getDesc());
            addLine(lines, "群号", group.getCardNo());
        }
        return lines;
    }

    public static void runMemberDetailActy(Context context, long gid, long uid, long mid) {
        ArrayList<String> lines = new ArrayList<>();
        Member member = DBManager.instance().getDaoSession().getMemberDao().load(mid);
        if (member != null) {
            addLine(lines, "姓名", member.getName());
            addLine(lines, "身份", member.getTitle());
        }
        // The group and the member are loaded separately by gid and mid. A missing record only
        // removes its own lines; the uid line stays unless uid is 0.
        Groups group = DBManager.instance().getDaoSession().getGroupsDao().load(gid);
        if (group != null) addLine(lines, "群组", group.getName());
        addLine(lines, "用户ID", uid);
        show(context, "成员资料", lines);
    }

    public static void runSubGroupDetailActy(Context context, Groups group) {
        show(context, "群组资料", groupLines(group));
    }

    public static void runSocialGroupDetailActy(Context context, Groups group) {
        show(context, "群组资料", groupLines(group));
    }

    public static void runGroupCardDetailActy(Context context, long gno) {
        List<Groups> groups = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.CardNo.eq(gno)).list();
        // Uses the first local group with that card number. If none is found, or all its fields
        // were filtered out, the page shows just the number, e.g. gno 5 gives "群号：5".
        ArrayList<String> lines = groups.isEmpty() ? new ArrayList<String>() : groupLines(groups.get(0));
        if (lines.isEmpty()) addLine(lines, "群号", gno);
        show(context, "群名片", lines);
    }

    public static void runUserfriendDetailActy(Context context, long fid, long fuid, String name) {
        ArrayList<String> lines = new ArrayList<>();
        addLine(lines, "姓名", name);
        addLine(lines, "用户ID", fuid);
        show(context, "好友资料", lines);
    }

    public static void runUserDetailActy(final Context context, final long uid) {
        BaseApi.getUserInfoAsync(uid)
                .compose(new MSApi.ApiSchedulers<User>())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown and no page opens.
                        AppUtil.showToast(context, e);
                    }

                    @Override
                    public void onNext(User user) {
                        // Runs for each emitted user. The uid line uses the requested uid rather
                        // than a field of the result.
                        ArrayList<String> lines = new ArrayList<>();
                        addLine(lines, "姓名", user.getName());
                        addLine(lines, "账号", user.getCode());
                        addLine(lines, "电话", user.getTel());
                        addLine(lines, "邮箱", user.getEmail());
                        addLine(lines, "简介", user.getDesc());
                        addLine(lines, "用户ID", uid);
                        show(context, "用户资料", lines);
                    }
                });
    }
}
