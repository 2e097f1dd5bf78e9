/*
 * Profile page that lists personal features. When the cached user has a name, a header that cannot
 * be selected shows that name, with the code on a second line when present. Each list index opens
 * the activity at the same position in TARGETS.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import ucux.app.activitys.user.MsgSettingActivity;
import ucux.entity.relation.user.User;
import ucux.mgr.cache.AppDataCache;

/**
 * 我的：当前用户与个人功能入口
 */
public class MineActivity extends SimpleListActivity {

    /**
     * The order must match the labels given to setItems: index 0 (消息设置) opens MsgSettingActivity
     * and index 4 (清除缓存) opens ClearCacheActivity.
     */
    private static final Class<?>[] TARGETS = {MsgSettingActivity.class, FavoriteActivity.class,
            DraftBoxActivity.class, FeedbackLogActivity.class, ClearCacheActivity.class};

    @Override
    protected void initViews() {
        mNavTitle.setText("我的");
        User user = AppDataCache.instance().getUser();
        if (user != null && user.getName() != null) {
            TextView header = new TextView(this);
            header.setPadding(32, 32, 32, 32);
            header.setTextSize(18);
            header.setText(user.getCode() == null ? user.getName() : user.getName() + "\n" + user.getCode());
            // isSelectable is false. The base onItemClick subtracts the header count, so index 0
            // still maps to the first label.
            mListView.addHeaderView(header, null, false);
        }
        setItems(Arrays.asList("消息设置", "我的收藏", "草稿箱", "意见反馈", "清除缓存"));
    }

    @Override
    protected void onItemClick(int index) {
        startActivity(new Intent(this, TARGETS[index]));
    }
}
