/*
 * Serializable result of matching one phone address-book entry to a user. ID is a boxed Long that
 * can be null, while UID is a primitive that defaults to 0.
 */
package ucux.entity.relation.user;

import java.io.Serializable;

// 手机通讯录匹配结果
public class UserAddrBookMatchModel implements Serializable {
    private Long ID;
    private String Tel;
    private String Name;
    private long UID;

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }
    public String getTel() { return Tel; }
    public void setTel(String Tel) { this.Tel = Tel; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public long getUID() { return UID; }
    public void setUID(long UID) { this.UID = UID; }
}
