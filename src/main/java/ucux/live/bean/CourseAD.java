/*
 * Home-page ad with a picture and a link, which are read through the ICourseHomeAd getters
 * getAdPic and getAdUrl.
 */
package ucux.live.bean;

import ucux.impl.ICourseHomeAd;

/**
 * 课程首页广告
 */
public class CourseAD implements ICourseHomeAd {
    public String Pic;
    public String Url;

    public String getAdPic() {
        return Pic;
    }

    public String getAdUrl() {
        return Url;
    }
}
