/*
 * Cover URL and texts that a course grid cell reads from any course type.
 */
package ucux.live.bean.impl;

/**
 * 课程格子显示的内容
 */
public interface ICourseDisplay {
    String getHolderCoverUrl();

    String getHolderTitle();

    String getHolderAuthor();

    String getHolderPrice();
}
