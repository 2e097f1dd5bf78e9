/*
 * Serializable entry inside a ScanEntity, holding a default resource id, a thumbnail URL, a URL
 * and a type. The only constructor sets all four fields, so there is no no-argument constructor;
 * the setters can change values later.
 */
package ucux.frame.bean;

import java.io.Serializable;

public class ScanItem implements Serializable {
    private int defResId;
    private String thumbUrl;
    private String url;
    private int type;

    public ScanItem(int defResId, String thumbUrl, String url, int type) {
        this.defResId = defResId;
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.type = type;
    }

    public int getDefResId() {
        return defResId;
    }

    public void setDefResId(int defResId) {
        this.defResId = defResId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
