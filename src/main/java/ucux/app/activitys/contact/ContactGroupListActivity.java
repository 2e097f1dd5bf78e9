/*
 * Lists groups from the local database whose PGID equals the passed group's GID, titled with that
 * group's name. Tapping a row opens that group through ContactIntent.runGroup.
 */
package ucux.app.activitys.contact;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.Groups;
import ucux.mgr.db.DBManager;

/**
 * 机构下的群组列表(本地库)
 */
public class ContactGroupListActivity extends SimpleListActivity {

    /**
     * Kept in query order so a row index maps straight back to its group.
     */
    private List<Groups> mGroups;

    @Override
    protected void initViews() {
        Groups parent = getIntent().getParcelableExtra("extra_data");
        mNavTitle.setText(parent.getName());
        mEmptyView.setText("暂无群组");
        mGroups = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.PGID.eq(parent.getGID())).list();
        List<String> names = new ArrayList<>(mGroups.size());
        for (Groups g : mGroups) names.add(g.getName());
        setItems(names);
    }

    @Override
    protected void onItemClick(int index) {
        // The row position matches mGroups because the names were added in the same order.
        ContactIntent.runGroup(this, mGroups.get(index));
    }
}
