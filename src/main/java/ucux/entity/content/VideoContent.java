/*
 * Video content. It presets its type to Video and adds a remote thumbnail URL, a local thumbnail,
 * a local video location and a length value.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

public class VideoContent extends BaseContent {
    private String thumbnailUrl;
    private String localThumb;
    private String localUrl;
    /**
     * A String, so no numeric unit or range is enforced here.
     */
    private String videoFileLength;

    public VideoContent() {
        super(ContentType.Video);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(String videoFileLength) {
        this.videoFileLength = videoFileLength;
    }
}
