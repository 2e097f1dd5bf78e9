/*
 * Serializable address-book entry holding a boxed Long ID, which stays null until set, alongside
 * Name and Tel strings.
 */
package ucux.entity.relation.user;

import java.io.Serializable;

// 手机通讯录条目
public class UserBook implements Serializable {
    private Long ID;
    private String Name;
    private String Tel;

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getTel() { return Tel; }
    public void setTel(String Tel) { this.Tel = Tel; }
}
