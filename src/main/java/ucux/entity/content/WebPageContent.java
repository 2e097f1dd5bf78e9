/*
 * Web-page content with a url. toWebPageContent adapts any BaseContent into one of these.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

public class WebPageContent extends BaseContent {
    private String url;

    public WebPageContent() {
        // Presets Webpage. classOf also maps SingleWebPage and MultiWebpage to this class, so the
        // constructor value alone does not show which of them was parsed.
        super(ContentType.Webpage);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 其它内容只保留标题、描述和缩略图
     */
    public static WebPageContent toWebPageContent(BaseContent content) {
        // Returns the same instance rather than a copy when the input is already a WebPageContent,
        // and null gives an empty WebPageContent. For example, an ImageContent keeps only its
        // title, desc and thumbImg, and url stays null.
        if (content instanceof WebPageContent) return (WebPageContent) content;
        WebPageContent wpc = new WebPageContent();
        if (content != null) {
            wpc.setTitle(content.getTitle());
            wpc.setDesc(content.getDesc());
            wpc.setThumbImg(content.getThumbImg());
        }
        return wpc;
    }
}
