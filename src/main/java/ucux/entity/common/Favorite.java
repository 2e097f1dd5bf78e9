/*
 * Bean holding id, bid, title, desc and a Date. The two ids use the accessors getID/setID and
 * getBID/setBID. Here id is a primitive long, so it cannot be null and defaults to 0.
 */
package ucux.entity.common;

import java.util.Date;

public class Favorite {
    private long id;
    private long bid;
    private String title;
    private String desc;
    private Date date;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public long getBID() {
        return bid;
    }

    public void setBID(long bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
