/*
 * Single push command that synchronously reloads the user's saved sub-apps through SubAppBiz,
 * passing true as the flag.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 处理 SubAppBiz.getUserSavedSubAppsSync
 * */
public class GetUserSubApps extends SingleCommand {

    public GetUserSubApps(BasePushMsg msg){
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        SubAppBiz.getUserSavedSubAppsSync(true);
    }
}
