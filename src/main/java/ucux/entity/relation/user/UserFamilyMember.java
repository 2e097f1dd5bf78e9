/*
 * Serializable record of one membership, made of member, group and user ids, a childMID, an int
 * mTypeID, and display strings including a group name, gName. The fields are lower camel case but
 * the accessors use upper-case abbreviations (getMID reads mid, getGName reads gName), so
 * bean-based tools see property names derived from the accessors rather than from the fields.
 */
package ucux.entity.relation.user;

import java.io.Serializable;

public class UserFamilyMember implements Serializable {
    private long mid;
    private long gid;
    private long uid;
    private long childMID;
    private int mTypeID;
    private String name;
    private String title;
    private String gName;
    private String pic;

    public long getMID() {
        return mid;
    }

    public void setMID(long mid) {
        this.mid = mid;
    }

    public long getGID() {
        return gid;
    }

    public void setGID(long gid) {
        this.gid = gid;
    }

    public long getUID() {
        return uid;
    }

    public void setUID(long uid) {
        this.uid = uid;
    }

    public long getChildMID() {
        return childMID;
    }

    public void setChildMID(long childMID) {
        this.childMID = childMID;
    }

    public int getMTypeID() {
        return mTypeID;
    }

    public void setMTypeID(int mTypeID) {
        this.mTypeID = mTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
