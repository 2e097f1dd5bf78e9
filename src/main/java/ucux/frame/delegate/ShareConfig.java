/*
 * Pairs a ShareType with the content to share; both are public fields, set at construction and
 * changeable afterwards.
 */
package ucux.frame.delegate;

import ucux.entity.content.BaseContent;

/**
 * 分享的内容与范围
 */
public class ShareConfig {

    public enum ShareType {
        All, InnerUX, OutUX, Info
    }

    public ShareType shareType;
    public BaseContent baseContent;

    public ShareConfig(ShareType shareType, BaseContent baseContent) {
        this.shareType = shareType;
        this.baseContent = baseContent;
    }
}
