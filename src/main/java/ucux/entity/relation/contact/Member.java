/*
 * Serializable record of one group member. It holds the MID, GID and UID ids, display strings, an
 * int MTypeID, and the ChildMID and MParent fields. Each field has a one-line getter and setter
 * with no checks, so every String starts as null and every number starts at 0. Through
 * IContactBook it shows up in contact lists under getMainName, which returns Name unchanged.
 */
package ucux.entity.relation.contact;

import java.io.Serializable;
import ucux.impl.IContactBook;

// 群组成员
public class Member implements IContactBook, Serializable {
    private long MID;
    private long GID;
    private long UID;
    private String Name;
    private String Title;
    private String Pic;
    private int MTypeID;
    private long ChildMID;
    private boolean MParent;

    /**
     * getMainName and getName read the same field, so a member whose Name was never set returns
     * null from both, and setName changes both at once.
     */
    @Override
    public String getMainName() { return Name; }

    public long getMID() { return MID; }
    public void setMID(long MID) { this.MID = MID; }
    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public long getUID() { return UID; }
    public void setUID(long UID) { this.UID = UID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getTitle() { return Title; }
    public void setTitle(String Title) { this.Title = Title; }
    public String getPic() { return Pic; }
    public void setPic(String Pic) { this.Pic = Pic; }
    public int getMTypeID() { return MTypeID; }
    public void setMTypeID(int MTypeID) { this.MTypeID = MTypeID; }
    public long getChildMID() { return ChildMID; }
    public void setChildMID(long ChildMID) { this.ChildMID = ChildMID; }
    public boolean getMParent() { return MParent; }
    public void setMParent(boolean MParent) { this.MParent = MParent; }
}
