/*
 * Carries one photo's target AlbumID, its description, its full and thumbnail URLs, and its pixel
 * width and height.
 */
package ucux.entity.common.album;

public class AlbumPhotoUpload {
    public long AlbumID;
    public String Desc;
    public String Url;
    public String ThumbUrl;
    public int Width;
    public int Height;
}
