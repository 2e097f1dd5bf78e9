/*
 * Carries the inner browser's launch settings between components as a Parcelable. The three
 * strings and the page content are written and read in one fixed order. WebPageContent travels
 * through writeSerializable, so it goes by Java serialization rather than as a Parcelable. The
 * no-arg constructor and setters build an instance to send, and CREATOR rebuilds it on the
 * receiving side.
 */
package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import ucux.entity.content.WebPageContent;

/**
 * 内置浏览器的打开参数：首页地址、页面加载前后执行的JS、首页的分享内容
 */
public class InnerBrowserEntity implements Parcelable {
    private String homeUrl;
    private String jsLoadBefore;
    private String jsLoadAfter;
    private WebPageContent webPageContent;

    public InnerBrowserEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later field is read from the wrong place.
     */
    protected InnerBrowserEntity(Parcel in) {
        homeUrl = in.readString();
        jsLoadBefore = in.readString();
        jsLoadAfter = in.readString();
        // The cast holds because writeToParcel wrote a WebPageContent or null here; null comes
        // back as null.
        webPageContent = (WebPageContent) in.readSerializable();
    }

    /**
     * Parcelable requires a static field named CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<InnerBrowserEntity> CREATOR = new Creator<InnerBrowserEntity>() {
        @Override
        public InnerBrowserEntity createFromParcel(Parcel in) {
            return new InnerBrowserEntity(in);
        }

        @Override
        public InnerBrowserEntity[] newArray(int size) {
            return new InnerBrowserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeUrl);
        dest.writeString(jsLoadBefore);
        dest.writeString(jsLoadAfter);
        dest.writeSerializable(webPageContent);
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getJsLoadBefore() {
        return jsLoadBefore;
    }

    public void setJsLoadBefore(String jsLoadBefore) {
        this.jsLoadBefore = jsLoadBefore;
    }

    public String getJsLoadAfter() {
        return jsLoadAfter;
    }

    public void setJsLoadAfter(String jsLoadAfter) {
        this.jsLoadAfter = jsLoadAfter;
    }

    public WebPageContent getWebPageContent() {
        return webPageContent;
    }

    public void setWebPageContent(WebPageContent webPageContent) {
        this.webPageContent = webPageContent;
    }
}
