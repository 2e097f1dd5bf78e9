/*
 * Serializable user profile record with a numeric UID and a set of string contact and display
 * fields, each behind a one-line getter and setter. Nothing is validated or normalised, so every
 * String stays null until something assigns it, and UID starts at 0. Accessor names match the
 * capitalised fields exactly.
 */
package ucux.entity.relation.user;

import java.io.Serializable;

// 用户资料
public class User implements Serializable {
    private long UID;
    private String Code;
    private String Name;
    private String RName;
    private String Desc;
    private String Pic;
    private String Head;
    private String Tel;
    private String Email;

    public long getUID() { return UID; }
    public void setUID(long UID) { this.UID = UID; }
    public String getCode() { return Code; }
    public void setCode(String Code) { this.Code = Code; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getRName() { return RName; }
    public void setRName(String RName) { this.RName = RName; }
    public String getDesc() { return Desc; }
    public void setDesc(String Desc) { this.Desc = Desc; }
    public String getPic() { return Pic; }
    public void setPic(String Pic) { this.Pic = Pic; }
    public String getHead() { return Head; }
    public void setHead(String Head) { this.Head = Head; }
    public String getTel() { return Tel; }
    public void setTel(String Tel) { this.Tel = Tel; }
    public String getEmail() { return Email; }
    public void setEmail(String Email) { this.Email = Email; }
}
