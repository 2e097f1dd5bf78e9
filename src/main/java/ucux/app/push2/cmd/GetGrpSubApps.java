/*
 * Single push command that synchronously reloads saved group sub-apps through SubAppBiz, with
 * group ID 0 and the flag set to true.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 处理 SubAppBiz.getGrpSavedSubAppsSync(0,true)
 * */
public class GetGrpSubApps extends SingleCommand {

    public GetGrpSubApps(BasePushMsg msg){
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        SubAppBiz.getGrpSavedSubAppsSync(0L,true);
    }
}
