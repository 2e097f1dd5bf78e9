/*
 * Home screen with two radio-button tabs, each backed by a fragment tagged "tab" plus the tab's
 * id. Checking a tab shows its fragment and hides the other, creating it on first use, so both
 * keep their state. Tapping the current tab twice quickly forwards a double-tap to that fragment.
 * A connectivity receiver lives from onCreate to onDestroy and posts an EventBus event whenever
 * the network state changes.
 */
package ucux.app.v4.activitys.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import ms.tool.DeviceUtil;
import org.simple.eventbus.EventBus;
import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.activitys.contact.ContactFragment;
import ucux.app.fragments.UXFragment2;

/**
 * 登录后的首页：tab 消息首页、通讯录
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Every id here must exist in the layout, since onCreate sets a click listener on each one.
     */
    private static final int[] TABS = {R.id.tab_msg, R.id.tab_contact};
    private long mLastTabClick;
    private int mLastTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.home_tabs);
        tabs.setOnCheckedChangeListener(this);
        for (int id : TABS) findViewById(id).setOnClickListener(this);
        // Only on a fresh start, because the listener doesn't fire for the button already checked
        // in the layout; after a restore the FragmentManager brings back the tagged fragments
        // itself.
        if (savedInstanceState == null) onCheckedChanged(tabs, tabs.getCheckedRadioButtonId());
        // Must stay paired with the unregisterReceiver in onDestroy.
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }

    // 网络断开/恢复：消息首页显示/去掉提示条
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean online = DeviceUtil.isOnLine(context);
            // Online posts one value with tag "ux_header_hide"; offline posts the other with
            // "ux_header_show".
            EventBus.getDefault().post(online ? 258 : 257, online ? "ux_header_hide" : "ux_header_show");
        }
    };

    // 显示选中tab的fragment(首次选中时创建)，隐藏其他
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int id : TABS) {
            // Fragments are found by tag, so this string must match the one used when adding.
            Fragment f = fm.findFragmentByTag("tab" + id);
            if (id != checkedId) {
                if (f != null) ft.hide(f);
            } else if (f != null) {
                ft.show(f);
            } else {
                // The contact tab gets ContactFragment; any other tab id falls back to
                // UXFragment2.
                ft.add(R.id.home_content, id == R.id.tab_contact ? new ContactFragment() : new UXFragment2(), "tab" + id);
            }
        }
        ft.commit();
    }

    // 双击当前tab
    @Override
    public void onClick(View v) {
        // uptimeMillis is monotonic, so changing the wall clock can't create or break a
        // double-tap.
        long now = SystemClock.uptimeMillis();
        Fragment f = getSupportFragmentManager().findFragmentByTag("tab" + v.getId());
        // Example: taps on the same tab at 1000 ms and 1300 ms are 300 ms apart, under 500, so the
        // fragment is notified. A fragment that is missing or doesn't implement the listener is
        // skipped.
        if (v.getId() == mLastTabId && now - mLastTabClick < 500 && f instanceof OnTabDoubleClickListener) {
            ((OnTabDoubleClickListener) f).onTabDoubleClick();
        }
        // Updated on every click, so a third quick tap at 1500 ms counts as another double-tap
        // with the second.
        mLastTabClick = now;
        mLastTabId = v.getId();
    }
}
