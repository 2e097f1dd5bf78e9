/*
 * A contract for course home ads that expose a picture and a target URL.
 */
package ucux.impl;

public interface ICourseHomeAd {
    String getAdPic();

    String getAdUrl();
}
