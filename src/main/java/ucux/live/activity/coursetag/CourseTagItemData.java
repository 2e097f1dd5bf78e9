/*
 * Pairs a top-level course tag with its child tags; children starts empty, so callers can append
 * without a null check.
 */
package ucux.live.activity.coursetag;

import java.util.ArrayList;
import java.util.List;

import ucux.live.bean.CourseTag;

/**
 * 课程分类列表的一行:一级分类及其子分类
 */
public class CourseTagItemData {
    public CourseTag parent;
    public List<CourseTag> children = new ArrayList<>();

    public CourseTagItemData(CourseTag parent) {
        this.parent = parent;
    }
}
