/*
 * Serializable bean keyed by a boxed Long ID that ties a GID and a long FuncType to two urls,
 * SysUrl and CustomUrl. Which url applies is not decided here; both are returned as stored.
 */
package ucux.entity.common;

import java.io.Serializable;

// 群组功能控制：无权限时打开的地址
public class FuncControl implements Serializable {
    private Long ID;
    private long GID;
    private long FuncType;
    private String SysUrl;
    private String CustomUrl;

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }
    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public long getFuncType() { return FuncType; }
    public void setFuncType(long FuncType) { this.FuncType = FuncType; }
    public String getSysUrl() { return SysUrl; }
    public void setSysUrl(String SysUrl) { this.SysUrl = SysUrl; }
    public String getCustomUrl() { return CustomUrl; }
    public void setCustomUrl(String CustomUrl) { this.CustomUrl = CustomUrl; }
}
