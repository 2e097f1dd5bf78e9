/*
 * Business-card content that presets its type to VCard and adds one url field.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

/**
 * 名片：Url 为名片对应的二维码地址
 */
public class VCardContent extends BaseContent {
    private String url;

    public VCardContent() {
        super(ContentType.VCard);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
