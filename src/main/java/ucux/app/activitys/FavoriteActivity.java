/*
 * Shows the user's favorites in a pull-to-refresh list, loaded in pages of 20 through Volley
 * requests that share a per-instance tag, so finish can cancel them. Pull-down requests the first
 * page (start id 0) and replaces the adapter data. Pull-up requests the page after the adapter's
 * smallest id and appends it. A page with fewer than 20 items switches the list to pull-from-start
 * only, so pull-up stays offered only while full pages keep arriving. Tapping a row opens its
 * detail. A long press offers an action sheet that unfavorites the item through an Rx call and
 * removes it from the adapter on success.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ms.tool.DeviceUtil;
import ms.view.alert.ActionSheet;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.BaseFragmentActivity;
import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.adapters.CollctionsAdapter;
import ucux.app.biz.InfoBiz;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.common.Favorite;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.DefaultSubscriber;

public class FavoriteActivity extends BaseFragmentActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private static final String TAG = "FavoriteActivity";
    /**
     * Lets the anonymous listeners and callbacks below pass the activity as a Context.
     */
    FavoriteActivity mActivity = this;

    CollctionsAdapter adapter;

    PullToRefreshListView mRefreshView;
    ProgressBar loading;
    TextView mEmptyView;
    /**
     * Unique per instance, because hashCode is appended. Every request here gets this tag, and
     * finish cancels by it, so only this screen's requests are dropped.
     */
    private String tagRequest = TAG + this.hashCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pulltorefresh_listview_more);

            findViews();
            initDataAsync();

        } catch (Exception ex) {
            AppUtil.screenLoadError(this, TAG+"->onCreate:", ex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
        // Cancelling by tag stops pending favorite requests from delivering into the views of a
        // finished screen.
        VolleyUtil.cancleRequest(this, tagRequest);
    }

    private void findViews() {
        findViewById(R.id.backRLot).setOnClickListener(this);
        ((TextView) findViewById(R.id.appTitle)).setText("我的收藏");
        findViewById(R.id.right_imgbtn).setVisibility(View.GONE);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.list_view);
        mEmptyView = (TextView) findViewById(R.id.empty_view);

        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);

        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);

    }
    private void initDataAsync() {
        adapter = new CollctionsAdapter(this);
        mRefreshView.setAdapter(adapter);
        // setRefreshing only shows the refresh state (pull-to-refresh 2.1.1), so the first load is started here.
        mRefreshView.setRefreshing();
        onPullDownToRefresh(mRefreshView);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include the ListView's header views. With one header, position 1 maps
            // to pos 0, the first favorite. A header or footer position falls outside 0..count-1
            // and is ignored, while still consuming the long press.
            final int count = mRefreshView.getRefreshableView().getHeaderViewsCount();
            int pos = position - count;
            if (pos < 0 || pos > adapter.getCount() - 1) return true;
            // Final so the action sheet listener can pass this exact item to cancelFavAsync.
            final Favorite fav = (Favorite) adapter.getItem(pos);

            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                }
                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Index 0 is the only extra button, the unfavorite entry; the cancel button
                    // produces no call here.
                    if(index ==0){
                        cancelFavAsync(fav);
                    }
                }
            };

            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("取消收藏")
                    .setCancelableOnTouchOutside(true)
                    .setListener(listener).show();
        }catch (Exception e){

        }
        return true;
    }

    private void cancelFavAsync(final Favorite fav) {
        // The loading dialog stays up until onNext dismisses it or onError turns it into an error
        // message.
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在处理，请稍后...");
        // Sends the unfavorite request (false) for the item's BID. The work runs on the io
        // scheduler and results come back on the main thread, where the adapter and dialog may be
        // touched.
        Subscription subscription = InfoApi.setInfoFavAsync(fav.getBID(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, "取消收藏失败，原因：" + ExceptionUtil.getMessage(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The row is removed only after the server call succeeds, so a failed call
                        // leaves the list unchanged.
                        adapter.remove(fav);
                        dialog.dismiss();
                        AppUtil.showTostMsg(mActivity, "已取消。");
                    }
                });
        addSubscription(subscription);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final int count = mRefreshView.getRefreshableView().getHeaderViewsCount();
            int pos = position - count;
            // Same header offset and bounds check as the long-press handler.
            if (pos < 0 || pos > adapter.getCount() - 1) return;
            Favorite item = (Favorite)adapter.getItem(pos);
            IntentUtil.runInfoDetailActy(mActivity, item.getBID(), 0);
        }catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            // When offline, no request is sent. The toast and onRefreshComplete both run 800 ms
            // later on the app-wide handler, which ends the refreshing state that was started.
            if (!DeviceUtil.isOnLine(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 800);
                return;
            }
            // The empty view is detached while the request is pending and is reattached in both
            // the success and error callbacks with the matching message.
            mRefreshView.setEmptyView(null);
            // First page: start id 0 and page size 20.
            String url = InfoBiz.getUserFavoritesUrl(0,20);
            APIListTRequest<Favorite> request = new APIListTRequest<Favorite>(
                    url, null, Favorite.class, new Response.Listener<List<Favorite>>() {
                @Override
                public void onResponse(List<Favorite> response) {
                    try {
                        mRefreshView.onRefreshComplete();
                        mRefreshView.setEmptyView(mEmptyView);
                        mEmptyView.setText("还没有任何收藏，赶快去收藏吧~");
                        // The 20 here must match the page size in the URL. For example, a full
                        // page of 20 enables BOTH (pull-up allowed), while 7 items or a null
                        // response allows pull-down only.
                        if (response == null || response.size() < 20)
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else
                            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        // The first page replaces the adapter contents, whereas pull-up pages are
                        // appended with addBeans.
                        adapter.setBeans(response);
                    } catch (Exception ex) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the refresh ends and the failure text is shown. The list mode is
                    // left as it was, so the previous pull-up setting stays.
                    mRefreshView.onRefreshComplete();
                    mRefreshView.setEmptyView(mEmptyView);
                    mEmptyView.setText("获取收藏信息失败，要不重新试试~");
                }
            });
            request.setTag(tagRequest);
            VolleyUtil.start(this, request);

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            if (!DeviceUtil.isOnLine(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 800);
                return;
            }
            mRefreshView.setEmptyView(null);
            // The smallest id the adapter currently holds is the paging cursor for the next 20
            // items.
            String url = InfoBiz.getUserFavoritesUrl(adapter.getMinId(), 20);
            APIListTRequest<Favorite> request = new APIListTRequest<Favorite>(
                    url, null, Favorite.class, new Response.Listener<List<Favorite>>() {
                @Override
                public void onResponse(final List<Favorite> response) {
                    try {
                        mRefreshView.onRefreshComplete();
                        mRefreshView.setEmptyView(mEmptyView);
                        mEmptyView.setText("还没有任何收藏，赶快去收藏吧~");
                        // A short or null page means the end has been reached, so pull-up is
                        // turned off until a later pull-down returns a full page.
                        if (response == null || response.size() < 20)
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else
                            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        adapter.addBeans(response);
                    } catch (Exception ex) {
                        // Ends the refresh even when the response handling throws, so the list
                        // does not stay in the loading state.
                        mRefreshView.onRefreshComplete();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mRefreshView.onRefreshComplete();
                    mRefreshView.setEmptyView(mEmptyView);
                    mEmptyView.setText("获取收藏信息失败，要不重新试试~");
                }
            });
            // Tagged like the first-page request so finish can cancel it too.
            request.setTag(tagRequest);
            VolleyUtil.start(this, request);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
