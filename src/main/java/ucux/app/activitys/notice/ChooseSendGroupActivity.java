/*
 * Lets the user pick one session that may send the notice type given in extra_type, and returns it
 * under extra_data with RESULT_OK.
 */
package ucux.app.activitys.notice;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.biz.SDBiz;
import ucux.entity.session.sd.AppSD;

/**
 * 选择可发送该类通知的会话，结果extra_data为AppSD
 */
public class ChooseSendGroupActivity extends SimpleListActivity {

    private List<AppSD> mSds;

    @Override
    protected void initViews() {
        mNavTitle.setText("选择发送对象");
        mEmptyView.setText("没有可以发送的群组");
        mSds = SDBiz.getAppSdListCanSend(getIntent().getIntExtra("extra_type", 1));
        // A null list from SDBiz is replaced by an empty one, so the loop and the size call below
        // work on an empty list and the empty text shows.
        if (mSds == null) mSds = new ArrayList<>();
        List<String> names = new ArrayList<>(mSds.size());
        for (AppSD sd : mSds) names.add(sd.getName());
        setItems(names);
    }

    @Override
    protected void onItemClick(int index) {
        // The row index matches mSds because the names were added in the same order.
        setResult(RESULT_OK, new Intent().putExtra("extra_data", mSds.get(index)));
        finish();
    }
}
