/*
 * Shows name, number and description of the locally stored group chat whose id is the "extra_data"
 * long (0 when absent); if none is found the list stays empty under "没有找到该群聊".
 */
package ucux.app.activitys.chat;

import java.util.Arrays;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.biz.PMBiz;
import ucux.entity.session.pm.PMSessionResult;

/**
 * 群聊资料
 */
public class GroupAttributeActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("群聊资料");
        mEmptyView.setText("没有找到该群聊");
        PMSessionResult s = PMBiz.getPMSessionResultByPMSID(getIntent().getLongExtra("extra_data", 0));
        if (s != null) setItems(Arrays.asList("名称：" + s.getName(), "群号：" + s.getNo(), "简介：" + s.getSessionDesc()));
    }
}
