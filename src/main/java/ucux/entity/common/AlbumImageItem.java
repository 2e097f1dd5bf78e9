/*
 * Serializable bean for one image queued for an album: AlbumID, a Path, a Desc and an int State.
 * ID is a boxed Long, so it can be null, while the primitive AlbumID defaults to 0.
 */
package ucux.entity.common;

import java.io.Serializable;

// 相册待上传图片
public class AlbumImageItem implements Serializable {
    private Long ID;
    private long AlbumID;
    private String Path;
    private String Desc;
    private int State;

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }
    public long getAlbumID() { return AlbumID; }
    public void setAlbumID(long AlbumID) { this.AlbumID = AlbumID; }
    public String getPath() { return Path; }
    public void setPath(String Path) { this.Path = Path; }
    public String getDesc() { return Desc; }
    public void setDesc(String Desc) { this.Desc = Desc; }
    public int getState() { return State; }
    public void setState(int State) { this.State = State; }
}
