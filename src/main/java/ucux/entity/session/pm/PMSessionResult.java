/*
 * Serializable session result with a long PMSID, display strings, a free-text SessionDesc, an
 * IsSave flag, a String ScenceID and an int GExtType. Every accessor just stores or returns its
 * field with no validation. The boolean is read through getIsSave rather than through an
 * is-prefixed getter.
 */
package ucux.entity.session.pm;

import java.io.Serializable;

// 群聊会话
public class PMSessionResult implements Serializable {
    private long PMSID;
    private String Name;
    private String Pic;
    private String No;
    private String SessionDesc;
    private boolean IsSave;
    private String ScenceID;
    private int GExtType;

    public long getPMSID() { return PMSID; }
    public void setPMSID(long PMSID) { this.PMSID = PMSID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getPic() { return Pic; }
    public void setPic(String Pic) { this.Pic = Pic; }
    public String getNo() { return No; }
    public void setNo(String No) { this.No = No; }
    public String getSessionDesc() { return SessionDesc; }
    public void setSessionDesc(String SessionDesc) { this.SessionDesc = SessionDesc; }
    public boolean getIsSave() { return IsSave; }
    public void setIsSave(boolean IsSave) { this.IsSave = IsSave; }
    public String getScenceID() { return ScenceID; }
    public void setScenceID(String ScenceID) { this.ScenceID = ScenceID; }
    public int getGExtType() { return GExtType; }
    public void setGExtType(int GExtType) { this.GExtType = GExtType; }
}
