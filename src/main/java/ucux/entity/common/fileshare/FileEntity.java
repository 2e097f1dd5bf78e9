/*
 * A cloud-drive file record that can travel between Android components in a Parcel and can also be
 * Java-serialized. Parceling writes the whole object as one fastjson string, and reading parses
 * that string back, so the public fields and the getter/setter pairs decide what survives the
 * trip. CREATOR always builds a plain FileEntity, so a subclass such as GroupFile read back from a
 * Parcel comes out as FileEntity, without its extra fields.
 */
package ucux.entity.common.fileshare;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import java.io.Serializable;

// 云盘文件
public class FileEntity implements Parcelable, Serializable {
    public long fid;
    public String name;
    public long size;
    public String extension;
    /**
     * A String field that happens to be named hashCode. It has nothing to do with
     * Object.hashCode(), which this class does not override.
     */
    public String hashCode;
    public String localUrl;
    public String remoteUrl;
    public long uploadUid;
    public String uploadUname;
    /**
     * Kept as a String. In contrast, updateTimestamp is a long.
     */
    public String uploadDate;
    public long updateTimestamp;

    // Parcel 中存放本对象的 JSON
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) { return JSON.parseObject(in.readString(), FileEntity.class); }

        @Override
        public FileEntity[] newArray(int size) { return new FileEntity[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(JSON.toJSONString(this)); }

    public long getFid() { return fid; }
    public void setFid(long fid) { this.fid = fid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getHashCode() { return hashCode; }
    public void setHashCode(String hashCode) { this.hashCode = hashCode; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public long getUploadUid() { return uploadUid; }
    public void setUploadUid(long uploadUid) { this.uploadUid = uploadUid; }
    public String getUploadUname() { return uploadUname; }
    public void setUploadUname(String uploadUname) { this.uploadUname = uploadUname; }
    public String getUploadDate() { return uploadDate; }
    public void setUploadDate(String uploadDate) { this.uploadDate = uploadDate; }
    public long getUpdateTimestamp() { return updateTimestamp; }
    public void setUpdateTimestamp(long updateTimestamp) { this.updateTimestamp = updateTimestamp; }
}
