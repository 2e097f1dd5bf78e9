package ucux.app.activitys.chat;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.biz.PMBiz;
import ucux.app.hxchat.ChatScene;
import ucux.entity.session.pm.PMSessionResult;

/**
 * 聊天页：显示会话对象和带入的待发消息
 */
public class ChatActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        ChatScene scene = (ChatScene) getIntent().getSerializableExtra("extra_data");
        PMSessionResult session = PMBiz.getPMSessionResultByPMSID(scene.ID);
        mNavTitle.setText(session != null ? session.getName() : "聊天");
        mEmptyView.setText("暂无消息");
        List<String> items = new ArrayList<>();
        if (scene.Msg != null) items.add(scene.Msg);
        setItems(items);
    }
}
