/*
 * Read-only view of a category tag; CourseTagBiz.toCourseTag turns it into a CourseTag.
 */
package ucux.live.bean.impl;

/**
 * 课程分类tag
 */
public interface ICourseTag {
    long getTagID();

    String getTagName();

    String getTagPic();

    /** 2：推荐模式，3：直播，其他：课程列表 */
    int getCmd();
}
