/*
 * Same lifecycle hooks as BaseActivity: page tracking through MTAManager keyed by getPageId at
 * create and destroy, and XG notification clearing on every resume.
 */
package ucux.app;

import android.os.Bundle;

import ucux.app.managers.MTAManager;
import ucux.app.push.XGMessageReceiver;

public class BaseFragmentActivity extends ucux.frame.activity.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MTAManager.trackBeginPage(this, getPageId());
    }
    //region override it
    /***
     * 页面唯一标识，用于埋点统计。
     */
    public String getPageId(){
        // Override with the page id; both tracking calls read it, so the value should not change
        // while the page lives.
        return "";
    }
    //endregion

    @Override
    protected void onResume() {
        XGMessageReceiver.cancelXGMsgNotification(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MTAManager.trackEndPage(this, getPageId());
    }
}
