/*
 * A Serializable summary of one album: its AlbumID, its GID, its name and description, and a count
 * field Cnt.
 */
package ucux.entity.common.album;

import java.io.Serializable;

public class AlbumDisplay implements Serializable {
    public long AlbumID;
    public long GID;
    public String Name;
    public String Desc;
    public int Cnt;
}
