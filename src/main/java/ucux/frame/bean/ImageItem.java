/*
 * Describes a picked local image and carries it between components as a Parcelable. The parcel
 * constructor reads the fields in the exact order writeToParcel writes them (id, name, localPath,
 * schemaPath, type), so a new field must be added at the same position in both. Through
 * IImageScanItem the image scanner also uses it, taking the thumbnail URL as its URL and name as
 * its title.
 */
package ucux.frame.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ms.frame.imagescan.IImageScanItem;

/**
 * 选中的本地图片
 */
public class ImageItem implements Parcelable, Cloneable, IImageScanItem {
    private long id;
    private String name;
    private String localPath;
    private String schemaPath;
    private int type;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        localPath = in.readString();
        schemaPath = in.readString();
        type = in.readInt();
    }

    /**
     * Parcelable requires a public static field named CREATOR so the framework can rebuild single
     * instances and arrays.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the right flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(localPath);
        dest.writeString(schemaPath);
        dest.writeInt(type);
    }

    /**
     * All fields are primitives or immutable Strings, so the shallow copy from Object.clone()
     * shares nothing mutable with the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 本地路径，没有时用 Uri 地址 */
    public String getThumbImageUrl() {
        // TextUtils.isEmpty treats null and "" alike, so a missing local path falls back to
        // schemaPath, which may itself be null.
        return TextUtils.isEmpty(localPath) ? schemaPath : localPath;
    }

    @Override
    public String getImageScanUrl() {
        return getThumbImageUrl();
    }

    @Override
    public String getImageScanTitle() {
        return name;
    }
}
