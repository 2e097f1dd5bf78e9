/*
 * Offers a fixed list of subject names and returns the tapped name as extra_string with RESULT_OK,
 * then closes.
 */
package ucux.app.activitys.notice;

import android.content.Intent;

import java.util.Arrays;

import ucux.app.activitys.SimpleListActivity;

/**
 * 选择科目，结果extra_string
 */
public class ChooseSubjectActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("选择科目");
        setItems(Arrays.asList("语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理", "音乐", "美术", "体育", "其他"));
    }

    @Override
    protected void onItemClick(int index) {
        // mItems holds the same strings as the rows, so the index gives the tapped subject.
        setResult(RESULT_OK, new Intent().putExtra("extra_string", mItems.get(index)));
        finish();
    }
}
