/*
 * Plain bean for a feedback record: phone, description, module, the device description from
 * CommonBiz, and the log file list. No field is validated, and logFiles stays null until it is
 * set.
 */
package ucux.frame.bean;

import java.util.List;
import ucux.entity.base.DeviceApiModel;

public class AppLog {
    private String tel;
    private String desc;
    private String module;
    private DeviceApiModel device;
    private List<String> logFiles;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public DeviceApiModel getDevice() {
        return device;
    }

    public void setDevice(DeviceApiModel device) {
        this.device = device;
    }

    public List<String> getLogFiles() {
        return logFiles;
    }

    public void setLogFiles(List<String> logFiles) {
        this.logFiles = logFiles;
    }
}
