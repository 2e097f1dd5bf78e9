/*
 * Base activity that reports page begin and end to MTAManager under the id from getPageId, and
 * clears pending XG push notifications each time the page resumes.
 */
package ucux.app;

import android.os.Bundle;

import ucux.app.managers.MTAManager;
import ucux.app.push.XGMessageReceiver;

public class BaseActivity extends ucux.frame.activity.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MTAManager.trackBeginPage(this, getPageId());
    }

    @Override
    protected void onResume() {
        XGMessageReceiver.cancelXGMsgNotification(this);
        super.onResume();
    }
    //region override it
    /***
     * 页面唯一标识，用于埋点统计。
     */
    public String getPageId(){
        // Subclasses override this; create and destroy both read it, so it should return the same
        // id on each call for the begin and end events to match.
        return "";
    }

    //endregion

    @Override
    protected void onDestroy() {


        super.onDestroy();
        MTAManager.trackEndPage(this, getPageId());

    }
}
