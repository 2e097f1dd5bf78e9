/*
 * Shows children and their family members fetched by SnsApi.getUserFamiliesAsync, grouped on a
 * background thread and handed to ContactFamilyAdapter on the main thread. A load starts shortly
 * after the view is built, on every pull-to-refresh, and whenever an EVENT_UPDATE_MEMEBER event
 * arrives through the event bus registered in onCreate. Adapter callbacks drive the rest: a tap
 * opens the member's detail page, and the add button opens AddGuardianParent with the child as
 * JSON. A long press leads through an action sheet and a confirmation dialog to a removal request,
 * after which the member is dropped locally instead of reloading the list.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.detail.ContactDetailMgr;
import ucux.app.entity.ContactRelationDisplay;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.MultiSwipeRefreshLayout;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.util.JsonUtil;

public class ContactFamilyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mListView;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    private ContactFamilyAdapter mContactFamilyAdapter;

    /**
     * Label of the only extra action-sheet button. With a single button the click index is always
     * 0, so the listener ignores it.
     */
    static final String ACTION_MENU_DEL_MEMBER = "删除家属";

    public static ContactFamilyFragment newInstance() {
        ContactFamilyFragment fragment = new ContactFamilyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so event handlers stay registered for the
        // fragment's whole life, not just while its view exists.
        AppUtil.registEventBus(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_family, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.list_family);
        mListView.setEmptyView(view.findViewById(R.id.empty_view));

        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Lets the swipe gesture start from either the list or the empty view, so a refresh is
        // still possible when no rows are shown.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.list_family, R.id.empty_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // This runs before the adapter below exists. That works only because autoRefresh posts its
        // work, which cannot run until onViewCreated has returned and mListView has its adapter.
        autoRefresh();

        mContactFamilyAdapter = new ContactFamilyAdapter(getActivity());

        mListView.setAdapter(mContactFamilyAdapter);

        mContactFamilyAdapter.setContactFamilyOpListener(new ContactFamilyAdapter.ContactFamilyOpListener() {
            @Override
            public void onParentClick(UserFamilyMember parent) {
                // Opens the detail page using the member's own group, user and member IDs.
                ContactDetailMgr.runMemberDetailActy(getActivity(), parent.getGID(), parent.getUID(), parent.getMID());
            }

            @Override
            public void onAddParent(UserFamilyMember child) {
                Intent intent = new Intent(getActivity(), AddGuardianParent.class);
                // The child is passed as a JSON string under "extra_data", so AddGuardianParent
                // must read that key and parse it back into the same type.
                intent.putExtra("extra_data", JsonUtil.toJson(child));
                startActivity(intent);
            }

            @Override
            public void onPreDeleteParent(final UserFamilyMember child, final UserFamilyMember parent) {

                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setOtherButtonTitles(ACTION_MENU_DEL_MEMBER)
                        .setCancelButtonTitle("取消")
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Nothing is deleted yet; the confirming second step is in
                                // showConfirmWhenDeleteMember.
                                showConfirmWhenDeleteMember(child, parent);
                            }

                        })
                        .show();
            }
        });
    }

    /**
     * Used by pull-to-refresh, the automatic refresh and the event handler. Each call starts a new
     * request, and its result replaces the rows through renderRelationList.
     */
    private void getRelationList() {
        Subscription subscription = getDataFromRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<ContactRelationDisplay>>() {

                    @Override
                    public void onNext(List<ContactRelationDisplay> contactRelationDisplayList) {
                        super.onNext(contactRelationDisplayList);

                        renderRelationList(contactRelationDisplayList);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        // Stops the spinner, whether it was started by the user's pull or by
                        // autoRefresh.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failed load ends without onCompleted, so the spinner is stopped here too.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

        addSubscription(subscription);
    }

    private void renderRelationList(List<ContactRelationDisplay> contactRelationDisplayList) {
        // A null or empty result leaves the current rows unchanged, so a load never clears the
        // list. If no rows were ever loaded, the empty view stays visible.
        if (!ListUtil.isNullOrEmpty(contactRelationDisplayList)) {
            mContactFamilyAdapter.replaceAll(contactRelationDisplayList);
        }
    }

    /**
     * Turns the flat member list into one display row per child. Type 13 members become children
     * keyed by MID, type 12 members are grouped by their child MID, and every other type is
     * ignored. Example: members [child MID 5, member with child MID 5, member with child MID 9]
     * give one row for child 5 holding one member; the member for 9 has no child row and is
     * dropped.
     */
    private Observable<List<ContactRelationDisplay>> getDataFromRemote() {
        return SnsApi.getUserFamiliesAsync()
                .map(new Func1<List<UserFamilyMember>, List<ContactRelationDisplay>>() {
                    @Override
                    public List<ContactRelationDisplay> call(List<UserFamilyMember> userFamilyMembers) {

                        List<ContactRelationDisplay> result = new ArrayList<>();

                        Map<Long, UserFamilyMember> childMap = new HashMap<>();

                        Map<Long, List<UserFamilyMember>> parentMap = new HashMap<>();

                        if (!ListUtil.isNullOrEmpty(userFamilyMembers)) {
                            for (UserFamilyMember member : userFamilyMembers) {
                                if (member.getMTypeID() == 13 /**学生**/) {
                                    childMap.put(member.getMID(), member);
                                } else if (member.getMTypeID() == 12 /**家属**/) {
                                    List<UserFamilyMember> parentList = parentMap.get(member.getChildMID());
                                    if (parentList == null) {
                                        parentList = new ArrayList<>();
                                        parentMap.put(member.getChildMID(), parentList);
                                    }
                                    parentList.add(member);
                                }
                            }
                        }

                        // Rows follow HashMap iteration order, not server order. A child with no
                        // members gets null parents, which the adapter treats as empty. A repeated
                        // child MID keeps only the last one seen.
                        for (Map.Entry<Long, UserFamilyMember> childEntry : childMap.entrySet()) {
                            ContactRelationDisplay contactRelationDisplay;
                            contactRelationDisplay = new ContactRelationDisplay();
                            contactRelationDisplay.setChild(childEntry.getValue());
                            contactRelationDisplay.setParents(parentMap.get(childEntry.getKey()));
                            result.add(contactRelationDisplay);
                        }
                        return result;
                    }
                });
    }

    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling onRefresh directly does not show the indicator, so it is switched on
                // first to match what a manual pull shows.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    /**
     * The group ID carried by the event is not used; any such event reloads the whole list.
     */
    @Subscriber(tag = "EVENT_UPDATE_MEMEBER")
    public void updateRelationByEvent(Long gid) {

        getRelationList();
    }

    @Override
    public void onRefresh() {
        getRelationList();
    }

    void showConfirmWhenDeleteMember(final UserFamilyMember child, final UserFamilyMember parent) {
        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        String tipStr = String.format("确定删除%s %s？", child.getName(), parent.getTitle());
        dialog.setContentText(tipStr);
        // The delete action is attached to the cancel-click listener, so it fires from the button
        // whose label comes from setCancelText.
        dialog.setConfirmText("取消")
                .setCancelText("确定")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        delMemberAsync(dialog, parent);
                    }
                });

        dialog.show();
    }

    private void delMemberAsync(final SweetAlertDialog dialog, final UserFamilyMember member) {

        // The same dialog serves as the progress indicator and, on failure, is passed to
        // AppUtil.toError together with the error.
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setConfirmText("正在处理请稍后...");

        Subscription subscription = SnsApi.removeParentAsync(member.getGID(), member.getMID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        // On success the member is removed from the adapter's held rows instead of
                        // reloading, so the screen updates without a second request.
                        mContactFamilyAdapter.deleteParent(member);

                        AppUtil.showTostMsg(getActivity(), "删除成功");

                        dialog.dismiss();
                    }
                });

        addSubscription(subscription);
    }
}
