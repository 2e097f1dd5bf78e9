/*
 * Serializable and Parcelable record with a group id, a type id, a body, recipients, option flags,
 * a timer date string and a send error. The body lives in Cont as text and in the transient
 * infoContent as an object. The recipients live in GroupPermissionModels as objects and in Rvs as
 * JSON. Parcelling writes the whole object as one fastjson string and parses it back, so only
 * properties that have both a getter and a setter survive.
 */
package ucux.entity.session.sd;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.contact.GroupPermission;

// 通知/作业；Cont 为内容 JSON，InfoContent 为其对象形式
public class Info implements Parcelable, Serializable {
    /**
     * Boxed so that a record can exist before it has an id; getInfoID can return null, and
     * unboxing that into a long would throw.
     */
    private Long InfoID;
    private long GID;
    private int InfoTypeID;
    private String SubjectName;
    private String Cont;
    private String Desc;
    private String Author;
    private String Rvs;
    private String BGuid;
    private boolean AllowComm;
    private boolean Sign;
    private boolean SendSms;
    private boolean Timer;
    private String TimerDate;
    private List<GroupPermission> GroupPermissionModels;
    private String SendErrorMsg;
    /**
     * transient keeps the parsed body out of Java serialisation, and the JSONField flag on its
     * getter keeps it out of JSON. Cont alone therefore carries the body, and the object is
     * rebuilt on the next getInfoContent call.
     */
    private transient InfoContent infoContent;

    // Parcel 中存放本对象的 JSON
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) { return JSON.parseObject(in.readString(), Info.class); }

        @Override
        public Info[] newArray(int size) { return new Info[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(JSON.toJSONString(this)); }

    @JSONField(serialize = false)
    public InfoContent getInfoContent() {
        // Only a null Cont skips parsing; once an object is cached it is returned as long as it
        // stays non-null, whatever Cont is later set to.
        if (infoContent == null && Cont != null) infoContent = JSON.parseObject(Cont, InfoContent.class);
        return infoContent;
    }

    public void setInfoContent(InfoContent infoContent) { this.infoContent = infoContent; }

    public List<GroupPermission> getGroupPermissionModels() { return GroupPermissionModels; }

    // 接收范围同时写入 Rvs，草稿重开时由 Rvs 还原
    public void setGroupPermissionModels(List<GroupPermission> models) {
        // Rvs is derived here: a list of two permissions becomes their JSON array text, and a null
        // list also sets Rvs to null. Calling setRvs alone leaves GroupPermissionModels unchanged.
        GroupPermissionModels = models;
        Rvs = models == null ? null : JSON.toJSONString(models);
    }

    public Long getInfoID() { return InfoID; }
    public void setInfoID(Long InfoID) { this.InfoID = InfoID; }
    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public int getInfoTypeID() { return InfoTypeID; }
    public void setInfoTypeID(int InfoTypeID) { this.InfoTypeID = InfoTypeID; }
    public String getSubjectName() { return SubjectName; }
    public void setSubjectName(String SubjectName) { this.SubjectName = SubjectName; }
    public String getCont() { return Cont; }
    public void setCont(String Cont) { this.Cont = Cont; }
    public String getDesc() { return Desc; }
    public void setDesc(String Desc) { this.Desc = Desc; }
    public String getAuthor() { return Author; }
    public void setAuthor(String Author) { this.Author = Author; }
    public String getRvs() { return Rvs; }
    public void setRvs(String Rvs) { this.Rvs = Rvs; }
    public String getBGuid() { return BGuid; }
    public void setBGuid(String BGuid) { this.BGuid = BGuid; }
    public boolean getAllowComm() { return AllowComm; }
    public void setAllowComm(boolean AllowComm) { this.AllowComm = AllowComm; }
    public boolean getSign() { return Sign; }
    public void setSign(boolean Sign) { this.Sign = Sign; }
    public boolean getSendSms() { return SendSms; }
    public void setSendSms(boolean SendSms) { this.SendSms = SendSms; }
    public boolean getTimer() { return Timer; }
    public void setTimer(boolean Timer) { this.Timer = Timer; }
    public String getTimerDate() { return TimerDate; }
    public void setTimerDate(String TimerDate) { this.TimerDate = TimerDate; }
    public String getSendErrorMsg() { return SendErrorMsg; }
    public void setSendErrorMsg(String SendErrorMsg) { this.SendErrorMsg = SendErrorMsg; }
}
