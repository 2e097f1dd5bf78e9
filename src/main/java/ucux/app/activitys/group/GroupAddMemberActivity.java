/*
 * Shows the group passed in extra_data as read-only rows: its name, its card number and a hint to
 * apply using that number.
 */
package ucux.app.activitys.group;

import java.util.Arrays;

import ucux.app.activitys.SimpleListActivity;
import ucux.entity.relation.contact.Groups;

/**
 * 添加成员：显示群名片信息，对方凭群号申请加入
 */
public class GroupAddMemberActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("添加成员");
        Groups group = getIntent().getParcelableExtra("extra_data");
        setItems(Arrays.asList("群名称：" + group.getName(), "群号：" + group.getCardNo(), "请对方凭群号申请加入"));
    }
}
