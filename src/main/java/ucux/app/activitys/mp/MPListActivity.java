/*
 * Lists the locally stored sessions of the MP type by name. Tapping a row opens a chat with that
 * session's BID, and the nav button opens JoinMPActivity to follow another account.
 */
package ucux.app.activitys.mp;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.contact.addmanager.JoinMPActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.utils.IntentUtil;
import ucux.entity.dao.AppSDDao;
import ucux.entity.session.sd.AppSD;
import ucux.enums.SDType;
import ucux.mgr.db.DBManager;

/**
 * 已关注的公众号(本地会话)，点击进入对话，右上角关注新的公众号
 */
public class MPListActivity extends SimpleListActivity {

    /**
     * Sessions in query order, indexed by row position in onItemClick.
     */
    private List<AppSD> mSds;

    @Override
    protected void initViews() {
        mNavTitle.setText("公众号");
        mEmptyView.setText("还没有关注公众号");
        setNavMore("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MPListActivity.this, JoinMPActivity.class));
            }
        });
        // Filters on the enum's stored value, so only sessions saved with the MP type appear.
        mSds = DBManager.instance().getDaoSession().getAppSDDao().queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.MP.getValue())).list();
        List<String> names = new ArrayList<>(mSds.size());
        for (AppSD sd : mSds) names.add(sd.getName());
        setItems(names);
    }

    @Override
    protected void onItemClick(int index) {
        IntentUtil.startChat(this, ChatScene.createChatScene_other(mSds.get(index).getBID(), 4), false);
    }
}
