/*
 * Keeps the current user's value list as one JSON string in SharedPreferences.
 */
package ucux.frame.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ucux.entity.common.ValueListApiModel;
import ucux.lib.LibApp;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.CacheConfig;

/**
 * base模块的本地数据
 */
public class BaseBiz {

    /**
     * 用新的权限值列表替换当前用户保存的列表（存于用户的POLICY文件）
     */
    public static void saveValueListWithClear(List<ValueListApiModel> values) {
        // Both the file name and the key end with the uid, so for uid 42 each gets "42" appended
        // and users never share a list. putString overwrites the old value, and apply() writes in
        // the background.
        long uid = AppDataCache.instance().getUID();
        LibApp.instance().getSharedPreferences(CacheConfig.POLICY_FILENAME_PRE + uid, Context.MODE_PRIVATE).edit()
                .putString(CacheConfig.POLICY_KEY_VALUE_LIST_PRE + uid, JSON.toJSONString(values))
                .apply();
    }
}
