/*
 * Serializable, cloneable set of per-user message preferences: three allow flags, two more flags,
 * and a do-not-disturb window kept as two strings. Every field is a primitive or an immutable
 * String, so the shallow copy from clone shares nothing mutable with the original. A caller can
 * therefore edit the copy freely and keep or discard it.
 */
package ucux.entity.relation.user;

import java.io.Serializable;

public class UserMsgSetting implements Serializable, Cloneable {
    /**
     * The three allow flags start true, so a newly built object has these options on until a
     * setter turns them off; shareLocation and rvStrangerMsg start false.
     */
    private boolean isAllowNotifi = true;
    private boolean isAllowVoice = true;
    private boolean isAllowVibra = true;
    private boolean shareLocation;
    private boolean rvStrangerMsg;
    /** 免打扰时段，如"22:00"至"07:00" */
    private String pushBeginTime;
    private String pushEndTime;

    /**
     * Object.clone succeeds here because the class implements Cloneable, so the null branch is not
     * reached for this class. The copy needs a cast back to UserMsgSetting.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public boolean isIsAllowNotifi() {
        return isAllowNotifi;
    }

    public void setIsAllowNotifi(boolean isAllowNotifi) {
        this.isAllowNotifi = isAllowNotifi;
    }

    public boolean isIsAllowVoice() {
        return isAllowVoice;
    }

    public void setIsAllowVoice(boolean isAllowVoice) {
        this.isAllowVoice = isAllowVoice;
    }

    public boolean isIsAllowVibra() {
        return isAllowVibra;
    }

    public void setIsAllowVibra(boolean isAllowVibra) {
        this.isAllowVibra = isAllowVibra;
    }

    public boolean isShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(boolean shareLocation) {
        this.shareLocation = shareLocation;
    }

    public boolean isRvStrangerMsg() {
        return rvStrangerMsg;
    }

    public void setRvStrangerMsg(boolean rvStrangerMsg) {
        this.rvStrangerMsg = rvStrangerMsg;
    }

    public String getPushBeginTime() {
        return pushBeginTime;
    }

    public void setPushBeginTime(String pushBeginTime) {
        this.pushBeginTime = pushBeginTime;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public void setPushEndTime(String pushEndTime) {
        this.pushEndTime = pushEndTime;
    }
}
