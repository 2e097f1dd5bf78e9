/*
 * Runs the home tab's session list: a pull-to-refresh swipe list of AppSD rows under a header that
 * holds offline and send-failure banners, an ad pager and a menu pager. Rows are loaded from
 * SDBiz.getUxAppSDs when the view is built, and event-bus subscribers then add, update or reload
 * them. A pull-down refresh starts a PushBiz push task with this fragment as callback, and each
 * push callback ends the refresh indicator. The long-press action sheet and the swipe menu both
 * hand the chosen label to excuteActionSheetItem, which pins, unpins or deletes the session.
 * rootView and headerContainer are built once and reused when the view is recreated.
 */
package ucux.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ms.tool.DeviceUtil;
import ms.tool.ResourceUtil;
import ms.view.CircleImageView;
import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.app.R;
import ucux.app.activitys.MineActivity;
import ucux.app.activitys.SysMsgListActivity;
import ucux.app.adapters.SessionAdapter;
import ucux.app.adapters.SingleLineAdapter;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.PushBiz;
import ucux.app.biz.SDBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.InfoHomeAdsManager;
import ucux.app.info.UXMenuPagerManager;
import ucux.app.managers.UnreadManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.home.OnTabDoubleClickListener;
import ucux.app.views.alerts.HelpDialog;
import ucux.app.views.alerts.HelpDialogHelper;
import ucux.biz.SysMsgBiz;
import ucux.entity.common.AD;
import ucux.entity.common.BasePushMsg;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.ADType;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.view.RTPopWinUtil;
import ucux.impl.ISessionAdapter;
import ucux.impl.ISingleLine;
import ucux.lib.UxException;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;

/**
 * The fragment is itself the listener for list clicks, long clicks, swipe-menu creation and
 * clicks, refresh, push-task results and tab double-clicks, so all those paths share its adapter
 * and list fields.
 */
