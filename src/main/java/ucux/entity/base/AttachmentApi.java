/*
 * Plain mutable bean holding url, thumbUrl and two ints, sWidth and sHeight. Nothing is validated,
 * so unset values stay null or 0.
 */
package ucux.entity.base;

public class AttachmentApi {
    private String url;
    private String thumbUrl;
    private int sWidth;
    private int sHeight;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getSWidth() {
        return sWidth;
    }

    public void setSWidth(int sWidth) {
        this.sWidth = sWidth;
    }

    public int getSHeight() {
        return sHeight;
    }

    public void setSHeight(int sHeight) {
        this.sHeight = sHeight;
    }
}
