/*
 * Holds a member type as a long gTypeID, an int mTypeID and a name. Plain accessors store and
 * return them with no validation or defaults beyond zero and null.
 */
package ucux.entity.relation.contact;

public class MemberType {
    private long gTypeID;
    private int mTypeID;
    private String name;

    public long getGTypeID() {
        return gTypeID;
    }

    public void setGTypeID(long gTypeID) {
        this.gTypeID = gTypeID;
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
}
