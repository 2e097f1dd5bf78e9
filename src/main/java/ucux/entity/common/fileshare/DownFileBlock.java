/*
 * One byte range of a download, running from StartPos to EndPos, with the bytes of that range
 * already received kept in DownSize.
 */
package ucux.entity.common.fileshare;

import java.io.Serializable;

// 下载任务的分块
public class DownFileBlock implements Serializable {
    private Long ID;
    private String Url;
    /**
     * StartPos and EndPos are plain longs. No check here keeps StartPos at or below EndPos, or
     * keeps DownSize within the range.
     */
    private long StartPos;
    private long EndPos;
    private long DownSize;

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }
    public String getUrl() { return Url; }
    public void setUrl(String Url) { this.Url = Url; }
    public long getStartPos() { return StartPos; }
    public void setStartPos(long StartPos) { this.StartPos = StartPos; }
    public long getEndPos() { return EndPos; }
    public void setEndPos(long EndPos) { this.EndPos = EndPos; }
    public long getDownSize() { return DownSize; }
    public void setDownSize(long DownSize) { this.DownSize = DownSize; }
}
