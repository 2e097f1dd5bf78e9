/*
 * Builds the device description sent to the server and the feedback record that embeds it.
 * createAppLogBean calls createDeviceBean each time, so every record carries freshly read device
 * values.
 */
package ucux.frame.biz;

import android.os.Build;

import ms.tool.DeviceUtil;
import ms.tool.ManifestUtil;

import ucux.entity.base.DeviceApiModel;
import ucux.frame.bean.AppLog;
import ucux.lib.LibApp;

/**
 * 设备信息、反馈日志等通用实体
 */
public class CommonBiz {
    // 设备类型：安卓（与GetUpdateVers的devType一致）
    public static final int DEV_TYPE_ANDROID = 3;

    /**
     * 当前设备信息，登录取Token时一起提交
     */
    public static DeviceApiModel createDeviceBean() {
        DeviceApiModel model = new DeviceApiModel();
        model.setDevSN(DeviceUtil.getUUID(LibApp.instance()));
        model.setDevType(DEV_TYPE_ANDROID);
        // Manufacturer and model are joined with a single space into one model string.
        model.setDevModel(Build.MANUFACTURER + " " + Build.MODEL);
        model.setOSVer(Build.VERSION.RELEASE);
        model.setAppVer(ManifestUtil.getAppVersionName(LibApp.instance()));
        return model;
    }

    /**
     * 意见反馈记录，日志文件地址由LogFileUploader上传后填入
     */
    public static AppLog createAppLogBean(String tel, String desc, String module) {
        AppLog log = new AppLog();
        log.setTel(tel);
        log.setDesc(desc);
        log.setModule(module);
        // logFiles is left null here.
        log.setDevice(createDeviceBean());
        return log;
    }
}
