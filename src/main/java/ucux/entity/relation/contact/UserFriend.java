/*
 * Serializable friend entry that joins IContactBook lists. Its getMainName returns fName, the same
 * value getFName gives. Accessor names are capitalised unlike the fields; for example, getFID
 * reads fid and getFUID reads fuid.
 */
package ucux.entity.relation.contact;

import java.io.Serializable;
import ucux.impl.IContactBook;

public class UserFriend implements IContactBook, Serializable {
    private long fid;
    private long fuid;
    private String fName;
    private String desc;

    @Override
    public String getMainName() {
        return fName;
    }

    public long getFID() {
        return fid;
    }

    public void setFID(long fid) {
        this.fid = fid;
    }

    public long getFUID() {
        return fuid;
    }

    public void setFUID(long fuid) {
        this.fuid = fuid;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
