/*
 * Serializable record of a GID, a Name, an OtherGIDs string and an IsHide flag, each exposed
 * through a plain getter and setter; the boolean getter is named getIsHide rather than isIsHide.
 */
package ucux.entity.relation.contact;

import java.io.Serializable;

// 群组权限（发通知的接收范围）
public class GroupPermission implements Serializable {
    private long GID;
    private String Name;
    private String OtherGIDs;
    private boolean IsHide;

    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getOtherGIDs() { return OtherGIDs; }
    public void setOtherGIDs(String OtherGIDs) { this.OtherGIDs = OtherGIDs; }
    public boolean getIsHide() { return IsHide; }
    public void setIsHide(boolean IsHide) { this.IsHide = IsHide; }
}
