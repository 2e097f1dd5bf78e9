/*
 * Shows the "perfect" topics of a room in a pull-to-refresh list and opens a topic's sub-circle
 * list when it is tapped. The Room arrives in the "extra_data" extra, and its id drives every
 * request and every tap. Pulling down fetches the first page and replaces the adapter's data, and
 * the first resume does the same. Pulling up fetches older topics, using the adapter's
 * getMinIdOfMinDate as the cursor, and appends them. After each response the list mode is set from
 * the page size: fewer than 20 items turns off pull-up.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ms.tool.DeviceUtil;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.FBlogBiz;
import ucux.app.managers.ComparatorManager;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.lib.UxException;

/**
 * 精华帖下面的朋友圈列表
 *
 */
public class WonderfulTopicListActivity extends BaseActivity
    implements View.OnClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView>,
    AdapterView.OnItemClickListener {

    /**
     * This is required, and initExtras throws if it is absent.
     */
    Room mRoomBean;

    CircleListAdapter mAdapter;
    PullToRefreshListView mRefreshView;
    TextView tvTitle, tvEmpty;
    /**
     * Gives the anonymous listeners a context to show toasts with.
     */
    WonderfulTopicListActivity mActivity;

    //标记是否立即刷新
    boolean isRefreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            mActivity = this;
            // The layout must contain every id that initViews looks up, or an exception ends in
            // screenLoadError.
            setContentView(R.layout.activity_pulltorefresh_listview_more);
            initExtras();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * The room is read from the current intent, so onNewIntent has to call setIntent first.
     */
    private void initExtras() throws UxException {
        mRoomBean = getIntent().getParcelableExtra("extra_data");
        if (mRoomBean == null) {
            throw new UxException("数据获取失败。");
        }
    }

    private void initViews() {
        findViewById(R.id.backRLot).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.appTitle);
        tvTitle.setText("精华帖");
        mRefreshView = (PullToRefreshListView) findViewById(R.id.list_view);

        findViewById(R.id.right_imgbtn).setVisibility(View.GONE);
        mRefreshView.setOnItemClickListener(this);
        mRefreshView.setOnRefreshListener(this);
        // The adapter is created with 1 and the date comparator from ComparatorManager.
        mAdapter = new CircleListAdapter(this, 1, ComparatorManager.dateComparator);
        mRefreshView.setAdapter(mAdapter);

        tvEmpty = (TextView) findViewById(R.id.empty_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //第一次进入时立即刷新
        if (!isRefreshed) {
            // Set before refreshing so that later resumes do not reload. setRefreshing only shows
            // the refresh state (pull-to-refresh 2.1.1), so the first load is started here.
            isRefreshed = true;
            mRefreshView.setRefreshing(true);
            onPullDownToRefresh(mRefreshView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Without setIntent, initExtras would read the old intent. If the new intent has no
            // room, the throw happens before clearData, so the old list stays on screen.
            setIntent(intent);
            initExtras();
            mAdapter.clearData();
            mRefreshView.setRefreshing(true);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after the finish call.
        AppUtil.finishActivityAnim(this);
    }

    /**
     * Only the back area registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position includes header rows. With one header, position 1 maps to index 0, and
            // taps on the header or outside the data range are ignored.
            int index = position - mRefreshView.getRefreshableView().getHeaderViewsCount();
            if (index < 0 || index > mAdapter.getCount() - 1)
                return;
            Topic topic = (Topic) mAdapter.getItem(index);
            IntentUtil.runSubCircleListActy(this, mRoomBean.getRoomID(), topic);
        } catch (Exception e) {
            // A failure while showing the error is swallowed, so the click handler cannot crash.
            try {
                AppUtil.showExceptionMsg(this, e);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        try {
            // When offline, a toast appears after one second and the refresh state is cleared. The
            // request below is still sent.
            if (!DeviceUtil.isOnLine(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(WonderfulTopicListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 1000);
            }

            // 0L is passed here for the first page, while pull-up passes the oldest loaded id
            // instead.
            String url = FBlogBiz.GetPerfectTopics(mRoomBean.getRoomID(), 0L);
            APIListTRequest<Topic> request
                = new APIListTRequest<>(url, null, Topic.class,
                new Response.Listener<List<Topic>>() {
                    @Override
                    public void onResponse(List<Topic> response) {
                        try {
                            // Replaces the list contents rather than appending to them.
                            mAdapter.changeDatas(response);
                            // A page of 20 is taken as full. For example, 15 items switch to
                            // pull-from-start only, which stops further paging, while 20 keep both
                            // directions.
                            if (response == null || response.size() < 20) {
                                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // The refresh state is ended on success, on a handled exception and on
                            // a network error alike.
                            mRefreshView.onRefreshComplete();
                        } catch (Exception e) {
                            AppUtil.showTostMsg(WonderfulTopicListActivity.this, e);
                            mRefreshView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mRefreshView.onRefreshComplete();
                    AppUtil.showTostMsg(mActivity, error);
                }
            });
            VolleyUtil.start(this, request);
        } catch (Exception e) {
            AppUtil.showTostMsg(this, e);
        }
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        try {
            if (!DeviceUtil.isOnLine(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(WonderfulTopicListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 1000);
            }

            // The cursor comes from the data already loaded, so the next page continues from the
            // oldest topic shown.
            String url = FBlogBiz.GetPerfectTopics(mRoomBean.getRoomID(), mAdapter.getMinIdOfMinDate());
            APIListTRequest<Topic> request
                = new APIListTRequest<>(url, null, Topic.class,
                new Response.Listener<List<Topic>>() {
                    @Override
                    public void onResponse(List<Topic> response) {
                        try {
                            // Appends instead of replacing, and applies the same 20-item rule to
                            // decide whether more pages can be pulled.
                            mAdapter.addDatas(response);
                            if (response == null || response.size() < 20) {
                                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mRefreshView.onRefreshComplete();
                        } catch (Exception e) {
                            AppUtil.showTostMsg(mActivity, e);
                            mRefreshView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The refresh state is ended before the error message, so the list does not
                    // stay stuck refreshing.
                    mRefreshView.onRefreshComplete();
                    AppUtil.showTostMsg(mActivity, error);
                }
            });
            VolleyUtil.start(this, request);
        } catch (Exception e) {
            AppUtil.showTostMsg(this, e);
        }
    }
}
