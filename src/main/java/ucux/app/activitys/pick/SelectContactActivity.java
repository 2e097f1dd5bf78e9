/*
 * Lets the user pick contacts for the ContactScene passed in extra_data, building mBooks from all
 * groups' members or from one parent group's children and members. Rows show each book's main name
 * with check boxes, and earlier picks held by SelectManager are checked again by matching keys.
 * The confirm button writes the checked books back to SelectManager and returns RESULT_OK. A plain
 * tap instead starts a chat or a forward, unless the scene's action is Return.
 */
package ucux.app.activitys.pick;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.utils.IntentUtil;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.mgr.db.DBManager;

/**
 * 选择联系人：场景PGID下的群组和成员，确定后把选择写入SelectManager
 */
public class SelectContactActivity extends SimpleListActivity {

    /**
     * Index i of this list, of mItems and of the list's check state all refer to the same book.
     */
    private final List<IContactBook> mBooks = new ArrayList<>();
    private ContactScene mScene;

    /**
     * Builds a key that matches the same contact across different object instances: groups by GID
     * with prefix g, members by MID with prefix m. A group and a member with equal ids never
     * collide: GID 5 gives g5, MID 5 gives m5. Other types fall back to their main name.
     */
    private static String key(IContactBook book) {
        if (book instanceof Groups) return "g" + ((Groups) book).getGID();
        if (book instanceof Member) return "m" + ((Member) book).getMID();
        return book.getMainName();
    }

    @Override
    protected void initViews() {
        ContactScene scene = (ContactScene) getIntent().getSerializableExtra("extra_data");
        mScene = scene;
        mNavTitle.setText("选择接收人");
        mEmptyView.setText("没有可选择的联系人");
        // The multiple-choice row layout draws a check mark that follows the list's checked state.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mItems);
        // In single mode, checking one row unchecks the previous one.
        mListView.setChoiceMode(scene.isMultiSelection() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        if (scene.getSceneType() == ContactSceneDataType.AllButGroup) {
            // 各群的用户成员(按UID去重)
            Set<Long> uids = new HashSet<>();
            for (Groups g : DBManager.instance().getDaoSession().getGroupsDao().loadAll()) {
                for (Member m : MemberBiz.getMembers(g)) {
                    // Members without a positive UID are skipped, and Set.add returns false for a
                    // UID already seen. A person in several groups is therefore listed once, taken
                    // from the first group loaded.
                    if (m.getUID() > 0 && uids.add(m.getUID())) mBooks.add(m);
                }
            }
        } else {
            // Child groups come first, then the parent group's own members.
            List<Groups> groups = GroupBiz.getChildGroups(scene.getPGID());
            if (groups != null) mBooks.addAll(groups);
            Groups parent = GroupBiz.getGroups(scene.getPGID());
            if (parent != null) mBooks.addAll(MemberBiz.getMembers(parent));
        }
        // Clearing happens before the keys are read, so a clearing scene starts with nothing
        // checked.
        if (scene.isClearSelected()) SelectManager.getInstance().clearAll();
        final Set<String> selected = new HashSet<>();
        // Keys of the earlier selection, final so the posted runnable can read them.
        for (IContactBook book : SelectManager.getInstance().getBooks()) selected.add(key(book));
        List<String> names = new ArrayList<>();
        for (IContactBook book : mBooks) names.add(book.getMainName());
        setItems(names);
        // 列表设置adapter时会清空选中状态，所以之后再勾选
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Checks each row whose key was in the earlier selection and unchecks the rest.
                for (int i = 0; i < mBooks.size(); i++) mListView.setItemChecked(i, selected.contains(key(mBooks.get(i))));
            }
        });
        setNavMore("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked rows in list order; if nothing is checked, an empty list is
                // stored.
                List<IContactBook> result = new ArrayList<>();
                for (int i = 0; i < mBooks.size(); i++) {
                    if (mListView.isItemChecked(i)) result.add(mBooks.get(i));
                }
                // Replaces the manager's whole selection with this result.
                SelectManager.getInstance().setBooks(result);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** 发起聊天/转发：点一人(或群)即进入聊天，转发时带上内容并自动发送 */
    @Override
    protected void onItemClick(int index) {
        // In a Return scene a tap only changes the check state; the selection is returned by the
        // confirm button.
        if (mScene.getActionType() == ContactSceneActionType.Return) return;
        IContactBook book = mBooks.get(index);
        boolean forward = mScene.getActionType() == ContactSceneActionType.ForwordToPM;
        boolean isGroup = book instanceof Groups;
        // Both the chat id and the type code passed to ChatScene depend on whether the row is a
        // group: a group's GID or a member's UID.
        long id = isGroup ? ((Groups) book).getGID() : ((Member) book).getUID();
        // Forwarding passes the scene's extra object with the forward flag set; a plain chat
        // passes null and false.
        IntentUtil.startChat(this, ChatScene.createChatScene(id, isGroup ? 3 : 1,
                forward ? mScene.getExtraObject() : null, forward, null, null), false);
        // Finishing removes the picker, so leaving the chat does not return to it.
        finish();
    }
}
