/*
 * Camera entry with an ID, a display name and a status code; only -1, marking a closed camera, has
 * a meaning given here, and other status values are not defined.
 */
package ucux.live.bean;

/**
 * 摄像机
 */
public class CameraDisplay {
    private long CID;
    private String Name;
    /** -1:关闭 */
    private int Status;

    public long getCID() {
        return CID;
    }

    public void setCID(long CID) {
        this.CID = CID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
