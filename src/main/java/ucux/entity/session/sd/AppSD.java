/*
 * Serializable session-list entry exposed through ISessionAdapter. It holds SDID and BID ids, an
 * int SDType code, display text, colours and URL, an unread count, the SNO and FollowST ints, a
 * CmdType and Cmd pair, and an optional CusDate and CusDesc. Only the raw int SDType is stored and
 * serialised. getSdType maps it to the SDType enum each time it is called and is kept out of JSON
 * by its JSONField flag, so the enum is never written back.
 */
package ucux.entity.session.sd;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.Date;
import ucux.enums.SDType;
import ucux.impl.ISessionAdapter;

// 首页会话
public class AppSD implements ISessionAdapter, Serializable {
    private long SDID;
    private int SDType;
    private long BID;
    private String Name;
    private String Pic;
    private String Desc;
    private Date Date;
    private int UnReadCnt;
    private int SNO;
    private int FollowST;
    private int CmdType;
    private String Cmd;
    private String TitleColor;
    private String BgColor;
    private String Url;
    private Date CusDate;
    private String CusDesc;

    /**
     * Looks the code up on every call without caching, and returns null when no constant has it.
     * For example, 3 falls between PM(2) and MP(4), so a switch on the result must check for null
     * first. The enum name is fully qualified because the int field SDType obscures the type's
     * simple name inside this class.
     */
    @JSONField(serialize = false)
    public SDType getSdType() {
        return ucux.enums.SDType.valueOf(SDType);
    }

    public long getSDID() { return SDID; }
    public void setSDID(long SDID) { this.SDID = SDID; }
    public int getSDType() { return SDType; }
    public void setSDType(int SDType) { this.SDType = SDType; }
    public long getBID() { return BID; }
    public void setBID(long BID) { this.BID = BID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getPic() { return Pic; }
    public void setPic(String Pic) { this.Pic = Pic; }
    public String getDesc() { return Desc; }
    public void setDesc(String Desc) { this.Desc = Desc; }
    public Date getDate() { return Date; }
    public void setDate(Date Date) { this.Date = Date; }
    public int getUnReadCnt() { return UnReadCnt; }
    public void setUnReadCnt(int UnReadCnt) { this.UnReadCnt = UnReadCnt; }
    public int getSNO() { return SNO; }
    public void setSNO(int SNO) { this.SNO = SNO; }
    public int getFollowST() { return FollowST; }
    public void setFollowST(int FollowST) { this.FollowST = FollowST; }
    public int getCmdType() { return CmdType; }
    public void setCmdType(int CmdType) { this.CmdType = CmdType; }
    public String getCmd() { return Cmd; }
    public void setCmd(String Cmd) { this.Cmd = Cmd; }
    public String getTitleColor() { return TitleColor; }
    public void setTitleColor(String TitleColor) { this.TitleColor = TitleColor; }
    public String getBgColor() { return BgColor; }
    public void setBgColor(String BgColor) { this.BgColor = BgColor; }
    public String getUrl() { return Url; }
    public void setUrl(String Url) { this.Url = Url; }
    public Date getCusDate() { return CusDate; }
    public void setCusDate(Date CusDate) { this.CusDate = CusDate; }
    public String getCusDesc() { return CusDesc; }
    public void setCusDesc(String CusDesc) { this.CusDesc = CusDesc; }
}
