package ucux.entity.relation.user;

import com.alibaba.fastjson.JSONObject;

/**
 * 通讯录匹配的扩展信息，原样缓存(保留全部字段)
 */
public class UserAddrBookMatchExtApiModel extends JSONObject {
}
