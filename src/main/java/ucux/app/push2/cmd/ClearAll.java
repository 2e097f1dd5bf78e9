/*
 * Handles a single push command by wiping all locally cached app data first and then posting a
 * relogin event.
 */
package ucux.app.push2.cmd;

import ucux.app.activitys.ClearCacheActivity;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.frame.manager.EventCenter;

public class ClearAll extends SingleCommand {

    public ClearAll(BasePushMsg msg) {
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        ClearCacheActivity.clearAllData();
        EventCenter.OtherEvent.postRelogin();
    }
}
