/*
 * Bean with an int adType, a pic string and a url. The adType accessors are spelled getADType and
 * setADType.
 */
package ucux.entity.common;

public class AD {
    private int adType;
    private String pic;
    private String url;

    public int getADType() {
        return adType;
    }

    public void setADType(int adType) {
        this.adType = adType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
