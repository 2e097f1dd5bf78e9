/*
 * Static helpers that start the contact screens. Each passes the group as a Parcelable under
 * extra_data, which the target activities read back with getParcelableExtra.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import ucux.entity.relation.contact.Groups;

/**
 * 通讯录页面跳转
 */
public class ContactIntent {

    public static void runContactPersonListActivity(Context context, Groups group) {
        Intent it = new Intent(context, ContactPersonListActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        it.putExtra("extra_data", (Parcelable) group);
        context.startActivity(it);
    }

    /**
     * ContactGroupListActivity reads this extra and uses the group's name as its title and its GID
     * as the PGID filter.
     */
    public static void runContactGroupListActivity(Context context, Groups group) {
        Intent it = new Intent(context, ContactGroupListActivity.class);
        it.putExtra("extra_data", (Parcelable) group);
        context.startActivity(it);
    }

    /** 机构打开下级群组列表，其他群组打开成员列表 */
    static void runGroup(Context context, Groups group) {
        if (ucux.app.biz.GroupBiz.isOrganGroups(group)) runContactGroupListActivity(context, group);
        else runContactPersonListActivity(context, group);
    }
}
