/*
 * Home page payload made of an ad list plus the hot and recommended course lists.
 */
package ucux.live.bean;

import java.util.List;

/**
 * 课程推荐首页:广告、热播课程、推荐课程
 */
public class HomePageData {
    public List<CourseAD> ADs;
    public List<CourseDisplay> HotCourses;
    public List<CourseDisplay> RecommendCourses;
}
