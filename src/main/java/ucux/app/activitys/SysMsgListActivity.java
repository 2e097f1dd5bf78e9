/*
 * Lists the stored system messages, newest date first, each as a friendly date line above its
 * content. After building the list it marks the messages read.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ucux.biz.SysMsgBiz;
import ucux.entity.base.SysMsg;
import ucux.entity.dao.SysMsgDao;
import ucux.lib.util.DateFormater;
import ucux.mgr.db.DBManager;

/**
 * 系统消息列表(本地库，新的在前)
 */
public class SysMsgListActivity extends SimpleListActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SysMsgListActivity.class);
    }

    @Override
    protected void initViews() {
        mNavTitle.setText("系统消息");
        mEmptyView.setText("暂无系统消息");
        List<SysMsg> msgs = DBManager.instance().getDaoSession().getSysMsgDao().queryBuilder()
                .orderDesc(SysMsgDao.Properties.Date).list();
        List<String> items = new ArrayList<>(msgs.size());
        for (SysMsg msg : msgs) {
            // Messages with no date show only their content.
            items.add(msg.getDate() == null ? msg.getCont()
                    : DateFormater.toFriendlyString(msg.getDate()) + "\n" + msg.getCont());
        }
        setItems(items);
        // Called every time the page is created, including when the list is empty.
        SysMsgBiz.setRead();
    }
}
