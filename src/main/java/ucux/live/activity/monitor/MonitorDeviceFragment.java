/*
 * Shows the cameras for one group id in a pull-to-refresh list and opens the monitor screen for a
 * chosen camera. The id arrives through newInstance's arguments and is kept across recreation in
 * saved state. Once views are bound, a delayed auto-refresh starts the first load. Each refresh,
 * manual or automatic, cancels any request still in flight, fetches the list off the main thread
 * and passes the result to renderDevicesList or the error to showError, both of which stop the
 * spinner.
 */
package ucux.live.activity.monitor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import easy.utils.ListUtil;

import java.util.List;

import ms.widget.CacheViewFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CameraDisplay;

public class MonitorDeviceFragment extends CacheViewFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.lv_monitor_devices)
    ListView mDevicesListView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Group id sent with the camera list request and to the monitor screen; a value of zero or
     * less makes onCreate fall back to saved state.
     */
    private long mGid;
    private MonitorDeviceAdapter mAdapter;
    /**
     * The current camera-list request, kept so a new refresh or onDestroy can cancel it.
     */
    private Subscription subscribe;

    /**
     * Stores the id under the same "extra_data" key that onCreate and onSaveInstanceState use; all
     * three must agree.
     */
    public static MonitorDeviceFragment newInstance(long gid) {
        Bundle args = new Bundle();
        MonitorDeviceFragment fragment = new MonitorDeviceFragment();
        args.putLong("extra_data", gid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGid = getArguments().getLong("extra_data");
        // Saved state is read only when the arguments hold no usable id, e.g. an argument of 0
        // with a saved 42 gives 42.
        if (mGid <= 0 && savedInstanceState != null) {
            mGid = savedInstanceState.getLong("extra_data");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_data", mGid);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitor_device, container, false);
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        mTvEmptyView.setText("暂无摄像机");
        mAdapter = new MonitorDeviceAdapter(getActivity());
        mDevicesListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CameraDisplay item = mAdapter.getItem(position);
                // A status of -1 blocks opening and shows that the camera is off; any other status
                // opens the monitor with the camera's CID and this group id.
                if (item.getStatus() == -1)
                    AppUtil.showExceptionMsg(getActivity(), "该摄像机处于关闭状态");
                else
                    startActivity(MonitorActivity.newIntent(item.getCID(), mGid));
            }
        });

        // The first load starts without a pull gesture.
        autoRefresh();
    }

    private void autoRefresh() {
        // setRefreshing(true) does not call the listener, so the runnable calls onRefresh itself;
        // the 300 ms post runs both after initViews returns rather than during view setup.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    /**
     * Runs on the main thread from onRefresh's subscriber; clearing the spinner lets the user pull
     * again.
     */
    public void showError(String error) {
        AppUtil.showExceptionMsg(getActivity(), error);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void renderDevicesList(List<CameraDisplay> list) {
        // Once set, the empty view stays attached, and ListView shows or hides it by the adapter's
        // count, so later non-empty results need no reset.
        mSwipeRefreshLayout.setRefreshing(false);
        // A null or empty result also attaches the empty view. The result replaces all rows.
        if (ListUtil.isNullOrEmpty(list)) mDevicesListView.setEmptyView(mTvEmptyView);
        mAdapter.replaceAll(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still running is cancelled, so its answer cannot reach a screen that is gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }

    @Override
    public void onRefresh() {
        // Cancelling the previous request first means only the latest answer reaches the list: if
        // a pull arrives while a request is pending, only the second one renders.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // views may be touched.
        subscribe = LiveApi.getCameraListAsync(mGid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<CameraDisplay>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(List<CameraDisplay> cameraListApiModel) {
                        super.onNext(cameraListApiModel);
                        renderDevicesList(cameraListApiModel);
                    }
                });
    }
}
