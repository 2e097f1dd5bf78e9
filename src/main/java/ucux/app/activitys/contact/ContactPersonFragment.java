/*
 * Shows the members of one group as a list, split into member-type tabs when the group type has
 * more than one, and lets users act on members. The group comes from the "extra_data" parcelable
 * set by instance() and read in onCreate. doRefreshData redraws the title, the add-member row and
 * the tab bar or base list, and event-bus subscribers rerun it. A checked tab goes through
 * onCheckedChanged to filterByMtypeId, which records lastMtypeId for later clicks and refreshes.
 * Long presses open an action sheet leading to deletion, setting a main guardian, or adding a
 * guardian.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import ms.frame.manager.MSLogger;
import ms.frame.network.MSApi;
import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.widgets.IIndexBarFilter;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactPersonFragmentCallBack;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.PBBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.FragmentBiz;
import ucux.app.contact.detail.ContactDetailMgr;
import ucux.app.network.APIRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.api.SnsApi;
import ucux.frame.manager.EventCenter;
import ucux.impl.IContactBook;
import ucux.mgr.db.DBManager;
import ucux.pb.APIResult;
import ucux.util.JsonUtil;

/**
 * @annotation 通讯录人员界面
 */
public class ContactPersonFragment
        extends BaseContactListFragment<Groups>
        implements View.OnClickListener,
        IIndexBarFilter,
        AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Action-sheet labels. onOtherButtonClick matches the chosen title against these same
     * constants, so changing one changes both the shown text and the dispatch key.
     */
    static final String ACTION_MENU_DEL_MEMBER = "删除成员";
    static final String ACTION_MENU_ADD_PARENT = "添加监护人";
    static final String ACTION_MENU_SET_MAIN_PARENT = "设为主监护人";

    // 标识是否修改学生tab的名称
    boolean isChangeStudentTabName;
    // 宿主Activity的回调对象
    IContactPersonFragmentCallBack mCallBack;

    /**
     * Header view added to the list once in setListViewAdapter. Each refresh empties it and
     * re-adds menuGroup when tabs are needed.
     */
    LinearLayout tabContainer;
    /**
     * Created on the first tab build and reused afterwards. doRefreshData clears its buttons
     * before they are rebuilt.
     */
    RadioGroup menuGroup;
    LinearLayout addMemberLayout;
    /**
     * Member type of the last filtered tab, 0 until a tab is checked. It is passed to the tab
     * builder on refresh, and filterByMtypeId compares against it to decide whether to restore
     * lastListIndex.
     */
    long lastMtypeId;
    //保存上次浏览的列表位置
    int lastListIndex;


    /**
     * Stores the group under "extra_data". onCreate reads it back and doRefreshData overwrites it,
     * so a recreated fragment gets the latest group.
     */
    public static ContactPersonFragment instance(Groups groups) {
        ContactPersonFragment groupFragment = new ContactPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", groups);
        groupFragment.setArguments(bundle);
        return groupFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is optional: only activities implementing the callback get nav-back
        // notifications, and onDetach drops the reference so it is not held after detaching.
        if(activity instanceof IContactPersonFragmentCallBack)
            mCallBack = (IContactPersonFragmentCallBack)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            this.attachData = getArguments().getParcelable("extra_data");
        // Registered for the fragment's whole life so the @Subscriber methods receive update
        // events; onDestroy undoes it.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        navBack.setOnClickListener(this);
        // TextView filters also apply to setText, so group names are cut to 10 characters, and the
        // ellipsis keeps the title on one line.
        navTitle.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        navTitle.setSingleLine();
        navTitle.setEllipsize(TextUtils.TruncateAt.END);

        navMore.setImageResource(R.drawable.contact_set);
        navMore.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        addMemberLayout = (LinearLayout)mRootView.findViewById(R.id.lot_add_member);
        addMemberLayout.setOnClickListener(this);
    }

    @Override
    protected void setListViewAdapter() {
        // The tab container is added as a list header before setAdapter, which is why the item
        // handlers subtract getHeaderViewsCount from positions.
        tabContainer = new LinearLayout(getActivity());
        mListView.addHeaderView(tabContainer);

        mAdapter = new ContactAdapter(getActivity());
        mAdapter.setEmptyView(true, "暂无人员");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected List<IContactBook> getDataList(Groups parent) {
        return ListUtil.changeToSuperList(IContactBook.class, MemberBiz.getMembers(parent));
    }

    @Override
    public void doRefreshData(Groups parent) {
        // A null group closes the host activity rather than showing an empty list.
        this.attachData = parent;
        if (this.attachData == null)  {
            getActivity().finish();

            MSLogger.i("刷新群组通讯录失败:数据为空.");
            return;
        }

        // The group is looked up again by GID. If it no longer exists locally, the flag is cleared
        // and the activity closes without redrawing.
        Groups other = GroupBiz.getGroups(attachData.getGID());
        if (other == null) {
            flagRefreshData = false;
            getActivity().finish();
            return;
        }

        getArguments().putParcelable("extra_data", this.attachData);

        navTitle.setText(attachData.getMainName());
        // Only group managers see the add-member row.
        if(ContactsBiz.isGroupManager(attachData.getGID()))
            addMemberLayout.setVisibility(View.VISIBLE);
        else
            addMemberLayout.setVisibility(View.GONE);

        // Both containers are emptied before rebuilding, because menuGroup may still be a child of
        // tabContainer and Android refuses to add a view that already has a parent.
        tabContainer.removeAllViews();
        if (menuGroup != null)
            menuGroup.removeAllViews();

        //不显示学生tab的群组需要修改学生tab的名称
        if (!GroupBiz.isShowStudentTab(this.attachData))
            this.isChangeStudentTabName = true;
        else
            this.isChangeStudentTabName = false;

        // With more than one member type the list is driven by tabs. With zero or one type, or a
        // null result, the base class refresh runs instead.
        long gtypeid = attachData.getGTypeID();
        List<MemberType> memberTypes = OtherBiz.getMemberTypes(gtypeid);
        if ( memberTypes != null&& memberTypes.size() > 1) {
            initTabGroup(memberTypes);
        } else {
            super.doRefreshData(parent);
        }
        // Cleared after either branch.
        flagRefreshData = false;
    }


    @Subscriber(tag = "EVENT_UPDATE_CONTACT")
    public void updateContactEvent(int gid) {
        tryRefreshData(this.attachData);
    }

    @Subscriber(tag = "EVENT_UPDATE_MEMEBER")
    public void updatePersonListByEvent(Long gid) {
        // Refreshes only when the event's group id equals the shown group's. If the comparison or
        // the refresh throws, flagRefreshData is set to true instead.
        try {
            if (gid == attachData.getGID())
                tryRefreshData(this.attachData);
        } catch (Exception ex) {
            ex.printStackTrace();
            flagRefreshData = true;
        }
    }

    /**
     * Reuses the member-update path with the changed group's id.
     */
    @Subscriber(tag = "EVENT_UPDATE_BY_GROUP_CHANGED")
    public void updateGroupEvent(Groups groups){
        //更新本页面的群组
        updatePersonListByEvent(groups.getGID());
    }


    void initTabGroup(List<MemberType> groupTypes) {
        // Same more-than-one-type guard as doRefreshData. The tab builder receives this fragment,
        // lastMtypeId and the student-tab flag.
        if(groupTypes != null&& groupTypes.size() > 1) {
            if(menuGroup == null)
                menuGroup = FragmentBiz.createGoupTabGroup(tabContainer.getContext());
            FragmentBiz.createGroupTabItemsWithNumber(tabContainer.getContext(), attachData, menuGroup, groupTypes, this, lastMtypeId, isChangeStudentTabName);
            tabContainer.addView(menuGroup);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Nav back is forwarded only when a host implementing the callback is attached;
            // otherwise the click does nothing.
            if (v.getId() == R.id.nav_back) {
                if(mCallBack != null)
                    mCallBack.onPersonFragmentNavBackClick();
            }
            else if (v.getId() == R.id.nav_more)
                onNavMoreClick();
            else if(v.getId() == R.id.lot_add_member)
                IntentUtil.runGroupAddMemberActivity(getActivity(), attachData);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * 点击右上角按钮时打开群组详情
     */
    private void onNavMoreClick() {
        // Social groups and other groups open different detail screens.
        if (GroupBiz.isSocialGroups(attachData))
            ContactDetailMgr.runSocialGroupDetailActy(getActivity(), attachData);
        else
            ContactDetailMgr.runSubGroupDetailActy(getActivity(), attachData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Row taps are ignored while type 13 is the last filtered tab in a group whose student
            // tab is renamed.
            if (this.lastMtypeId == 13 && this.isChangeStudentTabName)
                return;

            // Positions include the tab header. For example, with one header, position 3 maps to
            // adapter index 2, and the header itself gives -1.
            int index = position - mListView.getHeaderViewsCount();
            if (index < 0 || mAdapter.isEmptyView(index))
                return;

            // Remembers the first visible row so filterByMtypeId can scroll back to it when the
            // same tab is chosen again.
            lastListIndex = mListView.getWrappedList().getFirstVisiblePosition();
            //获取 member 跳转进入详情页
            Member member = (Member) mAdapter.getItem(index);
            ContactDetailMgr.runMemberDetailActy(getActivity(),
                    member.getGID(),
                    member.getUID(),
                    member.getMID());

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            // A header press returns false so it is not consumed. Empty-view rows and rows with no
            // allowed actions return true without showing anything.
            final int adapterIndex = position - mListView.getHeaderViewsCount();
            if (adapterIndex < 0)
                return false;

            if (mAdapter.isEmptyView(adapterIndex))
                return true;

            final Member member = (Member) mAdapter.getItem(adapterIndex);
            List<String> actionMenus = new ArrayList<String>();

            // Managers can always delete. Type 12 members can be set as main guardian by managers
            // or when hasSameChild holds. Type 13 members can get a guardian added by managers or
            // when isMemberParent holds.
            boolean isGroupManager = ContactsBiz.isGroupManager(attachData.getGID());
            if (isGroupManager)
                actionMenus.add(ACTION_MENU_DEL_MEMBER);

            if (member.getMTypeID() == 12) {
                boolean canSetParent = isGroupManager || ContactsBiz.hasSameChild(member);
                if (canSetParent)
                    actionMenus.add(ACTION_MENU_SET_MAIN_PARENT);
            } else if (member.getMTypeID() == 13) {
                boolean canAddParent = isGroupManager || ContactsBiz.isMemberParent(member);
                if (canAddParent)
                    actionMenus.add(ACTION_MENU_ADD_PARENT);
            }
            if (actionMenus.size() <= 0)
                return true;


            // The array keeps the menu order, so the index given to onOtherButtonClick picks the
            // same label that was shown.
            final String[] menus = new String[actionMenus.size()];
            actionMenus.toArray(menus);

            ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager());
            builder.setOtherButtonTitles(menus)
                   .setCancelButtonTitle("取消")
                   .setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        String menu = menus[index];
                        if (ACTION_MENU_DEL_MEMBER.equals(menu))
                            deleteMember(member, adapterIndex);
                        else if (ACTION_MENU_SET_MAIN_PARENT.equals(menu))
                            setMainGuardianParent(member);
                        else if (ACTION_MENU_ADD_PARENT.equals(menu))
                            addGuardianParent(member);
                }
            }).show();

        } catch (Exception e) {
            // Errors are shown against the activity here, while onItemClick passes the fragment.
            AppUtil.showExceptionMsg(getActivity(), e);
        }
        // Also reached after an exception, so the long press is consumed either way.
        return true;
    }

    void addGuardianParent(Member member) {
        // The member travels as a JSON string under "extra_data", not as a parcelable.
        Intent intent = new Intent(getActivity(), AddGuardianParent.class);
        intent.putExtra("extra_data", JsonUtil.toJson(member));
        startActivity(intent);
    }

    void setMainGuardianParent(final Member member) {
        // The server returns a member list after the change, and map stores it locally before the
        // result reaches the subscriber.
        SnsApi.setMainGuardianParentAsync(member.getGID(), member.getMID())
            .map(new Func1<List<Member>, List<Member>>() {
                @Override
                public List<Member> call(List<Member> members) {
                    MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
                    // When the member has a child MID above 0, every local row of this group with
                    // that ChildMID is deleted first. The returned members are then inserted or
                    // replaced in one transaction, so rows for that child match the reply. A null
                    // or empty reply leaves only the deletion.
                    if (member.getChildMID() > 0) {
                        dao.queryBuilder()
                                .where(MemberDao.Properties.GID.eq(member.getGID()),
                                        MemberDao.Properties.ChildMID.eq(member.getChildMID()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                    if (members != null && members.size() > 0)
                        dao.insertOrReplaceInTx(members);
                    return members;
                }
            })
            .compose(new MSApi.ApiSchedulers<List<Member>>())
            .subscribe(new rx.Subscriber<Object>() {
                SweetAlertDialog dialog;
                @Override
                public void onStart() {
                    super.onStart();
                    dialog = ucux.frame.util.AppUtil.showLoading(getActivity(), "正在处理,请稍后...");
                }

                @Override
                public void onCompleted() {
                    dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    ucux.frame.util.AppUtil.toError(dialog, e);
                }

                @Override
                public void onNext(Object o) {
                    // Posts the member-update event for the group so listeners reload, then
                    // confirms with a toast.
                    EventCenter.ContactEvent.updateMemberEvent(member.getGID());
                    ucux.frame.util.AppUtil.showToast(getActivity(), "设置成功.");
                }
            });
    }

    void deleteMember(final Member member, final int adapterIndex) {
        // Only managers get a dialog; for anyone else the call does nothing.
        if (ContactsBiz.isGroupManager(attachData.getGID())) {
            final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);

            List<Member> relateParentMembers = null;
            final String tipStr;

            // For a type 13 member, linked parent members are looked up. If any exist, the prompt
            // warns they will be deleted too, and the list is passed on so they are removed
            // locally after success.
            if (member.getMTypeID() == 13) {
                relateParentMembers = MemberBiz.getParentMembers(member.getGID(), member.getMID());
                if (relateParentMembers != null && relateParentMembers.size() != 0)
                    tipStr = String.format("学生'%s'已关联家长,删除将会一并删除家长资料，是否确定此操作？", member.getName());
                else
                    tipStr = String.format("确定删除成员'%s'？", member.getName());
            } else {
                tipStr = String.format("确定删除成员'%s'？", member.getName());
            }
            // Copied into a final local so the anonymous listener can capture it.
            final List<Member> relateParents = relateParentMembers;
            dialog.setContentText(tipStr);
            // The button carrying the cancel listener shows the confirm label, and that listener
            // starts the deletion. No listener is set here on the other button.
            dialog.setConfirmText("取消").setCancelText("确定")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            delMemberAsync(dialog, member, adapterIndex, relateParents);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 删除群成员
     */
    private void delMemberAsync(final SweetAlertDialog dialog, final Member member
            , final int index, final List<Member> relateParents) {
        try {
            // The same dialog switches to a progress state and is reused to show the result.
            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            dialog.setConfirmText("正在处理请稍后...");
            // The path carries the group and member ids and is completed by PBBiz. For example,
            // gid 5 and mid 42 give /Sns/RemoveGroupMembers?gid=5&mid=42.
            String url = PBBiz.getSnsCompleteUrl(String.format("/Sns/RemoveGroupMembers?gid=%d&mid=%d",
                    attachData.getGID(), member.getMID()), true);

            APIRequest request = new APIRequest(url, "",
                    new Response.Listener<APIResult>() {
                        @Override
                        public void onResponse(APIResult response) {
                            try {
                                // On success the row is removed from the adapter by index, the
                                // member and any linked parents are deleted locally, and the whole
                                // view is rebuilt. A failure in these steps is shown through the
                                // dialog.
                                mAdapter.removeData(index);
                                MemberBiz.deleteMember(member);
                                if (!ListUtil.isNullOrEmpty(relateParents))
                                    MemberBiz.deleteMembers(relateParents);
                                doRefreshData(attachData);
                                AppUtil.showTostMsg(getActivity(), "删除成功。");
                                dialog.dismiss();
                            } catch (Exception e) {
                                AppUtil.toError(dialog, e);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppUtil.toError(dialog, error);
                        }
                    });
            VolleyUtil.addToQueue(getActivity(), request);
        } catch (Exception ex) {
            AppUtil.toError(dialog, ex);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; unchecking the previous one is ignored. The tab's
        // MemberType comes from the button tag.
        if (isChecked) {
            try {
                MemberType memberType = (MemberType) buttonView.getTag();
                filterByMtypeId(memberType.getMTypeID());
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }
    }

    private void filterByMtypeId(long mtypeId) {
        // Loads the members of the given type and pushes them to both the adapter and the index
        // bar.
        List<Member> members = MemberBiz.getMembers(this.attachData, mtypeId);
        FragmentBiz.refreshDatas(getActivity(), mAdapter, indexBar, members);
        // Choosing the same type again restores the saved scroll row, clamped to the list. For
        // example, 5 members and lastListIndex 8 give selection 4. Switching to another type
        // leaves the position as refreshed.
        if (mtypeId == lastMtypeId) {
            int minIndex = Math.min(members.size() - 1, lastListIndex);
            mListView.setSelection(minIndex);
        }
        lastMtypeId = mtypeId;
    }
}
