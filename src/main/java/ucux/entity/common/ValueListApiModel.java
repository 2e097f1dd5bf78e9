package ucux.entity.common;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务端的权限值，原样保存(保留全部字段)
 */
public class ValueListApiModel extends JSONObject {
}
