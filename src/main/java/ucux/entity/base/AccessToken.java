/*
 * Serializable holder of a token string, a uid, an UpdateVer, the last login date and lastDevSN.
 * Java serialization requires every non-transient field's type to be serializable too. UpdateVer
 * implements Serializable, and String and Date already are, so the whole object graph can be
 * written out.
 */
package ucux.entity.base;

import java.io.Serializable;
import java.util.Date;

public class AccessToken implements Serializable {
    private String token;
    private long uid;
    private UpdateVer ver;
    private Date lastLoginDate;
    private String lastDevSN;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUID() {
        return uid;
    }

    public void setUID(long uid) {
        this.uid = uid;
    }

    public UpdateVer getVer() {
        return ver;
    }

    public void setVer(UpdateVer ver) {
        this.ver = ver;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLastDevSN() {
        return lastDevSN;
    }

    public void setLastDevSN(String lastDevSN) {
        this.lastDevSN = lastDevSN;
    }
}
