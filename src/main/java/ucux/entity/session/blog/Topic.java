/*
 * Topic record whose body is kept both as the JSON string cont and as a lazily parsed InfoContent.
 * getContent parses cont on first use and caches the result, and setCont drops that cache so the
 * next read parses again. setInfoContent installs an object directly. Parcelling writes the whole
 * object as fastjson JSON and rebuilds it from that one string.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.content.InfoContent;

/**
 * 圈子话题：正文以 InfoContent 的 JSON 存于 Cont
 */
public class Topic implements Parcelable {
    private long topicID;
    private long roomID;
    private Date date;
    private String cont;
    private String sendErrorMsg;
    private InfoContent infoContent;

    public long getTopicID() {
        return topicID;
    }

    public void setTopicID(long topicID) {
        this.topicID = topicID;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCont() {
        return cont;
    }

    /** 换了正文，之前解析的 InfoContent 作废 */
    public void setCont(String cont) {
        this.cont = cont;
        this.infoContent = null;
    }

    public String getSendErrorMsg() {
        return sendErrorMsg;
    }

    public void setSendErrorMsg(String sendErrorMsg) {
        this.sendErrorMsg = sendErrorMsg;
    }

    /** Cont 解析出的正文，Cont 为空时为null */
    @JSONField(serialize = false)
    public InfoContent getContent() {
        // A non-null cached object is returned whatever cont holds, so an object passed to
        // setInfoContent is returned even when cont is empty.
        if (infoContent == null && !TextUtils.isEmpty(cont)) {
            infoContent = JSON.parseObject(cont, InfoContent.class);
        }
        return infoContent;
    }

    /**
     * Leaves cont unchanged; a later setCont call discards the object set here.
     */
    public void setInfoContent(InfoContent infoContent) {
        this.infoContent = infoContent;
    }

    // Parcel 中存放本对象的 JSON
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), Topic.class);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getContent is excluded by its JSONField flag and infoContent has no getter, so only cont
        // carries the body across the parcel, and the receiver parses it again on demand.
        dest.writeString(JSON.toJSONString(this));
    }
}
