/*
 * Lists every locally stored PM session by name, loaded synchronously from the database in
 * initViews. mSessions keeps the loaded order, so a tapped row index selects the session whose
 * chat is opened.
 */
package ucux.app.activitys.chat;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.utils.IntentUtil;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mgr.db.DBManager;

/**
 * 群聊列表(本地保存的群聊会话)
 */
public class GroupChatListActivity extends SimpleListActivity {

    private List<PMSessionResult> mSessions;

    @Override
    protected void initViews() {
        mNavTitle.setText("群聊");
        mEmptyView.setText("暂无群聊");
        mSessions = DBManager.instance().getDaoSession().getPMSessionResultDao().loadAll();
        List<String> names = new ArrayList<>(mSessions.size());
        for (PMSessionResult s : mSessions) names.add(s.getName());
        setItems(names);
    }

    @Override
    protected void onItemClick(int index) {
        // Builds the chat scene from the tapped session's PMSID.
        IntentUtil.startChat(this, ChatScene.createChatScene_other(mSessions.get(index).getPMSID(), 2), false);
    }
}
