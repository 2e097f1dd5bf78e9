/*
 * Builds the top level of the contact book. BaseContactListFragment supplies the list, and
 * getDataList fills it from ContactsBiz.getLevel1ListWithLocal, which mixes groups, friends and
 * fixed local entries. initViews adds a search button and turns the nav bar's right button into a
 * way to open ContactAddManagerActivity. Item clicks are dispatched by runtime type to group
 * lists, friend details or the screen tied to a local entry's key. Event-bus handlers refresh the
 * list when contacts or groups change and update the new-friend marker; each catches and logs
 * exceptions so a failure does not leave the handler.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.GroupBiz;
import ucux.app.contact.addmanager.ContactAddManagerActivity;
import ucux.app.contact.detail.ContactDetailMgr;
import ucux.app.entity.ContactLocalModel;
import ucux.app.managers.UnreadManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.views.alerts.HelpDialogHelper;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.UserFriend;
import ucux.impl.IContactBook;

/**
 * 通讯录fragment
 */
public class ContactFragment extends BaseContactListFragment<Object>
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            HelpDialogHelper.showHelpDialog(getActivity(), R.drawable.help_contact_add, "HELP_CONTACT_ADD", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data argument is ignored; every load rebuilds the list from the same source.
     */
    @Override
    protected List<IContactBook> getDataList(Object data) {
        return ContactsBiz.getLevel1ListWithLocal();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        RelativeLayout navBar = (RelativeLayout) view.findViewById(R.id.nav_bar);
        ImageButton searchBtn = new ImageButton(getContext());
        // Resource 0 removes the button's default background, so only the search icon shows.
        searchBtn.setBackgroundResource(0);
        searchBtn.setImageResource(R.drawable.menu_search);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        navBar.addView(searchBtn, lp);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), ContactSearchActivity.class);
                startActivity(it);
                ucux.frame.util.AppUtil.startActivityAnim(getContext());
            }
        });
        navBack.setVisibility(View.INVISIBLE);
        navTitle.setText("通讯录");
        navMore.setImageResource(R.drawable.slt_add_small);
        // The fragment is the click listener for navMore only, since the search button above has
        // its own listener. onNavMoreClick still checks the view ID before acting.
        navMore.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    @Subscriber(tag = "EVENT_NEW_FRIEND_NOTIFY")
    public void doNewFriendNotify(int count) {
        try {
            if (mAdapter != null)
                mAdapter.excuteNewFriendNotify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_CONTACT")
    public void doRefreshContactListByEvent(int updateCnt) {
        try {
            tryRefreshData(null);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.uploadMsg(getActivity(), "通讯录第一级列表刷新出现异常：" + ExceptionUtil.getMessage(e));
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_BY_GROUP_CHANGED")
    public void doUpdateByGroupChangedEvent(Groups group) {
        // Any group change is handled as a full contact refresh; the count passed here is not
        // read.
        doRefreshContactListByEvent(1);
    }

    void onNavMoreClick(View v) {
        try {
            if (v.getId() == R.id.nav_more) {

                IntentUtil.runActivity(getActivity(), ContactAddManagerActivity.class);
                AppUtil.startActivityAnim(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    void onGroupClick(Groups group) {
        // Groups that GroupBiz reports as organisation groups open a list of sub-groups; any other
        // group opens its member list.
        if (GroupBiz.isOrganGroups(group)) {
            ContactIntent.runContactGroupListActivity(getActivity(), group);
        } else {
            ContactIntent.runContactPersonListActivity(getActivity(), group);
        }
    }


    void onUserFriendClick(UserFriend uFriend) {
        ContactDetailMgr.runUserfriendDetailActy(getActivity(), uFriend.getFID(), uFriend.getFUID(), uFriend.getMainName());
    }


    void onLocalItemClick(final ContactLocalModel localItem) {
        // Local entries are told apart only by primary key. Keys 3, 2, 1 and 4 each open a
        // different screen, and any other key does nothing.
        if (localItem.getPrimaryKey() == 3L) {
            IntentUtil.runMPListActy(getActivity());
        } else if (localItem.getPrimaryKey() == 2L) {
            IntentUtil.runGroupChatListActy(getActivity());
        } else if (localItem.getPrimaryKey() == 1L) {
            IntentUtil.runNewFriendsActy(getActivity());

            // Once the new-friends screen has been started, clearing the unread marker waits 300
            // ms. It then resets the row's count, redraws the list and clears the shared
            // new-friend notification.
            if (localItem.getUnreadCnt() > 0) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            localItem.setUnreadCnt(0);
                            mAdapter.notifyDataSetChanged();
                            UnreadManager.instance().clearNewFriendNotify();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            }
        }
        else if (localItem.getPrimaryKey() == 4L) {
            IntentUtil.runMyFamilyActy(getActivity());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header views shift adapter positions, so the header count is subtracted. A tap
            // inside the header gives a negative index and is ignored, as is the adapter's empty
            // placeholder. Example: with one header, a tap at position 3 reads item 2.
            int idx = position - mListView.getHeaderViewsCount();
            if (idx < 0 || mAdapter.isEmptyView(idx))
                return;

            IContactBook item = (IContactBook) mAdapter.getItem(idx);
            if (item instanceof Groups) {
                onGroupClick((Groups) item);
            } else if (item instanceof UserFriend) {
                onUserFriendClick((UserFriend) item);
            } else if (item instanceof ContactLocalModel) {
                onLocalItemClick((ContactLocalModel) item);
            }

        } catch (Exception e) {
            // Any failure while opening a screen is shown to the user instead of propagating out
            // of the click handler.
            AppUtil.showExceptionMsg(this, e);
        }
    }


    @Override
    public void onClick(View v) {
        onNavMoreClick(v);
    }
}
