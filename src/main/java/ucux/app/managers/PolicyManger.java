package ucux.app.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import ucux.lib.LibApp;
import ucux.mgr.cache.CacheConfig;

/**
 * 用户的权限类数据（群组类型、成员类型、发送权限等），存于用户的 POLICY 偏好文件，键为 前缀+UID
 */
public class PolicyManger {

    private static SharedPreferences sp(long uid) {
        return LibApp.instance().getSharedPreferences(CacheConfig.POLICY_FILENAME_PRE + uid, Context.MODE_PRIVATE);
    }

    public static void clearPolicy(long uid) {
        sp(uid).edit().clear().apply();
    }

    public static void saveList(long uid, String keyPre, List<?> list) {
        sp(uid).edit().putString(keyPre + uid, JSON.toJSONString(list)).apply();
    }

    public static <T> List<T> getList(long uid, String keyPre, Class<T> c) {
        String json = sp(uid).getString(keyPre + uid, "");
        List<T> list = json.isEmpty() ? null : JSON.parseArray(json, c);
        return list == null ? new ArrayList<T>() : list;
    }
}
