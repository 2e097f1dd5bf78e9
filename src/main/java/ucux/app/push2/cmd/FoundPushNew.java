/*
 * Parses the JSON body of a single push message into a found-sub-app message and records a new-app
 * tip for the sub-app ID it carries.
 */
package ucux.app.push2.cmd;

import com.alibaba.fastjson.JSON;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.FoundSubAppNewMsg;

/**
 * 处理新发现应用推送
 * */
public class FoundPushNew extends SingleCommand {

    public FoundPushNew(BasePushMsg msg) {
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        FoundSubAppNewMsg tMsg = JSON.parseObject(pushMsg.getMsg(), FoundSubAppNewMsg.class);
        SubAppBiz.addFoundAppNewTip(tMsg.SubAppID);
    }
}
