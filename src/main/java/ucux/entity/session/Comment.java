/*
 * Comment record whose body arrives as the JSON string cont and is read as an InfoContent through
 * getInfoCmtContent. Its JSONField flag keeps the derived object out of serialised output, so only
 * infoID and cont travel as JSON.
 */
package ucux.entity.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import ucux.entity.content.InfoContent;

/**
 * 评论：正文以 InfoContent 的 JSON 存于 Cont
 */
public class Comment {
    private long infoID;
    private String cont;
    private InfoContent infoCmtContent;

    public long getInfoID() {
        return infoID;
    }

    public void setInfoID(long infoID) {
        this.infoID = infoID;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    /** 首次读取时从 Cont 解析，之后返回同一对象；Cont 为空时为空正文 */
    @JSONField(serialize = false)
    public InfoContent getInfoCmtContent() {
        if (infoCmtContent == null) {
            infoCmtContent = TextUtils.isEmpty(cont) ? new InfoContent() : JSON.parseObject(cont, InfoContent.class);
        }
        return infoCmtContent;
    }
}
