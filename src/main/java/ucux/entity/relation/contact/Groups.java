/*
 * Group record that crosses Android Parcels as one JSON string: writeToParcel serializes the whole
 * object with fastjson and CREATOR parses that string back into a new Groups, so anything the JSON
 * form omits is lost in transit. It is also Serializable and supplies its Name to IContactBook.
 */
package ucux.entity.relation.contact;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import ucux.impl.IContactBook;

// 群组/班级
public class Groups implements Parcelable, IContactBook, Serializable {
    private long GID;
    private long PGID;
    private long GTypeID;
    private String Name;
    private String RName;
    private String Desc;
    private String Pic;
    private long CardNo;
    private boolean SendStudentInfo;

    // Parcel 中存放本对象的 JSON
    public static final Creator<Groups> CREATOR = new Creator<Groups>() {
        // Reads the single string written by writeToParcel; the two must stay in step, since the
        // parcel holds nothing else.
        @Override
        public Groups createFromParcel(Parcel in) { return JSON.parseObject(in.readString(), Groups.class); }

        @Override
        public Groups[] newArray(int size) { return new Groups[size]; }
    };

    /**
     * Zero, because the parcel carries only a string and no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Whatever JSON.toJSONString emits for this object is the entire parcel content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(JSON.toJSONString(this)); }

    /**
     * IContactBook's main name is Name, not RName.
     */
    @Override
    public String getMainName() { return Name; }

    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public long getPGID() { return PGID; }
    public void setPGID(long PGID) { this.PGID = PGID; }
    public long getGTypeID() { return GTypeID; }
    public void setGTypeID(long GTypeID) { this.GTypeID = GTypeID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getRName() { return RName; }
    public void setRName(String RName) { this.RName = RName; }
    public String getDesc() { return Desc; }
    public void setDesc(String Desc) { this.Desc = Desc; }
    public String getPic() { return Pic; }
    public void setPic(String Pic) { this.Pic = Pic; }
    public long getCardNo() { return CardNo; }
    public void setCardNo(long CardNo) { this.CardNo = CardNo; }
    public boolean getSendStudentInfo() { return SendStudentInfo; }
    public void setSendStudentInfo(boolean SendStudentInfo) { this.SendStudentInfo = SendStudentInfo; }
}
