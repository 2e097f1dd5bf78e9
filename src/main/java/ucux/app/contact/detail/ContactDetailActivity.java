/*
 * List screen that shows a title and text lines taken from its launching Intent; newIntent and
 * initViews must use the same extra keys.
 */
package ucux.app.contact.detail;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import ucux.app.activitys.SimpleListActivity;

/**
 * 联系人/群组详情：逐行显示ContactDetailMgr整理好的资料
 */
public class ContactDetailActivity extends SimpleListActivity {

    static Intent newIntent(Context context, String title, ArrayList<String> lines) {
        Intent it = new Intent(context, ContactDetailActivity.class);
        it.putExtra("extra_title", title);
        it.putStringArrayListExtra("extra_data", lines);
        return it;
    }

    @Override
    protected void initViews() {
        mNavTitle.setText(getIntent().getStringExtra("extra_title"));
        mEmptyView.setText("没有找到相关资料");
        ArrayList<String> lines = getIntent().getStringArrayListExtra("extra_data");
        // Without the extra, no items are set.
        if (lines != null) setItems(lines);
    }
}
