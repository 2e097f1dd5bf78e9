/*
 * Single push command that triggers a synchronous refresh of the found sub-apps through SubAppBiz,
 * passing true as its flag.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 处理 SubAppBiz.getFroundSubAppsSync(true)
 * */
public class GetFoundSubApps extends SingleCommand {

    public GetFoundSubApps(BasePushMsg msg){
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        SubAppBiz.getFroundSubAppsSync(true);
    }
}
