package ucux.entity.push.msg;

import com.alibaba.fastjson.JSONObject;

/**
 * 通知推送消息，原样提交给服务端批量拉取通知(保留全部字段)
 */
public class InfoPushMsg extends JSONObject {
}
