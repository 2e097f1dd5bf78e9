/*
 * Serializable account record: a long accountID plus string fields for names, description, picture
 * and number. Accessor names are capitalised unlike the fields (getRName reads rName), and nothing
 * is checked, so strings stay null and accountID stays 0 until set.
 */
package ucux.entity.session.mp;

import java.io.Serializable;

public class MPAccount implements Serializable {
    private long accountID;
    private String name;
    private String rName;
    private String desc;
    private String pic;
    private String no;

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRName() {
        return rName;
    }

    public void setRName(String rName) {
        this.rName = rName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