public class UXFragment2 extends Fragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        SwipeMenuCreator,
        PushBiz.OnPushTaskComplete,
        SwipeMenuListView.OnMenuItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        OnTabDoubleClickListener {

    private static final String TAG = "UXFragment";
    /**
     * Ids set on the swipe menu items; dispatch goes by item title, not by these ids.
     */
    private static final int ACTION_SHEET_TOP_ID = 1;
    private static final int ACTION_SHEET_CANCEL_TOP_ID = 2;
    private static final int ACTION_SHEET_DELETE_ID = 3;
    /**
     * These labels are both shown to the user and compared by excuteActionSheetItem, so the three
     * must stay distinct.
     */
    private static final String ACTION_SHEET_TOP = "置顶";
    private static final String ACTION_SHEET_CANCEL_TOP = "取消置顶";
    private static final String ACTION_SHEET_DELETE = "删除";

    /**
     * Inflated on the first onCreateView and reused afterwards, so findViews runs only once per
     * fragment instance.
     */
    View rootView;
    PullToRefreshListView listView;

    /**
     * ivFlagTitle's visibility also works as the multi-group flag: onTitleChocieListener opens the
     * chooser only while it is VISIBLE.
     */
    LinearLayout grpTitleRoot;
    TextView titileText;
    ImageView ivFlagTitle;

    /**
     * Built once by checkHeaderContaner and added to the list as a header row, which shifts every
     * list position by the header count.
     */
    ViewGroup headerContainer;

    CircleImageView imgMine;
    ViewPager menuViewPager;

    AutoScrollViewPager adsViewPager;
    /**
     * Created in checkHeaderContaner; started in onStart and stopped in onStop.
     */
    InfoHomeAdsManager adsManager;
    LinearLayout indicatorContainer;
    UXMenuPagerManager menuPagerManager;

    /**
     * Each banner container holds at most one inflated banner view at a time.
     */
    LinearLayout netContainer;
    LinearLayout msgContainer;

    SessionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here, paired with unregistration in onDestroy, keeps the @Subscriber
        // methods receiving events for the fragment's whole life, including while its view is torn
        // down.
        AppUtil.registEventBus(this);
        super.onCreate(savedInstanceState);
    }

    @Subscriber(tag = "RESET_UX_HEADER_TITLE")
    public void resetUxHeaderTitle(int temp) {
        // The title is the first home group's name, and the arrow shows only with two or more
        // groups. For example, groups [A, B] give title A with the arrow visible, [A] gives A with
        // no arrow, and a null or empty list keeps the default title with no arrow. The int
        // argument is not read.
        try {
            String title = "优信";
            boolean isMultiTitle = false;
            List<Groups> groups = GroupBiz.getHomeGroups();
            if (!ListUtil.isNullOrEmpty(groups)) {
                title = groups.get(0).getName();
                if (groups.size() > 1) {
                    isMultiTitle = true;
                } else {
                    isMultiTitle = false;
                }
            }
            ivFlagTitle.setVisibility(isMultiTitle ? View.VISIBLE : View.GONE);
            titileText.setText(title);
        } catch (Exception ex) {
            // On any failure the title falls back to the default text.
            ex.printStackTrace();
            titileText.setText("优信");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This only shows the offline banner; removing it is left to the ux_header_hide event
            // with type 258.
            if (!DeviceUtil.isOnLine(getActivity())) {
                showNetDisconnectView();
            }
            ImageLoader.load(AppDataCache.instance().getUser().getHead(), imgMine, R.drawable.ph_avatar);

            // The three help dialogs are chained: each one is shown from the previous one's
            // dismiss callback, so they appear one at a time in the order home, setting, contact.
            HelpDialogHelper.showHelpDialog(getActivity(),
                    R.drawable.help_home,
                    "HELP_UX_QUICK", new HelpDialog.OnHelpDialogListener() {
                        @Override
                        public void onHelpDialogDissmiss() {
                            HelpDialogHelper.showHelpDialog(getActivity(),
                                    R.drawable.help_setting,
                                    "HELP_SETTOMG", new HelpDialog.OnHelpDialogListener() {
                                        @Override
                                        public void onHelpDialogDissmiss() {
                                            HelpDialogHelper.showHelpDialog(getActivity(),
                                                    R.drawable.help_contact,
                                                    "HELP_CONTACT", null);
                                        }
                                    });

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        try {
            // Starts ad auto-updating while the fragment is visible; onStop stops it, so the ad
            // pager does not keep running in the background.
            adsManager.startUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        try {
            adsManager.stopUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        try {
            // On later calls the cached view is detached from its old parent first, because a View
            // can have only one parent and returning an attached view would make the new
            // container's addView throw.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_ux2, null);
                findViews(rootView);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
        return rootView;
    }

    /**
     * The order matters: listView must exist before checkHeaderContaner adds the header, and the
     * header must exist before updateAdListEvent uses adsManager. On Android versions before 4.4,
     * ListView also requires header views to be added before setAdapter. The title views are
     * looked up last, just before resetUxHeaderTitle uses them.
     */
    private void findViews(View view) {
        imgMine = (CircleImageView) view.findViewById(R.id.img_mine);
        imgMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent it = new Intent(getActivity(), MineActivity.class);
                    getActivity().startActivity(it);
                    AppUtil.startActivityAnim(getActivity());
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(UXFragment2.this, ex);
                }
            }
        });

        listView = (PullToRefreshListView) view.findViewById(R.id.mListV);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView. The positions it reports include
        // header rows, and onItemLongClick subtracts them.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        ((SwipeMenuListView) listView.getRefreshableView()).setMenuCreator(this);
        ((SwipeMenuListView) listView.getRefreshableView()).setOnMenuItemClickListener(this);
        ImageLoader.setPauseOnScrollListener(listView.getRefreshableView());

        checkHeaderContaner();
        // Loads the ads once now; later reloads arrive through the EVENT_UPDATE_ADS subscription.
        updateAdListEvent(ADType.UXTop.getValue());

        List<AppSD> datas = SDBiz.getUxAppSDs();
        // A null result becomes an empty list, so the adapter always has a list to work with.
        if (datas == null) {
            datas = new ArrayList<AppSD>();
        }

        adapter = new SessionAdapter(getActivity(), datas);

        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        // Shows a refresh at once and runs onRefresh, which starts the push task. The push callbacks
        // end it.
        listView.setRefreshing(true);
        onRefresh(listView);

        titileText = (TextView) view.findViewById(R.id.appTitle);
        ivFlagTitle = (ImageView) view.findViewById(R.id.iv_flag_multi_title);
        grpTitleRoot = (LinearLayout) view.findViewById(R.id.grp_title_choice);
        grpTitleRoot.setOnClickListener(onTitleChocieListener);
        resetUxHeaderTitle(1);
    }

    /**
     * Opens the group chooser only when the arrow is visible, which means the last
     * resetUxHeaderTitle saw more than one home group.
     */
    private View.OnClickListener onTitleChocieListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (ivFlagTitle.getVisibility() == View.VISIBLE) {
                    showTitleChoice();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void showTitleChoice() {
            // Groups are read again here, so a change since the title was set is picked up. If
            // only one group is left, the title collapses to that group and the arrow is hidden.
            List<Groups> groups = GroupBiz.getHomeGroups();

            if (ListUtil.isNullOrEmpty(groups)) return;

            if (groups.size() == 1) {
                titileText.setText(groups.get(0).getName());
                ivFlagTitle.setVisibility(View.GONE);
            } else {
                List<OrganNameWrapper> wrappers = new ArrayList(groups.size());
                String longName = "";
                for (Groups item : groups) {
                    String name = item.getName();
                    // Because the comparison is strict, the first of several equally long names is
                    // kept. The popup width is measured from that name plus one space using the
                    // title's paint. For example, names "Ab" and "Abcd" give the width of "Abcd ".
                    if (name.length() > longName.length()) longName = name;
                    wrappers.add(new OrganNameWrapper(item));
                }
                int with = (int) titileText.getPaint().measureText(longName + " ");
                final RTPopWinUtil popWinUtil = new RTPopWinUtil(getActivity());
                popWinUtil.create(with, ViewGroup.LayoutParams.WRAP_CONTENT, 14,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final SingleLineAdapter adapter = new SingleLineAdapter(getActivity(), wrappers, R.layout.adapter_single_text2);
                popWinUtil.getListView().setAdapter(adapter);
                popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Choosing an entry changes only the title text; no other state is
                            // switched to the chosen group.
                            String name = adapter.getItemString(position);
                            titileText.setText(name);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            popWinUtil.hide();
                        }
                    }
                });

                // location[1] is cleared first so that a y of 0 after the call picks the drop-down
                // placement. Otherwise the popup is placed right under the title row at screen y =
                // top + height, for example 48 + 56 = 104.
                int[] location = new int[2];
                location[1] = 0;
                grpTitleRoot.getLocationOnScreen(location);
                if (location[1] == 0) {
                    popWinUtil.showAsDropDown(grpTitleRoot);
                } else {
                    popWinUtil.showHalfPopAtLocation(grpTitleRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            location[1] + grpTitleRoot.getHeight());
                }
            }
        }
    };

    @Override
    public void onTabDoubleClick() {
        showNextUnreadPosition();
    }

    @Subscriber(tag = "ux_header_show")
    private void onHeaderShow(int type) {
        // Any other type value is ignored.
        switch (type) {
            case 257: // network disconnected
                showNetDisconnectView();
                break;
            case 259: // message sending failed
                showMsgFailedView();
                break;
        }
    }

    private void showNetDisconnectView() {
        // The method does nothing when the first child already carries the "netDisconnect" tag.
        // Otherwise the container is cleared before a single banner is added, so banners never
        // pile up.
        int cnt = netContainer.getChildCount();
        if (cnt > 0) {
            View view = netContainer.getChildAt(0);
            if (view != null && "netDisconnect".equals(view.getTag())) {
                return;
            }
        }
        netContainer.removeAllViews();
        // The view is inflated without a parent, so its XML layout params are dropped. Explicit
        // full-width, wrap-height params are set before adding it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_ux_net_header, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        netContainer.addView(view);
    }

    private void showMsgFailedView() {
        // Same single-banner rule as showNetDisconnectView, keyed by the "msgFailed" tag.
        int cnt = msgContainer.getChildCount();
        if (cnt > 0) {
            View view = msgContainer.getChildAt(0);
            if (view != null && "msgFailed".equals(view.getTag())) {
                return;
            }
        }
        msgContainer.removeAllViews();
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_ux_msg_failed_header, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        msgContainer.addView(view);
    }

    @Subscriber(tag = "ux_header_hide")
    private void onHeaderHide(int type) {
        // The null checks let a hide event arrive before the header has been built. Type values
        // not listed are ignored.
        switch (type) {
            case 258: // network restored
                if (netContainer != null) {
                    netContainer.removeAllViews();
                }
                break;
            case 260: // message failure cleared
                if (msgContainer != null) {
                    msgContainer.removeAllViews();
                }
                break;
            case 262: // hide ads
                adsManager.hideView();
                break;
        }
    }

    private void checkHeaderContaner() {

        // The first call inflates the header and creates the ad and menu pager managers. A later
        // call detaches the existing header from its current parent before adding it again, since
        // a view can have only one parent.
        if (headerContainer == null) {
            headerContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_ux_header_content, null);

            netContainer = (LinearLayout) headerContainer.findViewById(R.id.netContainer);
            msgContainer = (LinearLayout) headerContainer.findViewById(R.id.msgContainer);
            adsViewPager = (AutoScrollViewPager) headerContainer.findViewById(R.id.adsViewPager);
            adsManager = new InfoHomeAdsManager(getActivity(), adsViewPager);

            menuViewPager = (ViewPager) headerContainer.findViewById(R.id.vp_menu_groups);
            indicatorContainer = (LinearLayout) headerContainer.findViewById(R.id.lot_indicator_container);
            menuPagerManager = new UXMenuPagerManager(getActivity(), menuViewPager, indicatorContainer);
        } else {
            ViewGroup viewGroup = (ViewGroup) headerContainer.getParent();
            viewGroup.removeView(headerContainer);
        }
        listView.getRefreshableView().addHeaderView(headerContainer);
    }

    @Subscriber(tag = "EVENT_UPDATE_USER_APP")
    public void reloadUserSubApp(int temp) {
        try {
            // The work is posted to the UI thread because the event may be delivered on another
            // thread. Any exception, for example getActivity() returning null after detach, is
            // swallowed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    menuPagerManager.refreshDatas();
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Cache of swipe menus keyed by menu view type (1 to 4). A single SwipeMenu is built per type
     * and shared by every row of that type.
     */
    SparseArray<SwipeMenu> swipMenus = new SparseArray<SwipeMenu>();

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        // Types map to menus as follows. Type 1 (not Info, not pinned) gets Top and Delete. Type 2
        // (not Info, pinned) gets Cancel-top and Delete. Type 3 (Info, not pinned) gets only Top,
        // and type 4 (Info, pinned) gets only Cancel-top. This matches the long-press sheet, which
        // also offers no delete for Info sessions.
        final int type = getMenuItemViewType(position);
        SwipeMenu menu = swipMenus.get(type);
        if (menu == null) {
            menu = new SwipeMenu(context);
            if (type == 1 || type == 3) {
                SwipeMenuItem topItem = createMenuItem(ACTION_SHEET_TOP, ACTION_SHEET_TOP_ID, Color.rgb(199, 199, 205));
                menu.addMenuItem(topItem);
            } else if (type == 2 || type == 4) {
                SwipeMenuItem cancelTopItem = createMenuItem(ACTION_SHEET_CANCEL_TOP, ACTION_SHEET_CANCEL_TOP_ID, context.getResources().getColor(R.color.gray_dark));
                menu.addMenuItem(cancelTopItem);
            }
            if (type < 3) {
                final SwipeMenuItem deleteItem = createMenuItem(ACTION_SHEET_DELETE, ACTION_SHEET_DELETE_ID, context.getResources().getColor(R.color.button_red));
                menu.addMenuItem(deleteItem);
            }
            swipMenus.put(type, menu);
        }
        return menu;
    }

    /**
     * Every swipe item is 90dp wide with a 14-size white title. Only the label, id and background
     * color differ.
     */
    private SwipeMenuItem createMenuItem(String title, int id, int bgColor) {
        final SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setBackground(new ColorDrawable(bgColor));
        deleteItem.setWidth(ResourceUtil.dip2px(getActivity(), 90));
        deleteItem.setTitle(title);
        deleteItem.setId(id);
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        return deleteItem;
    }

    @Override
    public int getMenuViewTypeCount() {
        // Must cover the four values getMenuItemViewType returns, 1 to 4.
        return 4;
    }

    @Override
    public int getMenuItemViewType(int position) {
        // The default of 3 also applies when the item lookup or cast throws, so such rows get a
        // Top-only menu. A positive SNO means the session is pinned, both here and in
        // onItemLongClick.
        int itemType = 3;
        try {
            AppSD data = (AppSD) adapter.getItem(position);
            if (data.getSdType() != SDType.Info) {
                itemType = data.getSNO() > 0 ? 2 : 1;
            } else {
                if (data.getSNO() > 0) {
                    itemType = 4;
                }
            }
        } catch (Exception ex) {
        }
        return itemType;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            AppSD data = (AppSD) adapter.getItem(position);
            // The action is chosen by the item's title, the same string path the long-press sheet
            // uses.
            SwipeMenuItem menuItem = menu.getMenuItem(index);
            excuteActionSheetItem(menuItem.getTitle(), data);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ExceptionUtil.getMessage(ex));
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so subscribers stop once the fragment is
        // destroyed.
        AppUtil.unregistEventBus(this);
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Subscriber(tag = "EVENT_UPDATE_ADS")
    public void updateAdListEvent(int typeId) {
        try {
            // Reloads only for the UXTop type value or -404, and both cases load the UXTop ad
            // list. The work is posted to the UI thread because adsManager changes views.
            if (typeId == ADType.UXTop.getValue() || typeId == -404) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<AD> ads = OtherBiz.getAdsList(ADType.UXTop.getValue());
                        adsManager.setAds(ads);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_ADD_SESSION")
    public void addSessionEvent(AppSD session) {
        try {
            // The empty branch drops these sessions, so they never enter the list. Every other
            // session goes to the adapter.
            if (session.getSDType() == SDType.MP.getValue() &&
                    session.getFollowST() == MPFollowStatus.FollowBySys.getValue()) { //system MP
            } else {
                adapter.addItem(session);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("更新会话异常", ex.getMessage());
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_SESSION")
    public void updateSessionEvent(AppSD session) {
        try {
            // Same filter as addSessionEvent, applied to updates.
            if (session.getSDType() == SDType.MP.getValue() &&
                    session.getFollowST() == MPFollowStatus.FollowBySys.getValue()) { //system MP
            } else {
                adapter.updateItem(session);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("更新会话异常", ex.getMessage());
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_SESSIONS")
    public void updateSessionsEvent(int value) {
        try {
            // Replaces the adapter's rows with a fresh load from SDBiz. The int argument is not
            // read, and failures are swallowed.
            List<AppSD> datas = SDBiz.getUxAppSDs();
            adapter.changeItems(datas);
        } catch (Exception ex) {
        }
    }

    @Subscriber(tag = "ADD_SESSION")
    public void addSession(AppSD session) {
        // Unlike EVENT_ADD_SESSION, this tag adds the session with no system-MP filter.
        adapter.addItem(session);
    }

    public void showNextUnreadPosition() {
        // Needs more than one row. The search starts at the first visible list position, header
        // rows included, and the adapter chooses the row to jump to.
        if (adapter.getCount() > 1) {
            int currentIndex = listView.getRefreshableView().getFirstVisiblePosition();
            listView.getRefreshableView().setSelection(adapter.getNextUnreadPosition(currentIndex));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include header rows, so the adapter index is position minus header
            // count. Positions outside the adapter's range are ignored. For example, with 1
            // header, position 3 opens item 2.
            int headerViewsCnt = listView.getRefreshableView().getHeaderViewsCount();
            if (position >= headerViewsCnt &&
                    position < adapter.getCount() + headerViewsCnt) {

                int index = position - headerViewsCnt;
                ISessionAdapter data = (ISessionAdapter) adapter.getItem(index);

                switch (data.getSdType()) {
                    case Info:
                        AppSD infoSd = (AppSD) data;
                        IntentUtil.runInfoListActy(getActivity(), infoSd);
                        break;
                    case PM:
                        IntentUtil.startChat(getActivity(), ChatScene.createChatScene_other(((AppSD) data).getBID(), 2), false);
                        break;
                    case MP:
                        IntentUtil.startChat(getActivity(), ChatScene.createChatScene_other(((AppSD) data).getBID(), 4), false);
                        break;
                    case Custom:
                        onCustomSessionClick(data);
                        break;
                    case Local:
                        AppSD localSd = (AppSD) data;
                        // Local sessions are told apart only by these fixed SDIDs; any other Local
                        // SDID does nothing.
                        if (localSd.getSDID() == 100L) {
                            // new friend requests
                            IntentUtil.runNewFriendRequestActy(getActivity());
                        } else if (localSd.getSDID() == 200L) {
                            // group notifications
                            IntentUtil.runGroupNotifyActy(getActivity());
                        } else if (localSd.getSDID() == 99L) {
                            // system messages
                            startActivity(SysMsgListActivity.newIntent(getActivity()));
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * The session's command runs first. If it throws, the unread count is not cleared and the
     * exception reaches onItemClick's handler. Otherwise the count is zeroed, saved, and posted to
     * UnreadManager so unread badges refresh.
     */
    private void onCustomSessionClick(ISessionAdapter data) throws UxException {
        SDBiz.handleMessageCmd(getActivity(), data.getCmdType(), data.getCmd());
        AppSD sd = (AppSD) data;
        sd.setUnReadCnt(0);
        SessionBiz.updateSD(sd);
        UnreadManager.instance().postUpdateAppSd(sd);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The header offset is handled as in onItemClick. The sheet offers Cancel-top when the
            // session is pinned (SNO > 0) and Top when it is not, then Delete unless the session
            // is Info.
            int headerCount = listView.getRefreshableView().getHeaderViewsCount();
            int itemCount = adapter.getCount();
            if (position >= headerCount && position < headerCount + itemCount) {
                int index = position - headerCount;
                final AppSD data = (AppSD) adapter.getItem(index);

                //是否置顶
                List<String> items = new ArrayList<String>(2);
                if (data.getSNO() > 0) {
                    items.add(ACTION_SHEET_CANCEL_TOP);
                } else {
                    items.add(ACTION_SHEET_TOP);
                }
                if (data.getSDType() != SDType.Info.getValue()) {
                    items.add(ACTION_SHEET_DELETE);
                }

                showLongActionSheet(items, data);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
        // Returning true consumes the long press, so no item click follows it, including on header
        // rows.
        return true;
    }

    private void showLongActionSheet(final List<String> items, final AppSD data) {
        // The button titles keep the order of items, so the index the sheet reports maps straight
        // back to items.get(index).
        String[] strArr = new String[items.size()];
        items.toArray(strArr);
        // The iOS7 action sheet style is applied to the activity just before the sheet is built.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(strArr)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        String clickStr = items.get(index);
                        excuteActionSheetItem(clickStr, data);
                    }
                }).show();

    }

    private void excuteActionSheetItem(String menu, final AppSD data) {
        try {
            if (ACTION_SHEET_TOP.equals(menu)) {
                // Pinning sets SNO to one above the adapter's current maximum, for example max 3
                // gives 4, so the newest pin holds the highest SNO. The value is cast to short
                // before being saved and re-sorted.
                data.setSNO((short) (adapter.getMaxSNO() + 1));
                SessionBiz.insertSD(data);
                adapter.updateBySort();
            } else if (ACTION_SHEET_CANCEL_TOP.equals(menu)) {
                // Unpinning resets SNO to 0, matching the SNO > 0 test used for the menus.
                data.setSNO(0);
                SessionBiz.insertSD(data);
                adapter.updateBySort();
            } else if (ACTION_SHEET_DELETE.equals(menu)) {
                // If a PM session record exists and is flagged as saved, the stored row is kept
                // with its description cleared and unread count zeroed. Otherwise the row is
                // deleted, along with its PM session for PM rows and all system messages for SDID
                // 99. In both cases the row leaves the list and all unread totals are reposted.
                PMSessionResult lPMSession;
                lPMSession = PMBiz.getPMSessionResultByPMSID(data.getBID());
                if (lPMSession != null && lPMSession.getIsSave()) {
                    data.setDesc("");
                    data.setUnReadCnt(0);
                    SessionBiz.insertOrReplaceSD(data);
                } else {
                    SDBiz.delete(data);
                    if (data.getSdType() == SDType.PM) {
                        PMBiz.deletePMSession(data.getBID());
                    }
                    if (data.getSDID() == 99L) {
                        SysMsgBiz.deleteAllDB();
                    }
                }
                adapter.delete(data);
                UnreadManager.instance().postUpdateAllAppSD();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            // Starts the push task with this fragment as callback. If starting it throws, no
            // callback will end the refresh, so the indicator is ended here.
            PushBiz.instance().doPushTask(true, this);
        } catch (Exception ex) {
            listView.onRefreshComplete();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    @Override
    public void onPushTaskSuccess(BasePushMsg basePushMsg) {
        try {
            listView.onRefreshComplete();
            // The refresh ends and the last-updated label is set to the current time. The pushed
            // message itself is not used here.
            String label = "上次刷新时间:" + DateFormater.toFriendlyString(new Date());
            listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPushTaskError(Throwable ex) {
        try {
            // The indicator is stopped before the error is shown, so a failed refresh does not
            // leave the list spinning.
            listView.onRefreshComplete();
            AppUtil.showExceptionMsg(getActivity(), ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPushTaskCancel() {
        try {
            // A cancelled push task also ends the refresh indicator.
            listView.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a group for SingleLineAdapter in the title chooser, with the group's GID as key and
     * its name as title. Both values are copied when the wrapper is built.
     */
    class OrganNameWrapper implements ISingleLine {
        String mName;
        long mGid;

        public OrganNameWrapper(Groups groups) {
            mName = groups.getName();
            mGid = groups.getGID();
        }

        @Override
        public long getPrimaryKey() {
            return mGid;
        }

        @Override
        public String getTitle() {
            return mName;
        }
    }
}
