/*
 * Wraps content for forwarding, either as a notice body with the original attached or as plain SMS
 * text.
 */
package ucux.app.biz;

import android.text.TextUtils;

import ucux.entity.content.BaseContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.WebPageContent;
import ucux.enums.ContentType;

/**
 * 转发：把内容包装为通知/圈子的内容或短信文字
 */
public class ForwordBiz {

    /**
     * 以转发形式包装内容；withDesc 时把内容的描述也作为正文
     */
    public static InfoContent getUXForwardInfoContent(BaseContent content, boolean withDesc) {
        InfoContent infoContent = new InfoContent();
        infoContent.setForwordTContent(content);
        // The body is an empty string, never null, when withDesc is false.
        infoContent.setDesc(withDesc ? content.getDesc() : "");
        return infoContent;
    }

    /**
     * 短信文字：描述，网页再加上地址
     */
    public static String GetUXForwardSMS(BaseContent content) {
        String text = content.getDesc() == null ? "" : content.getDesc();
        ContentType type = content.getType();
        if (type == ContentType.Webpage || type == ContentType.SingleWebPage || type == ContentType.MultiWebpage) {
            WebPageContent wpc = WebPageContent.toWebPageContent(content);
            // For title T, desc D and url U the text is "T D U". With an empty desc it is "T  U"
            // with two spaces, because trim only strips the ends.
            if (!TextUtils.isEmpty(wpc.getTitle())) text = wpc.getTitle() + " " + text;
            if (!TextUtils.isEmpty(wpc.getUrl())) text = text + " " + wpc.getUrl();
        }
        return text.trim();
    }
}
