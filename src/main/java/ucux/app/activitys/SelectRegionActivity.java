/*
 * Hosts a RegionListFragment and wires the top bar to it. Back and right-button clicks go to the
 * fragment. Page changes come back as EventBus events tagged EVENT_BUS_TAG, each carrying a title
 * and a show-right flag that update the bar. The intent's extras are handed to the fragment along
 * with a default title. directReturn, read from "extra_boolean", keeps the right button hidden
 * throughout.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ucux.app.BaseFragmentActivity;
import ucux.app.R;
import ucux.app.fragments.RegionListFragment;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;

public class SelectRegionActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_REGION = 0xff01;
    public static final String EVENT_BUS_TAG = "on_page_change";
    public static final String TAG = "SelectRegionActivity";

    /**
     * The flag is stored under "extra_boolean" and read back into directReturn in initViews.
     */
    public static Intent newIntent(Context context, boolean isDirectReturn) {
        Intent it = new Intent(context, SelectRegionActivity.class);
        it.putExtra("extra_boolean", isDirectReturn);
        return it;
    }

    protected RelativeLayout backRLot;
    protected TextView appTitle;
    protected TextView headRightTxt;
    protected ProgressBar loading;
    RegionListFragment regionFrag;
    protected boolean directReturn = false;


    //region Life Circle Callback

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_region);
            // Registered before the fragment is created, so events posted while the fragment sets
            // up already reach onPageChange.
            EventBus.getDefault().register(this);

            findViews();

            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", ex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters from EventBus and cancels Volley requests tagged with TAG. Any failure
            // is ignored so super.onDestroy still runs.
            AppUtil.unregistEventBus(this);
            VolleyUtil.getInstance(this).getRequestQueue().cancelAll(TAG);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }


    //endregion

    //region EventBus Event Handler

    @Subscriber(tag = EVENT_BUS_TAG)
    private void onPageChange(Object[] title) {
        try {
            String titleStr = (String) title[0];
            appTitle.setText(titleStr);
            boolean isShowRight = (boolean) title[1];
            if (isShowRight && !directReturn) {
                headRightTxt.setVisibility(View.VISIBLE);
            } else {
                headRightTxt.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    //endregion

    //region Inner Methods

    /**
     * find views.
     */
    private void findViews() {
        backRLot = (RelativeLayout) findViewById(R.id.backRLot);
        backRLot.setOnClickListener(this);

        appTitle = (TextView) findViewById(R.id.appTitle);
        headRightTxt = (TextView) findViewById(R.id.headRightTxt);
        headRightTxt.setOnClickListener(this);

        loading = (ProgressBar) findViewById(R.id.loading);
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        directReturn = getIntent().getBooleanExtra("extra_boolean", false);
        appTitle.setText("所在地");
        headRightTxt.setText("其他区域");
        // The right button starts hidden when "extra_type" is missing or 0, or when directReturn
        // is set.
        if (getIntent().getExtras().getByte("extra_type", (byte) 0) == 0 || directReturn) {
            headRightTxt.setVisibility(View.GONE);
        }
        // The intent's own extras bundle is passed on, so the fragment receives every extra plus
        // "extra_title".
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            String title = bundle.getString("extra_string");
            if (!TextUtils.isEmpty(title)) {
                // A non-empty "extra_string" replaces the default title.
                appTitle.setText(title);
            }
        }
        bundle.putString("extra_title", "所在地");
        // Kept in regionFrag because the top-bar clicks are forwarded to this instance.
        regionFrag = (RegionListFragment) Fragment.instantiate(this, RegionListFragment.class.getName(), bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fs = fm.beginTransaction();
        fs.replace(R.id.content, regionFrag);
        fs.commit();
    }

    //endregion

    // <editor-fold defaultstate="collapsed" desc="Button Call-backs">

    /**
     * 点击Event回调。
     *
     * @param v 点击的view。
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.headRightTxt:
                    // The activity only forwards clicks. The fragment decides what the right and
                    // back actions do, including whether to finish.
                    regionFrag.onRightClick();
                    break;
                case R.id.backRLot:
                    regionFrag.onBackClick();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    //</editor-fold>
}
