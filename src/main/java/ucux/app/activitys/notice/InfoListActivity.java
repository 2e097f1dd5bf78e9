package ucux.app.activitys.notice;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.utils.IntentUtil;
import ucux.entity.dao.InfoDao;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.mgr.db.DBManager;

/**
 * 一个会话(群组)的通知列表(本地库，新的在前)，右上角发通知
 */
public class InfoListActivity extends SimpleListActivity {

    private List<Info> mInfos;

    @Override
    protected void initViews() {
        final AppSD sd = (AppSD) getIntent().getSerializableExtra("extra_data");
        mNavTitle.setText(sd.getName());
        mEmptyView.setText("暂无通知");
        setNavMore("发通知", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.runSendInfoActy(InfoListActivity.this, sd.getBID(), 1);
            }
        });
        mInfos = DBManager.instance().getDaoSession().getInfoDao().queryBuilder()
                .where(InfoDao.Properties.GID.eq(sd.getBID())).orderDesc(InfoDao.Properties.InfoID).list();
        List<String> items = new ArrayList<>(mInfos.size());
        for (Info info : mInfos) items.add(InfoDetailActivity.getText(info));
        setItems(items);
    }

    @Override
    protected void onItemClick(int index) {
        IntentUtil.runInfoDetailActy(this, mInfos.get(index).getInfoID(), 0);
    }
}
