/*
 * A contract for content that exposes text, an image list, a forwarded content via
 * getForwordTContent and attachments.
 */
package ucux.impl;

import java.util.List;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;

public interface IInfoPBContent {
    String getContent();

    List<ImageContent> getImageList();

    BaseContent getForwordTContent();

    List<BaseContent> getAttachContent();
}
