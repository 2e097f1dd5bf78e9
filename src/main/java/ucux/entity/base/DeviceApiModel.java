/*
 * Bean carrying devSN, an integer devType, devModel, osVer and appVer. The osVer accessors are
 * spelled getOSVer and setOSVer. All fields stay null or 0 until set.
 */
package ucux.entity.base;

public class DeviceApiModel {
    private String devSN;
    private int devType;
    private String devModel;
    private String osVer;
    private String appVer;

    public String getDevSN() {
        return devSN;
    }

    public void setDevSN(String devSN) {
        this.devSN = devSN;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getOSVer() {
        return osVer;
    }

    public void setOSVer(String osVer) {
        this.osVer = osVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }
}
