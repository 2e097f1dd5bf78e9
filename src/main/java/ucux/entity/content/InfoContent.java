/*
 * The body of a notice, topic or comment: text, images, one forwarded content and a list of
 * attachments, read from JSON. The setters for the forwarded content and the attachments go
 * through BaseContent.RealDeserializer, so each item becomes the subclass its type names instead
 * of a bare BaseContent.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import ucux.impl.IInfoPBContent;

/**
 * 通知/话题/评论的正文(Cont 字段的 JSON)：文字、图片、转发内容和附件
 */
public class InfoContent implements IInfoPBContent, Serializable {
    private String desc;
    /**
     * Bound normally, since every entry is declared as an ImageContent.
     */
    private List<ImageContent> imageList;
    private BaseContent forwordTContent;
    private List<BaseContent> attachContent;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** 显示的文字，即 Desc */
    @JSONField(serialize = false)
    @Override
    public String getContent() {
        return desc;
    }

    @Override
    public List<ImageContent> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageContent> imageList) {
        this.imageList = imageList;
    }

    @Override
    public BaseContent getForwordTContent() {
        return forwordTContent;
    }

    @JSONField(deserializeUsing = BaseContent.RealDeserializer.class)
    public void setForwordTContent(BaseContent forwordTContent) {
        this.forwordTContent = forwordTContent;
    }

    @Override
    public List<BaseContent> getAttachContent() {
        return attachContent;
    }

    @JSONField(deserializeUsing = BaseContent.RealDeserializer.class)
    public void setAttachContent(List<BaseContent> attachContent) {
        this.attachContent = attachContent;
    }
}
