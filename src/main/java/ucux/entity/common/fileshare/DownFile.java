/*
 * A mutable record of one download job: the source Url, the local Path, the total Size, and the
 * bytes received so far in DownSize.
 */
package ucux.entity.common.fileshare;

import java.io.Serializable;

// 下载任务
public class DownFile implements Serializable {
    /**
     * A boxed Long, so unlike the other numeric fields the ID can be null.
     */
    private Long ID;
    private String Url;
    private String Path;
    private long Size;
    /**
     * DownSize counts progress against Size, but nothing here keeps it at or below Size.
     */
    private long DownSize;

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }
    public String getUrl() { return Url; }
    public void setUrl(String Url) { this.Url = Url; }
    public String getPath() { return Path; }
    public void setPath(String Path) { this.Path = Path; }
    public long getSize() { return Size; }
    public void setSize(long Size) { this.Size = Size; }
    public long getDownSize() { return DownSize; }
    public void setDownSize(long DownSize) { this.DownSize = DownSize; }
}
