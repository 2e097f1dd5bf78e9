/*
 * Searches the local contact database by name. doSearch runs a LIKE query on groups and on members
 * and shows both in one ContactAdapter, groups first. onCreateView builds its own list with a hint
 * shown before any search, and it must run before doSearch because it creates the adapter. Tapping
 * a group opens it through ContactIntent.runGroup; tapping a member opens member details by group,
 * user and member id.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.contact.ContactAdapter;
import ucux.app.contact.detail.ContactDetailMgr;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.mgr.db.DBManager;

/**
 * 在本地通讯录中按名称搜索群组和成员
 */
public class ContactSearchFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView and read by doSearch and onItemClick.
     */
    private ContactAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setPadding(48, 48, 48, 48);
        empty.setText("输入关键字搜索联系人");
        root.addView(list);
        root.addView(empty);
        // The hint is shown only while the list has no rows; both views sit in the FrameLayout, so
        // one covers the other.
        list.setEmptyView(empty);
        mAdapter = new ContactAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return root;
    }

    public void doSearch(String keyword) {
        // Wraps the keyword for a contains match: the keyword ab becomes %ab% and matches any name
        // containing ab.
        String like = "%" + keyword + "%";
        List<IContactBook> result = new ArrayList<>();
        result.addAll(DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.Name.like(like)).list());
        result.addAll(DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.Name.like(like)).list());
        // Turns on the adapter's own empty row with the no-result text, so an empty result shows
        // that row instead of the fragment's initial hint.
        mAdapter.setEmptyView(true, "没有找到相关联系人");
        mAdapter.setDatas(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty-result row stands for no contact, so a click on it is ignored.
        if (mAdapter.isEmptyView(position)) return;
        Object item = mAdapter.getItem(position);
        // The search result mixes Groups and Member objects, so the item's type decides which
        // screen opens.
        if (item instanceof Groups) {
            ContactIntent.runGroup(getActivity(), (Groups) item);
        } else if (item instanceof Member) {
            Member m = (Member) item;
            ContactDetailMgr.runMemberDetailActy(getActivity(), m.getGID(), m.getUID(), m.getMID());
        }
    }
}
