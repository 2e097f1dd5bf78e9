/*
 * Mutable bean holding a boxed Long id, uid, typeID, a string value, an int status and a Date.
 * Only id is boxed, so it alone can be null; the rest default to 0 or null. The uid accessors are
 * spelled getUID and setUID.
 */
package ucux.entity.common;

import java.util.Date;

public class DraftBox {
    private Long id;
    private long uid;
    private int typeID;
    private String value;
    private int status;
    private Date date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUID() {
        return uid;
    }

    public void setUID(long uid) {
        this.uid = uid;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
