/*
 * Serializable and Parcelable room record with RoomID and GID ids, display strings, an IsFollowed
 * flag, and a NewTopicDesc and NewTopicDate pair. Parcelling goes entirely through fastjson:
 * writeToParcel writes the whole object as one JSON string and CREATOR parses that string back.
 * Reading must therefore stay paired with that single writeString, or the parcel will not
 * round-trip.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Date;

// 圈子
public class Room implements Parcelable, Serializable {
    private long RoomID;
    private long GID;
    private String Name;
    private String Desc;
    private String Pic;
    private String No;
    private boolean IsFollowed;
    private String NewTopicDesc;
    private Date NewTopicDate;

    // Parcel 中存放本对象的 JSON
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) { return JSON.parseObject(in.readString(), Room.class); }

        @Override
        public Room[] newArray(int size) { return new Room[size]; }
    };

    /**
     * Returns 0 because the parcel carries only a string and no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Fields reach the JSON through their getters and come back through their setters, so a field
     * lacking either one is lost across the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(JSON.toJSONString(this)); }

    public long getRoomID() { return RoomID; }
    public void setRoomID(long RoomID) { this.RoomID = RoomID; }
    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getDesc() { return Desc; }
    public void setDesc(String Desc) { this.Desc = Desc; }
    public String getPic() { return Pic; }
    public void setPic(String Pic) { this.Pic = Pic; }
    public String getNo() { return No; }
    public void setNo(String No) { this.No = No; }
    public boolean getIsFollowed() { return IsFollowed; }
    public void setIsFollowed(boolean IsFollowed) { this.IsFollowed = IsFollowed; }
    public String getNewTopicDesc() { return NewTopicDesc; }
    public void setNewTopicDesc(String NewTopicDesc) { this.NewTopicDesc = NewTopicDesc; }
    public Date getNewTopicDate() { return NewTopicDate; }
    public void setNewTopicDate(Date NewTopicDate) { this.NewTopicDate = NewTopicDate; }
}
