/*
 * Lets the user pick and reorder sub-apps either for themselves or for one group, then saves that
 * choice on the server and locally. On start, the locally stored apps are shown, all checked. Then
 * the server list is fetched, its selection status is marked, it is sorted by getCptSNO and it
 * replaces the list. The adapter's backing list is shared state: view holders write checkbox state
 * into its items, and the drag helper swaps its items and their sort numbers. On confirm, the
 * checked items, in screen order, are checked against a minimum count, sent to the server, and the
 * returned list is stored locally before an update event is posted and the screen closes.
 */
package ucux.app.activitys.subapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.frame.network.MSApi;
import ms.view.QuickRecycleAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.app.browser.WebViewJsBL;
import ucux.app.utils.ExceptionUtil;
import ucux.entity.base.WebViewJsBridge;
import ucux.entity.common.SubApp;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.SubAppApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;

/**
 * 个人/群组应用添加界面
 */
public class SubAppAddListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept because inside the anonymous Subscriber classes below, `this` refers to the subscriber
     * rather than the activity.
     */
    Activity mActivity = this;
    RecyclerView mRecyclerView;
    TextView emptyView;
    SubAppAddAdapter mAdapter;
    TextView navMore;
    TextView navTitle;

    //type = 1，个人应用
    //type = 2，群组添加应用
    int entryType = 1;
    /**
     * Group id from the "extra_data" extra. It is only used on the group path; it defaults to 0
     * when absent.
     */
    long gid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during layout inflation or view setup goes to AppUtil.onActivityLoadError
        // instead of escaping onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sub_app_add_list);
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    private void initViews() {
        findViewById(R.id.nav_back).setOnClickListener(this);
        navTitle = (TextView) findViewById(R.id.nav_title);
        navTitle.setText("添加应用");
        navMore = (TextView) findViewById(R.id.nav_more);
        navMore.setText(getString(R.string.ok));
        navMore.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // helper is a field with an initializer, so it already exists by the time onCreate reaches
        // this call.
        helper.attachToRecyclerView(mRecyclerView);

        mAdapter = new SubAppAddAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // Must run after mAdapter is created, because initDataAsync fills the adapter right away
        // with the local list.
        initValues();
    }

    private void initValues() {
        entryType = getIntent().getIntExtra("extra_type", 1);
        gid = getIntent().getLongExtra("extra_data", 0L);
        initDataAsync();
    }

    private void initDataAsync(){
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("正在获取可添加应用信息，请稍后...");
        Observable<List<SubApp>> observable = null;
        // The locally stored apps are shown first, all marked selected, so the screen has content
        // while the request runs; the server result later replaces them wholesale.
        if (entryType == 1) {
            List<SubApp> subApps = SubAppBiz.getMySubApps();
            if (subApps != null && subApps.size() > 0) {
                for (SubApp subApp : subApps) {
                    subApp.setSelected(true);
                }
                mAdapter.replaceAll(subApps);
            }
            observable = SubAppApi.getUserForSelectedSubAppsAsync();
        } else {
            List<SubApp> subApps = SubAppBiz.getGroupSubApps(gid);
            if (subApps != null && subApps.size() > 0) {
                for (SubApp subApp : subApps) {
                    subApp.setSelected(true);
                }
                mAdapter.replaceAll(subApps);
            }
            observable = SubAppApi.getGroupForSelectedSubAppsAsync(gid);
        }
        // Before delivery, the server list gets its selection flags from
        // SubAppBiz.checkSubAppSelectStatus and is sorted ascending by getCptSNO. For example,
        // sort numbers 5, 2, 9 become 2, 5, 9. Lists of size 0 or 1 skip the sort.
        Subscription subs = observable.map(new Func1<List<SubApp>, List<SubApp>>(){
            @Override
            public List<SubApp> call(List<SubApp> subApps) {
                SubAppBiz.checkSubAppSelectStatus(subApps);
                if (subApps != null && subApps.size() > 1) {
                    Collections.sort(subApps, new Comparator<SubApp>(){
                        @Override
                        public int compare(SubApp lhs, SubApp rhs) {
                            return lhs.getCptSNO() - rhs.getCptSNO();
                        }
                    });
                }
                return subApps;
            }
        })
        .compose(new MSApi.ApiSchedulers<List<SubApp>>())
        .subscribe(new Subscriber<List<SubApp>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the message changes: the empty view stays visible, and the
                // locally loaded list stays in the adapter.
                emptyView.setText(ExceptionUtil.getMessage(e));
            }

            @Override
            public void onNext(List<SubApp> subApps) {
                // The empty text is shown when the result is null or empty, since the result
                // replaces the list already on screen.
                if (subApps == null || subApps.size() == 0) {
                    emptyView.setText("当前无可添加的应用信息.");
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                mAdapter.replaceAll(subApps);
            }
        });
        addSubscription(subs);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.nav_back) {
                finish();
            } else if (v.getId() == R.id.nav_more) {
                onOkClick();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onOkClick() {
        // Selected items come back in the adapter's current order, which drags have rearranged, so
        // the saved order follows what is on screen.
        List<SubApp> subApps = mAdapter.getSelectedApps();
        if (entryType == 1) {
            // Example: on the personal screen with 2 apps checked, a toast is shown and no request
            // is made. A group needs at least 1.
            if (subApps.size() < 3) {
                AppUtil.showToast(this, "个人应用最少需要选择3个。");
                return;
            }
        } else if (entryType == 2) {
            if (subApps.size() < 1) {
                AppUtil.showToast(this, "群组应用最少需要选择1个。");
                return;
            }
        }

        Observable<List<SubApp>> saveObservable = null;
        if (entryType == 1) {
            saveObservable = SubAppApi.saveUserSubAppsAsync(subApps);
        } else if (entryType == 2) {
            saveObservable = SubAppApi.saveGroupSubAppsAsync(gid, subApps);
        }

        if (saveObservable != null) {
            Subscription subs = saveObservable.compose(new MSApi.ApiSchedulers<List<SubApp>>())
            .subscribe(new Subscriber<List<SubApp>>() {
                // Created in onStart, which runs when subscribe is called and before any result.
                // onCompleted dismisses it, while onError passes it to AppUtil.toError.
                SweetAlertDialog dialog = null;

                @Override
                public void onStart() {
                    super.onStart();
                    dialog = AppUtil.showLoading(mActivity, "正在保存应用信息...");
                }

                @Override
                public void onCompleted() {
                    dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    AppUtil.toError(dialog, e);
                }

                @Override
                public void onNext(List<SubApp> subApps) {
                    // The list returned by the server, not the one sent, is what gets stored
                    // locally and announced through EventCenter.
                    if (entryType == 1) {
                        SubAppBiz.saveMySubApp(subApps);
                        EventCenter.OtherEvent.updateUserSubAppEvent();
                    } else if (entryType == 2) {
                        SubAppBiz.saveGroupSubApps(gid, subApps);
                        EventCenter.OtherEvent.updateGroupSubAppEvent(gid);
                    }
                    AppUtil.showToast(mActivity, "应用修改成功。");
                    // Finishing here happens before onCompleted, which then still dismisses the
                    // loading dialog.
                    mActivity.finish();
                }
            });

            addSubscription(subs);
        }
    }

    private class SubAppAddAdapter extends QuickRecycleAdapter<SubApp, SubAppAddViewHolder> {
        public SubAppAddAdapter(Context context) {
            super(context);
        }

        public SubAppAddAdapter(Context context, List<SubApp> datas) {
            super(context, datas);
        }

        /**
         * Returns the live backing list, not a copy, so that onMove can swap entries in place.
         */
        public List<SubApp> getSubAppList() {
            return mDatas;
        }

        /**
         * Builds a new list, but it holds the same SubApp objects, so changes to them are visible
         * to the adapter.
         */
        public List<SubApp> getSelectedApps() {
            List<SubApp> subApps = new ArrayList<>();
            for (SubApp item : mDatas) {
                if (item.isSelected()) {
                    subApps.add(item);
                }
            }
            return subApps;
        }

        @Override
        public SubAppAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_subapp_list_item, null);
            SubAppAddViewHolder holder = new SubAppAddViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SubAppAddViewHolder holder, int position) {
            SubApp item = getItem(position);
            boolean showDivider = false;
            // A divider goes above the first row and above any row whose type differs from the row
            // before it. For example, types 1, 1, 2 give dividers at rows 0 and 2.
            if (position == 0) {
                showDivider = true;
            } else {
                SubApp preItem = getItem(position - 1);
                if (preItem.getType() != item.getType()) {
                    showDivider = true;
                }
            }
            holder.bindValue(item, showDivider);
        }
    }

    private class SubAppAddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public View dividerView;
        public ImageView appImage;
        public TextView nameText;
        public CheckBox checkBox;

        public SubAppAddViewHolder(View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.divider_view);
            appImage = (ImageView) itemView.findViewById(R.id.app_img);
            nameText = (TextView) itemView.findViewById(R.id.app_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            checkBox.setOnClickListener(this);
            checkBox.setVisibility(View.VISIBLE);
            // Stretches the row content to the full screen width in pixels, whatever width the
            // parent gives it.
            View conentView = itemView.findViewById(R.id.grp_content_root);
            ViewGroup.LayoutParams lp = conentView.getLayoutParams();
            lp.width = itemView.getResources().getDisplayMetrics().widthPixels;
            conentView.setLayoutParams(lp);
        }

        public void bindValue(SubApp subApp, boolean showDivider) {
            if (showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            // actType 1 is drawn from a local resource. Any pending ImageLoader request on this
            // recycled view is cancelled first, so a late remote image cannot overwrite the local
            // icon.
            if (subApp.getActType() == 1) {
                //本机应用
                ImageLoader.cancel(appImage);
                // When no icon is set, a resource id is chosen from the JS bridge: the placeholder
                // if no bridge resolves, otherwise the one from SubAppBiz.getCmdAppDefResId. The
                // image is then taken from getDefaultIcon.
                if (subApp.getDefaultIcon() == 0) {
                    WebViewJsBridge jsBridge = subApp.getJsBridge();
                    if (jsBridge == null) {
                        // The resolved bridge is stored on the SubApp, so later binds of the same
                        // item skip this lookup.
                        jsBridge = WebViewJsBL.getJsMethod(appImage.getContext(), subApp.getAction(), subApp.getAction());
                        subApp.setJsBridge(jsBridge);
                    }
                    if (jsBridge == null) {
                        subApp.setDefResId(R.drawable.placeholder_icon);
                    } else {
                        int defId = SubAppBiz.getCmdAppDefResId(jsBridge);
                        subApp.setDefResId(defId);
                    }
                }
                appImage.setImageResource(subApp.getDefaultIcon());
            } else {
                // For remote icons, a default icon of 0 falls back to ph_square_img as the loading
                // placeholder.
                int defImgId = subApp.getDefaultIcon() == 0 ? R.drawable.ph_square_img : subApp.getDefaultIcon();
                ImageLoader.load(subApp.getIcon(), appImage, defImgId);
            }

            nameText.setText(subApp.getName());
            // The tag ties the checkbox to the item currently bound, so a click after recycling
            // updates the right SubApp.
            checkBox.setTag(subApp);
            checkBox.setChecked(subApp.isSelected());
        }

        @Override
        public void onClick(View v) {
            SubApp subApp = (SubApp)v.getTag();
            // By the time the click listener runs, the CheckBox has already toggled, so isChecked
            // is the new state.
            subApp.setSelected(checkBox.isChecked());
        }
    }

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows can be dragged only vertically. Swipe flags are 0, so users cannot swipe rows
            // away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {

            int vhPosition = viewHolder.getAdapterPosition();
            int targetPostion = target.getAdapterPosition();
            SubApp subApp = mAdapter.getItem(vhPosition);
            SubApp targetApp = mAdapter.getItem(targetPostion);
            // The items swap sort numbers as well as positions, so the numbers follow the new
            // order. For example, if A with SNO 3 at row 0 is dragged onto B with SNO 5 at row 1,
            // A gets 5, B gets 3 and the list reads B, A. The cast to short truncates values
            // outside the short range.
            int temp = subApp.getCptSNO();
            subApp.setSNO((short) targetApp.getCptSNO());
            targetApp.setSNO((short) temp);

            Collections.swap(mAdapter.getSubAppList(), vhPosition, targetPostion);
            mAdapter.notifyItemMoved(vhPosition, targetPostion);
            // The swap and notifyItemMoved above already carry out the move. Returning false means
            // ItemTouchHelper does not call onMoved.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            mAdapter.remove(viewHolder.getAdapterPosition());
            mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on a row starts the drag; there is no separate drag handle.
            return true;
        }
    });
}
