/*
 * Serializable bean for app update data: current and minimum app versions with their texts, a url,
 * icon, apkName, packageName, size, date and a list of image strings. Every value, including size
 * and date, is a plain string, so any parsing or comparison is left to the caller.
 */
package ucux.entity.base;

import java.io.Serializable;
import java.util.List;

public class UpdateVer implements Serializable {
    private String curAppVer;
    /**
     * Versions are strings, and String.compareTo orders "1.10" before "1.9", so a version check
     * cannot rely on plain string order.
     */
    private String minAppVer;
    private String curVerWords;
    private String minVerWords;
    private String url;
    private String icon;
    private String apkName;
    private String packageName;
    private String size;
    private String date;
    /**
     * Stays null until set. The getter returns the stored list itself, so changes made through it
     * show up here.
     */
    private List<String> imgList;

    public String getCurAppVer() {
        return curAppVer;
    }

    public void setCurAppVer(String curAppVer) {
        this.curAppVer = curAppVer;
    }

    public String getMinAppVer() {
        return minAppVer;
    }

    public void setMinAppVer(String minAppVer) {
        this.minAppVer = minAppVer;
    }

    public String getCurVerWords() {
        return curVerWords;
    }

    public void setCurVerWords(String curVerWords) {
        this.curVerWords = curVerWords;
    }

    public String getMinVerWords() {
        return minVerWords;
    }

    public void setMinVerWords(String minVerWords) {
        this.minVerWords = minVerWords;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
