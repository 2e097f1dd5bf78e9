/*
 * Keeps member types and ads in the current user's policy store and filters them by group type or
 * ad position. Each save overwrites the whole list under its key. Each read loads the full list
 * and filters it in memory.
 */
package ucux.app.biz;

import java.util.ArrayList;
import java.util.List;

import ucux.app.managers.PolicyManger;
import ucux.entity.common.AD;
import ucux.entity.relation.contact.MemberType;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.CacheConfig;

/**
 * 成员类型、广告等用户的配置数据（存于用户的 POLICY 文件）
 */
public class OtherBiz {
    private static final String KEY_ADS_PRE = "policy_ads_";

    /**
     * 该群组类型下的成员类型（用于通讯录页签）
     */
    public static List<MemberType> getMemberTypes(long gtypeId) {
        List<MemberType> result = new ArrayList<>();
        // Returns an empty list when no type matches gtypeId.
        for (MemberType type : PolicyManger.getList(AppDataCache.instance().getUID(), CacheConfig.POLICY_KEY_MEMEBER_TYPE_PRE, MemberType.class)) {
            if (type.getGTypeID() == gtypeId) result.add(type);
        }
        return result;
    }

    public static void saveMemberTypes(List<MemberType> types) {
        PolicyManger.saveList(AppDataCache.instance().getUID(), CacheConfig.POLICY_KEY_MEMEBER_TYPE_PRE, types);
    }

    /**
     * 某位置的广告
     */
    public static List<AD> getAdsList(int adType) {
        List<AD> result = new ArrayList<>();
        for (AD ad : PolicyManger.getList(AppDataCache.instance().getUID(), KEY_ADS_PRE, AD.class)) {
            // Only ads whose ADType equals adType are kept.
            if (ad.getADType() == adType) result.add(ad);
        }
        return result;
    }

    public static void saveAds(List<AD> ads) {
        PolicyManger.saveList(AppDataCache.instance().getUID(), KEY_ADS_PRE, ads);
    }
}
