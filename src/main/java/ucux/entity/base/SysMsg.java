/*
 * Serializable bean for one system message. SysMsgBiz acknowledges a batch by its highest MsgID
 * and shows that message's Cont and Date as the session preview.
 */
package ucux.entity.base;

import java.io.Serializable;
import java.util.Date;

// 系统消息
public class SysMsg implements Serializable {
    private long MsgID;
    private int Type;
    private String Cont;
    private Date Date;

    public long getMsgID() { return MsgID; }
    public void setMsgID(long MsgID) { this.MsgID = MsgID; }
    public int getType() { return Type; }
    public void setType(int Type) { this.Type = Type; }
    public String getCont() { return Cont; }
    public void setCont(String Cont) { this.Cont = Cont; }
    public Date getDate() { return Date; }
    public void setDate(Date Date) { this.Date = Date; }
}
