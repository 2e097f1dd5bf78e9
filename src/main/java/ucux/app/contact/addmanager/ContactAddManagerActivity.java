/*
 * Three-row menu whose row index picks the screen to open: adding a friend, following a public
 * account by ID, or the family screen.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;

import java.util.Arrays;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.utils.IntentUtil;

/**
 * 通讯录添加入口：加好友、关注公众号、我的家庭
 */
public class ContactAddManagerActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("添加");
        setItems(Arrays.asList("添加好友", "关注公众号", "我的家庭"));
    }

    @Override
    protected void onItemClick(int index) {
        // Indexes match the order given to setItems; any index above 1 opens the family screen.
        if (index == 0) IntentUtil.runAddFriendActy(this);
        else if (index == 1) startActivity(new Intent(this, JoinMPActivity.class));
        else IntentUtil.runMyFamilyActy(this);
    }
}
