/*
 * Single push command that reads a group ID from the JSON body of its push message and
 * synchronously reloads that group's saved sub-apps, with the flag true.
 */
package ucux.app.push2.cmd;

import com.alibaba.fastjson.JSON;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.GrpSubAppMsg;

/**
 * 处理 SubAppBiz.getGrpSavedSubAppsSync(gid,true)
 * */
public class GetGrpSubAppsByGID extends SingleCommand {

    public GetGrpSubAppsByGID(BasePushMsg msg){
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        GrpSubAppMsg tMsg = JSON.parseObject(pushMsg.getMsg(), GrpSubAppMsg.class);
        SubAppBiz.getGrpSavedSubAppsSync(tMsg.GID,true);
    }
}
