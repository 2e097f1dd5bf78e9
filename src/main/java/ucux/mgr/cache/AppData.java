/*
 * Holds the signed-in user's state: tokens, user ID, update info, saved account, last sign-in date
 * and server environment. Only the plain fields go into the JSON form; the environment object and
 * the database name are excluded through JSONField and derived on each read, so appEnvType alone
 * persists the environment choice.
 */
package ucux.mgr.cache;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.base.AccessToken;
import ucux.entity.base.UpdateVer;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvType;

/**
 * 登录用户的常驻数据，以JSON保存在用户的偏好文件中（见AppDataCache）
 */
public class AppData {
    private AccessToken accessToken;
    private String token;
    private long uid;
    private UpdateVer ver;
    private String userCode;
    private String psd;
    private Date lastLoginDate;
    /**
     * The field initializer sets PRD, so data parsed without an environment type reads back as
     * production.
     */
    private AppEnvType appEnvType = AppEnvType.PRD;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public UpdateVer getVer() {
        return ver;
    }

    public void setVer(UpdateVer ver) {
        this.ver = ver;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public AppEnvType getAppEnvType() {
        return appEnvType;
    }

    public void setAppEnvType(AppEnvType appEnvType) {
        this.appEnvType = appEnvType;
    }

    @JSONField(serialize = false, deserialize = false)
    public AppEnvBase getAppEnv() {
        // The environment object is looked up from the stored type on every call rather than kept
        // in a field.
        return AppEnvBase.instance(appEnvType);
    }

    @JSONField(serialize = false, deserialize = false)
    public void setAppEnv(AppEnvBase appEnv) {
        // Only the type of the given environment is kept; the object itself is not stored.
        this.appEnvType = appEnv.getEnvType();
    }

    /**
     * 每个环境下每个用户一个数据库，未登录时为空
     */
    @JSONField(serialize = false, deserialize = false)
    public String getDbName() {
        // A uid of 42 in an environment whose value is v gives "ucux_v_42.db", while a uid of 0 or
        // below gives an empty name.
        return uid > 0 ? "ucux_" + appEnvType.getValue() + "_" + uid + ".db" : "";
    }
}
